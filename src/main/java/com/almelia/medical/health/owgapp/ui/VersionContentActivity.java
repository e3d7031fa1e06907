package com.almelia.medical.health.owgapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.almelia.medical.health.owgapp.R;
import com.almelia.medical.health.owgapp.ui.widget.BaseActivity;

/**
 * Shows one version's notes, passed in the "title" and "content" extras set by VersionActivity.
 */
public class VersionContentActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_content);
        Intent intent = getIntent();
        TextView textView1 = findViewById(R.id.update_content_title);
        // A missing extra gives null, and setText(null) shows empty text.
        textView1.setText(intent.getStringExtra("title"));
        TextView textView2 = findViewById(R.id.update_content_content);
        textView2.setText(intent.getStringExtra("content"));
    }
}
