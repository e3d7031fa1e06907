/*
 * Byte helpers for WeChat thumbnails and HTTP bodies: PNG-encodes a Bitmap, downloads a URL's
 * body, and drains an InputStream into a byte array. getHtmlByteArray and WebUtil both end in
 * inputStreamToByte, whose null result signals a failed read.
 */
package com.almelia.medical.health.owgapp.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Util {
    /**
     * 获取位图的二进制数组的辅助方法
     *
     * @param bmp 指定的位图
     * @return 二进制数组
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect; the bitmap can be recycled
        // afterwards because its bytes are already in output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) bmp.recycle();
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取网页内容中的二进制数组
     *
     * @param htmlUrl 网页地址
     * @return 二进制数组
     */
    public static byte[] getHtmlByteArray(final String htmlUrl) {
        URL url;
        InputStream inStream = null;
        try {
            url = new URL(htmlUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Only status 200 opens the body; other codes, a malformed URL or an I/O error leave
            // inStream null, which makes the result null.
            if (connection.getResponseCode() == 200) inStream = connection.getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStreamToByte(inStream);
    }

    /**
     * 将输入流转换为二进制数组
     * @param inStream 数据输入流
     * @return 二进制数组
     */
    public static byte[] inputStreamToByte(InputStream inStream) {
        try {
            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            int ch;
            while ((ch = inStream.read()) != -1) bStream.write(ch);
            byte[] data = bStream.toByteArray();
            bStream.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
