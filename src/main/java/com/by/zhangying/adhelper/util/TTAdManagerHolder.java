/*
 * Starts the Pangolin SDK at most once per process with the app id from AD, and hands out its
 * TTAdManager.
 */
package com.by.zhangying.adhelper.util;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲SDK的初始化和TTAdManager的获取。
 */
public class TTAdManagerHolder {
    /**
     * Guarded by the synchronized init, so two concurrent calls still start the SDK once.
     */
    private static boolean sInit;

    /** init之前也能拿到可用的manager */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static synchronized void init(Context context) {
        if (!sInit) {
            // AD.JRTT_APP_ID is read now, so it must be set before the first call. Later calls
            // with another id have no effect.
            TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder()
                    .appId(AD.JRTT_APP_ID)
                    .build());
            sInit = true;
        }
    }
}
