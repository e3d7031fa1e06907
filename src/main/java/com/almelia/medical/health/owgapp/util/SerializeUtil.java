package com.almelia.medical.health.owgapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Turns a Drawable into PNG bytes that fit in an Intent extra, and such bytes back into a Bitmap.
 */
public class SerializeUtil {

    public static byte[] drawable2Bytes(Drawable drawable) {
        // Drawn onto a bitmap of its own, so the drawable's bitmap is never recycled.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return Util.bmpToByteArray(bitmap, true);
    }

    public static Bitmap bytes2Bitmap(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
