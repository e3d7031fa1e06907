/*
 * Displays one release's title and body, read from the "title" and "content" extras that
 * VersionActivity's rows put in the starting Intent.
 */
package com.almelia.medical.health.owgapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.almelia.medical.health.owgapp.R;
import com.almelia.medical.health.owgapp.ui.widget.BaseActivity;

public class VersionContentActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_content);
        Intent intent = getIntent();
        TextView titleTextView = findViewById(R.id.update_content_title);
        // getStringExtra returns null when an extra is absent, and setText(null) leaves the view
        // empty.
        titleTextView.setText(intent.getStringExtra("title"));
        TextView contentTextView = findViewById(R.id.update_content_content);
        contentTextView.setText(intent.getStringExtra("content"));
    }
}
