/*
 * Builds and caches one Retrofit per base url, with a Gson converter and RxJava2 call adapter.
 * Callers share the single instance, and both methods are synchronized, so concurrent first calls
 * for the same url still build one Retrofit.
 */
package com.fenvomex.songzy.https;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 创建，每个 baseUrl 一个
 */
public class RequestHelper {
    private static RequestHelper sInstance;

    /**
     * A plain HashMap, safe only because every access goes through synchronized getRetrofit.
     */
    private final Map<String, Retrofit> mRetrofits = new HashMap<>();

    public static synchronized RequestHelper getInstance() {
        if (sInstance == null) {
            sInstance = new RequestHelper();
        }
        return sInstance;
    }

    /**
     * A Retrofit with Gson and RxJava2 adapters for baseUrl, built on first use of that url.
     */
    public synchronized Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = mRetrofits.get(baseUrl);
        if (retrofit == null) {
            // Retrofit requires baseUrl to end with "/" and throws IllegalArgumentException
            // otherwise, so such a url is never cached.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            mRetrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
