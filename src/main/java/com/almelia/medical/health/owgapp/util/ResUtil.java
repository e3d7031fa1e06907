/*
 * Reads files from the app's assets folder, either as an open stream or as a whole string;
 * failures are logged through LogUtil and answered with null or an empty string respectively.
 */
package com.almelia.medical.health.owgapp.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResUtil {
    /**
     * The caller owns the returned stream and must close it.
     */
    public static InputStream getAssetsStream(Context context, String name) {
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open(name);
        } catch (IOException ex) {
            LogUtil.logError(ex);
        }
        return inputStream;
    }

    public static String getAssetsString(Context context, String name) {
        String res = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    context.getResources().getAssets().open(name));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuilder builder = new StringBuilder();
            while ((line = bufReader.readLine()) != null) builder.append(line);
            res = builder.toString();
            bufReader.close();
        } catch (Throwable e) {
            LogUtil.logError(e);
        }
        return res;
    }
}
