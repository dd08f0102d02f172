// Stand-in for the Pangolin ad SDK's TTAdManager: plain local placeholder, no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** 占位广告不需要任何权限 */
    public void requestPermissionIfNecessary(Context context) {
    }
}
