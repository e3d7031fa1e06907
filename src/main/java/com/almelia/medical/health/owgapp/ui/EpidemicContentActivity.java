/*
 * Shows one epidemic article from intent extras: the title, the content, a date string that is
 * already formatted, and the image as bytes, which SerializeUtil turns back into a Bitmap. No
 * formatting or language choice happens here, because the sender already picked the language. Each
 * extra is placed into its own view in the activity_epidemic_content layout.
 */
package com.almelia.medical.health.owgapp.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.almelia.medical.health.owgapp.R;
import com.almelia.medical.health.owgapp.ui.widget.BaseActivity;
import com.almelia.medical.health.owgapp.util.SerializeUtil;

public class EpidemicContentActivity extends BaseActivity {

    @Override
    /*
     * 主要实现的功能：
     * 从意图中取出内容并显示
     * */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epidemic_content);

        Intent intent = getIntent();

        TextView titleTextView = findViewById(R.id.epidemic_title);
        // The keys title, content, date and img must match the ones EpidemicActivity puts into the
        // intent.
        titleTextView.setText(intent.getStringExtra("title"));

        TextView contentTextView = findViewById(R.id.epidemic_content);
        contentTextView.setText(intent.getStringExtra("content"));

        TextView dateTextView = findViewById(R.id.epidemic_date);
        dateTextView.setText(intent.getStringExtra("date"));

        ImageView imageView = findViewById(R.id.epidemic_img);
        byte[] bytes = intent.getByteArrayExtra("img");
        // The byte array comes from SerializeUtil.drawable2Bytes on the sending side, so both ends
        // must use the same encoding.
        Bitmap bitmap = SerializeUtil.bytes2Bitmap(bytes);
        imageView.setImageBitmap(bitmap);

    }
}
