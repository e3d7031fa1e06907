/*
 * Shows the About screen: after BaseActivity's setup it only sets the activity_about layout and
 * has no logic of its own.
 */
package com.almelia.medical.health.owgapp.ui;

import android.os.Bundle;

import com.almelia.medical.health.owgapp.R;
import com.almelia.medical.health.owgapp.ui.widget.BaseActivity;

/**
 * About 页面
 */
public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
