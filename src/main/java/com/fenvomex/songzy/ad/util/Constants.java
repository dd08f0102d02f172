/*
 * App-wide constants and mutable statics. Fixed keys serve SharedPreferences and intent extras,
 * and fixed category ids go to the song service. The launch screen sets the ad switches, and the
 * playback fields are shared by every screen and by BaseApplication's end-of-song handling. getID
 * builds the id map in the shape ADHelper.init reads.
 */
package com.fenvomex.songzy.ad.util;

import com.fenvomex.songzy.entity.ChidrensSong;
import com.fenvomex.songzy.ui.manager.MediaPlayerManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 常量：存储的键、分类id、广告开关和播放状态
 */
public class Constants {
    // SharedPreferences and intent extra keys
    public static final String IS_FIRST_START = "is_first_start";
    public static final String IS_GUIDE = "is_guide";
    public static final String INDEX = "index";
    public static final String ORDER = "order";
    public static final String TITLE = "title";
    public static final String FirstLevel = "firstlevel";
    public static final String TYPE = "type";
    /**
     * One lock flag per category, stored under these keys.
     */
    public static final String LOCK_SHUIQIAN = "lock_shuiqian";
    public static final String LOCK_TONGHUA = "lock_tonghua";
    public static final String LOCK_ZHENGNENGLIANG = "lock_zhengnengliang";
    public static final String LOCK_CHUANSHAO = "lock_chuanshao";
    public static final String LOCK_JINGDIAN = "lock_jingdian";
    public static final String LOCK_GUOXUE = "lock_guoxue";
    public static final String LOCK_BIBEI = "lock_bibei";

    // Category ids, sent to the song service as twolevel
    public static final int YINGWEN = 1;
    public static final int DONGWU = 2;
    public static final int ZHENGNENGLIANG = 3;
    public static final int CHUANSHAO = 4;
    public static final int JINGDIAN = 5;
    public static final int SHUIQIAN = 6;
    public static final int TONGHUA = 7;
    public static final int YUYAN = 8;
    public static final int XIGUAN = 9;
    public static final int GUCI = 10;
    public static final int GUOXUE = 11;
    public static final int GUSHI = 12;
    public static final int TANGSHI = 13;

    // Ad switches, set by the launch screen from the ad switch service
    public static boolean AD_JRTT_OFF = false;
    public static boolean AD_Tencent_OFF = false;
    /**
     * Starts on mode 1, two-platform rotation, unless the launch screen changes it.
     */
    public static int AD_SHOW_ORDER = 1;

    // Playback state shared by every screen
    public static MediaPlayerManager MEDIAPLAYER;
    public static ChidrensSong.DataBean.ListBean SONG;
    /**
     * Position of SONG in CurrentList, used as the fallback when SONG is no longer found in the
     * list.
     */
    public static int index;
    /**
     * The list that auto-advance walks through; when it is empty, playback stops advancing.
     */
    public static List<ChidrensSong.DataBean.ListBean> CurrentList = new ArrayList<>();
    public static boolean isLoad;
    public static int CurrentProgress;
    public static String CurrentPosition;
    public static String Duration;
    public static int MaxProgress;

    /**
     * Ad platform ids handed to ADHelper.init (placeholders).
     */
    public static Map<String, String> getID() {
        // LinkedHashMap keeps the keys in the order written below.
        Map<String, String> ids = new LinkedHashMap<>();
        // These are exactly the names ADHelper.init looks up; a missing one would leave that AD
        // field null.
        String[] keys = {"JRTT_APP_ID", "JRTT_SPLASH_ID", "JRTT_REWARD_VIDEO_ID", "JRTT_INFO_FLOW_LEFT_ID",
                "TENCENT_APP_ID", "TENCENT_SPLASH_ID", "TENCENT_REWARD_VIDEO_ID", "TENCENT_INFO_FLOW_LEFT_ID"};
        for (String key : keys) {
            // Each value is the key prefixed with "YOUR_", for example "YOUR_TENCENT_APP_ID".
            ids.put(key, "YOUR_" + key);
        }
        return ids;
    }
}
