/*
 * Asks the ad switch service whether the Pangolin or Tencent ad platform is on. Both public
 * methods go through request(), which builds the GET url, runs it asynchronously on a shared
 * OkHttp client and parses the JSON answer. Every outcome, including a bad url, a network error
 * and a parse error, is posted to the main looper as one Answer call. The public methods then turn
 * that call into the success or failure callback of their listener.
 */
package com.by.zhangying.adhelper.https;

import android.os.Handler;
import android.os.Looper;

import com.by.zhangying.adhelper.https.listener.OnOFFListener;
import com.by.zhangying.adhelper.https.listener.OnTencentOFFListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 向广告开关服务查询某平台的广告是否开启：GET /ad/off?platform=..&appid=..，
 * 应答 {"code":1,"message":"ok","data":{"is_ad":1}}。结果在主线程回调。
 */
public class ADRequestManager {
    // 开关服务地址，启动和测试时指向本机 http://127.0.0.1:PORT
    public static String AD_SWITCH_URL = "https://ad-switch.example";
    private static ADRequestManager instance;
    /**
     * One client for all requests, so connections and threads are reused between the two
     * platforms.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Internal result shape: code 1 means success with isAd, and -1 means a local or network
     * error.
     */
    private interface Answer {
        void onAnswer(int code, String message, int isAd);
    }

    public static ADRequestManager getInstance() {
        if (instance == null) {
            synchronized (ADRequestManager.class) {
                if (instance == null) {
                    instance = new ADRequestManager();
                }
            }
        }
        return instance;
    }

    /** 穿山甲 */
    public void requestOFF(final OnOFFListener listener, String appId) {
        request("jrtt", appId, (code, message, isAd) -> {
            // Only code 1 counts as success. For example, {"code":0,"message":"no"} reaches
            // onOffFail(0, "no").
            if (code == 1) {
                listener.onOffSuccess(isAd);
            } else {
                listener.onOffFail(code, message);
            }
        });
    }

    /** 腾讯 */
    public void requestTencentOFF(final OnTencentOFFListener listener, String appId) {
        request("tencent", appId, (code, message, isAd) -> {
            if (code == 1) {
                listener.onTencentOffSuccess(isAd);
            } else {
                listener.onTencentOffFail(code, message);
            }
        });
    }

    /** 网络或解析出错时 code 为 -1 */
    private void request(String platform, String appId, final Answer answer) {
        // Created per request; every answer is posted through it, so listeners always run on the
        // main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Request request;
        try {
            // OkHttp throws IllegalArgumentException here for a url it cannot parse, such as an
            // AD_SWITCH_URL without a scheme.
            request = new Request.Builder()
                    .url(AD_SWITCH_URL + "/ad/off?platform=" + platform + "&appid=" + appId)
                    .build();
        } catch (IllegalArgumentException e) {
            // 地址不合法
            handler.post(() -> answer.onAnswer(-1, e.getMessage(), 0));
            return;
        }
        // enqueue returns at once; the callbacks below run on an OkHttp background thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> answer.onAnswer(-1, e.getMessage(), 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body even when parsing fails, which frees the
                // connection.
                try (ResponseBody body = response.body()) {
                    JSONObject json = new JSONObject(body.string());
                    final int code = json.getInt("code");
                    final String message = json.optString("message");
                    // data.is_ad is read only for code 1. A code 1 answer without data throws
                    // JSONException and becomes code -1.
                    final int isAd = code == 1 ? json.getJSONObject("data").getInt("is_ad") : 0;
                    handler.post(() -> answer.onAnswer(code, message, isAd));
                } catch (IOException | JSONException e) {
                    handler.post(() -> answer.onAnswer(-1, e.getMessage(), 0));
                }
            }
        });
    }
}
