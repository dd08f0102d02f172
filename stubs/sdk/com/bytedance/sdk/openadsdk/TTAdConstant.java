// Stand-in for the Pangolin ad SDK's TTAdConstant: plain local placeholder, no network.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
