/*
 * Tells whether the app currently holds the write-external-storage permission.
 */
package com.fenvomex.songzy.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检查
 */
public class PermissionUtil {

    /**
     * Whether writing to storage is granted.
     */
    public static boolean isPermission(Context context) {
        // Checks only the current grant and does not ask the user for it.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
