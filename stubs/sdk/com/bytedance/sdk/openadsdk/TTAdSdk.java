// Stand-in for the Pangolin ad SDK's TTAdSdk entry point: plain local placeholder, no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    public static void init(Context context, TTAdConfig config) {
        getAdManager();
    }

    /** 未init也能用 */
    public static synchronized TTAdManager getAdManager() {
        if (manager == null) {
            manager = new TTAdManager();
        }
        return manager;
    }
}
