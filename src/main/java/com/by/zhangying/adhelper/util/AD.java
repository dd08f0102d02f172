/*
 * Process-wide static state for the ad helpers. ADHelper.init fills the ids, switches and show
 * order, and CoopenHelper reads them. setContext keeps one application context, and the rotation
 * state is stored through it in the "adhelper" SharedPreferences. Until a context is set, reads
 * return 0 and writes are dropped. The two screen helpers convert pixel sizes and report the
 * screen width.
 */
package com.by.zhangying.adhelper.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 广告配置：各平台的开关、展示顺序和广告位id（由ADHelper.init写入），以及轮换状态的存取。
 */
public class AD {
    // 广告位id，键名与字段名相同，见ADHelper.init
    public static String JRTT_APP_ID = "";
    public static String JRTT_SPLASH_ID = "";
    public static String JRTT_REWARD_VIDEO_ID = "";
    public static String JRTT_INFO_FLOW_LEFT_ID = "";
    public static String TENCENT_APP_ID = "";
    public static String TENCENT_SPLASH_ID = "";
    public static String TENCENT_REWARD_VIDEO_ID = "";
    public static String TENCENT_INFO_FLOW_LEFT_ID = "";

    /**
     * Filled in by ADHelper.init from ANDROID_ID.
     */
    public static String devceid_id = "";
    // 1、2 两平台轮换，3 只穿山甲，4 只腾讯，5 穿山甲,穿山甲,腾讯
    public static int AD_SHOW_ORDER;
    // 沿用app里的命名：true 表示该平台广告开启
    public static boolean AD_JRTT_OFF;
    public static boolean AD_Tencent_OFF;

    /**
     * Always an application context, so no Activity is kept alive by this static field.
     */
    private static Context context;

    /** 保存application context；来自init，init没跑过时来自展示广告的Activity */
    public static void setContext(Context c) {
        // The first non-null context wins and later calls are ignored, so init and the show
        // methods may call this freely.
        if (context == null && c != null) {
            context = c.getApplicationContext();
        }
    }

    private static SharedPreferences preferences() {
        // Returns null until setContext has stored a context; both callers treat that as "nothing
        // stored".
        return context == null ? null : context.getSharedPreferences("adhelper", Context.MODE_PRIVATE);
    }

    /** 未设置或还没有context时为0 */
    public static int getShareValue(String key) {
        SharedPreferences preferences = preferences();
        return preferences == null ? 0 : preferences.getInt(key, 0);
    }

    public static void setShareValue(String key, int value) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            // apply() writes in the background, and the new value is visible to getShareValue at
            // once.
            preferences.edit().putInt(key, value).apply();
        }
    }

    public static int px2dip(Context context, float px) {
        // Rounds to the nearest dp. For example, 302 px at density 3.0 gives 100.67 + 0.5 =
        // 101.17, which becomes 101.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 屏幕宽度，单位px */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
