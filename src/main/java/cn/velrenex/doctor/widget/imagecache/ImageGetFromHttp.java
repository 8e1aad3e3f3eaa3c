/*
 * Opens an HTTP connection to the URL, decodes the body into a Bitmap, and always disconnects.
 * Every failure path returns null instead of throwing.
 */
package cn.velrenex.doctor.widget.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking image download; call it off the main thread.
 */
public class ImageGetFromHttp {

    /**
     * The decoded image at url, or null on any HTTP or decoding failure.
     */
    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Each phase, connecting and reading, fails after 15 seconds.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any status other than 200 is a failure, including redirects that HttpURLConnection
            // does not follow by itself.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode, so a non-image body also
                // gives null.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path, including the early null returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
