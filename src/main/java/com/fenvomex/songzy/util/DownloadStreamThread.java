/*
 * Downloads one audio url on its own thread into the app's music folder, naming the file after the
 * song and the url's extension. On success, and if asked, it hands the saved file to the system
 * share chooser on the main thread. A failed download logs the error, removes any partial file and
 * skips sharing.
 */
package com.fenvomex.songzy.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenvomex.songzy.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载音频的线程，可在下载完成后分享
 */
public class DownloadStreamThread extends Thread {
    private static final String TAG = "DownloadStreamThread";

    private final Context mContext;
    private final String mUrl;
    private final String mName;
    /**
     * When true, a finished download is offered for sharing; when false, it is only saved.
     */
    private final boolean mShare;

    public DownloadStreamThread(Context context, String url, String name, boolean share) {
        mContext = context;
        mUrl = url;
        mName = name;
        mShare = share;
    }

    /**
     * The folder downloads go to: the app's external music folder (internal files as a fallback).
     */
    public static String getSavePath() {
        Context context = BaseApplication.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        // getExternalFilesDir returns null when shared storage is unavailable, so the folder falls
        // back to internal storage.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_MUSIC);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    @Override
    public void run() {
        super.run();
        // The target is resolved before connecting so that the catch block can delete a partly
        // written file.
        File file = new File(getSavePath(), fileName());
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            // The connection may take up to 10 s to open, and each read may wait up to 30 s.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // Both streams are closed by try-with-resources, including when a read fails midway.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "download failed: " + mUrl, e);
            // Deleting the file keeps a truncated song from remaining in the folder.
            file.delete();
            return;
        } finally {
            if (conn != null) {
                // The connection is released on success and on failure alike.
                conn.disconnect();
            }
        }
        if (mShare) {
            // share builds and starts an activity intent, so it is posted to the main looper
            // rather than run on this worker thread.
            new Handler(Looper.getMainLooper()).post(() -> share(file));
        }
    }

    // The song's name (without path characters) plus the extension of the url, ".mp3" if it has none.
    private String fileName() {
        // For ".../x/b.m4a?k=1" the last segment is "b.m4a", so the extension is ".m4a"; a segment
        // with no dot gives ".mp3".
        String last = Uri.parse(mUrl).getLastPathSegment();
        int dot = last == null ? -1 : last.lastIndexOf('.');
        String extension = dot >= 0 ? last.substring(dot) : ".mp3";
        // Characters not allowed in file names become underscores, so the name "A/B:C" with ".m4a"
        // saves as "A_B_C.m4a".
        return mName.replaceAll("[\\\\/:*?\"<>|]", "_") + extension;
    }

    // Offers the saved file to the system share sheet.
    private void share(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        Intent chooser = Intent.createChooser(intent, "分享到");
        // NEW_TASK allows mContext to be a non-activity context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(chooser);
    }
}
