/*
 * Sends an HTTP request with the given method and no request body, and returns the response body
 * as bytes, or as a UTF-8 string from submit. Bodies of non-200 answers are read from the error
 * stream and returned the same way, so the result alone does not show whether the status was 200.
 */
package com.almelia.medical.health.owgapp.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

public class WebUtil {
    private static final String SSL_URL_HEADER = "https://";

    public static String submit(String reqUrl, String method) throws IOException {
        // 60000 ms serves as both the connect and the read timeout.
        return new String(submitBytes(reqUrl, method, 60000), "utf-8");
    }

    public static byte[] submitBytes(String reqUrl, String method, int timeOut)
            throws IOException {
        return submitBytes(reqUrl, method, timeOut,
                "application/x-www-form-urlencoded; charset=utf-8");
    }

    public static byte[] submitBytes(String reqUrl, String method, int timeOut, String contentType)
            throws IOException {
        URL url = new URL(reqUrl);
        HttpURLConnection connection;
        if (reqUrl.toLowerCase(Locale.ROOT).startsWith(SSL_URL_HEADER)) {
            connection = (HttpsURLConnection) url.openConnection();
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }
        try {
            connection.setConnectTimeout(timeOut);
            connection.setReadTimeout(timeOut);
            connection.setUseCaches(false);
            connection.setRequestMethod(method);

            // getResponseCode sends the request; 200 reads the normal body and any other code the
            // error body, so for example a 404 page's content is returned like a success.
            InputStream in = connection.getResponseCode() == 200 ?
                    connection.getInputStream() : connection.getErrorStream();
            // A response with no body, such as 204, has no stream to read.
            if (in == null) throw new IOException("HTTP " + connection.getResponseCode() + " without a body");
            try {
                byte[] data = Util.inputStreamToByte(in);
                // inputStreamToByte answers null when the read fails.
                if (data == null) throw new IOException("Reading the response failed");
                return data;
            } finally {
                // The stream is closed and the connection disconnected in finally blocks, also
                // when a read or the checks above throw.
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
