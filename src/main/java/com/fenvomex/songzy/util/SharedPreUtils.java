/*
 * Stores boolean settings in one private SharedPreferences file, through a lazily created shared
 * instance.
 */
package com.fenvomex.songzy.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvomex.songzy.base.BaseApplication;

/**
 * SharedPreferences 存储工具
 */
public class SharedPreUtils {
    private static final String NAME = "songzy";
    private static SharedPreUtils sInstance;

    /**
     * synchronized ensures that threads racing on the first call still get a single instance.
     */
    public static synchronized SharedPreUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SharedPreUtils();
        }
        return sInstance;
    }

    // Looked up on each call, so it always belongs to the current application context.
    private SharedPreferences getPreferences() {
        return BaseApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later getBoolean sees the new value immediately.
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
