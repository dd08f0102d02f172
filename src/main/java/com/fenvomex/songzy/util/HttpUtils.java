/*
 * Fetches an image over HTTP and decodes it into a Bitmap, returning null on any failure.
 */
package com.fenvomex.songzy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片下载
 */
public class HttpUtils {

    /**
     * Downloads and decodes the image at url; null when it cannot. Call it off the main thread.
     */
    public static Bitmap returnBitMap(String url) {
        if (url == null) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            // Connecting and each read are each limited to 10 s.
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            conn.connect();
            try (InputStream is = conn.getInputStream()) {
                // decodeStream returns null when the bytes are not a decodable image.
                return BitmapFactory.decodeStream(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any network or decoding exception is printed and turned into a null result.
            return null;
        } finally {
            if (conn != null) {
                // The connection is released on every path, including an early return.
                conn.disconnect();
            }
        }
    }
}
