/*
 * Holds the public entry points of the ad library. init copies the platform switches, show order
 * and placement ids into the static fields of AD, reads the device's ANDROID_ID and then starts
 * the Pangolin SDK. Each show method first hands the Activity to AD.setContext and then builds a
 * helper for one ad format. The helpers read those AD fields, so init should come first. When it
 * does not run, the zero and false defaults in AD make the helpers show nothing.
 */
package com.by.zhangying.adhelper;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.widget.FrameLayout;

import com.by.zhangying.adhelper.helper.CoopenHelper;
import com.by.zhangying.adhelper.helper.InformationLeftFlowHelper;
import com.by.zhangying.adhelper.helper.RewardVideoHelper;
import com.by.zhangying.adhelper.util.AD;
import com.by.zhangying.adhelper.util.TTAdManagerHolder;

import java.util.Map;

/**
 * 广告入口：init保存开关、展示顺序和广告位id，其余方法交给各helper展示广告。
 * init没跑过（如进程被杀后恢复页面）时也不会崩溃，只是按默认值（不展示）处理。
 */
public class ADHelper {
    /**
     * Lazily created shared object; only the instance methods (info flow, banner, video) need it,
     * while init and createPageFactory are static.
     */
    private static ADHelper instance;

    public interface OnCoopenListener {
        void onCoopenClose();
    }

    /**
     * jrttOff / tencentOff 为 true 表示该平台广告开启；ids 的键是 AD 里各 id 字段的名字。
     */
    public static void init(Context context, boolean jrttOff, boolean tencentOff, int showOrder, Map<String, String> ids) {
        AD.setContext(context);
        AD.AD_JRTT_OFF = jrttOff;
        AD.AD_Tencent_OFF = tencentOff;
        AD.AD_SHOW_ORDER = showOrder;
        // A key missing from ids makes Map.get return null, so that id field in AD becomes null
        // instead of keeping its "" default.
        AD.JRTT_APP_ID = ids.get("JRTT_APP_ID");
        AD.JRTT_SPLASH_ID = ids.get("JRTT_SPLASH_ID");
        AD.JRTT_REWARD_VIDEO_ID = ids.get("JRTT_REWARD_VIDEO_ID");
        AD.JRTT_INFO_FLOW_LEFT_ID = ids.get("JRTT_INFO_FLOW_LEFT_ID");
        AD.TENCENT_APP_ID = ids.get("TENCENT_APP_ID");
        AD.TENCENT_SPLASH_ID = ids.get("TENCENT_SPLASH_ID");
        AD.TENCENT_REWARD_VIDEO_ID = ids.get("TENCENT_REWARD_VIDEO_ID");
        AD.TENCENT_INFO_FLOW_LEFT_ID = ids.get("TENCENT_INFO_FLOW_LEFT_ID");
        // Stored for later use by the ad code; the value comes from the Secure settings of this
        // device.
        AD.devceid_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Must run after JRTT_APP_ID is set above, because TTAdManagerHolder.init reads
        // AD.JRTT_APP_ID when it starts the SDK, and it starts it only once.
        TTAdManagerHolder.init(context);
    }

    public static synchronized ADHelper getInstance() {
        if (instance == null) {
            instance = new ADHelper();
        }
        return instance;
    }

    /** 开屏广告 */
    public static CoopenHelper createPageFactory(Activity activity) {
        // AD keeps only the first context it receives, so this matters only when init has not run.
        AD.setContext(activity);
        return new CoopenHelper();
    }

    /** 左图信息流，margin 单位dp，左右各减去 */
    public void showLeftInfoAD(Activity activity, FrameLayout frameLayout, int margin) {
        AD.setContext(activity);
        // The helper gets the application context, while the Activity is still passed for showing
        // the ad inside frameLayout.
        InformationLeftFlowHelper.create(activity.getApplicationContext()).showInfoLeftAd(frameLayout, activity, margin);
    }

    /** 信息流：同样用模板信息流 */
    public void showInfoAD(Activity activity, FrameLayout frameLayout, int margin) {
        // The same left-image template feed as showLeftInfoAD, with the caller's margin.
        showLeftInfoAD(activity, frameLayout, margin);
    }

    /** 横幅：用整宽的模板信息流代替 */
    public void showBannerAD(Activity activity, FrameLayout frameLayout) {
        // A margin of 0 lets the feed use the full width.
        showLeftInfoAD(activity, frameLayout, 0);
    }

    /** 激励视频，关闭、失败或不展示时都回调 onVideoClose */
    public void showVideoAD(Activity activity, RewardVideoHelper.OnRewardVideoListener listener) {
        AD.setContext(activity);
        RewardVideoHelper.create(activity.getApplicationContext()).showVideoAd(activity, listener);
    }
}
