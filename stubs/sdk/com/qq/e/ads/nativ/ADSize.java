// Stand-in for the Tencent ad SDK's ADSize (-1 full width, -2 auto height): plain local placeholder, no network.
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
