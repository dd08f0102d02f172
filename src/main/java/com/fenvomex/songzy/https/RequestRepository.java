/*
 * Turns a base address and a field map into the song list Observable. It asks RequestHelper for a
 * Retrofit instance for that base address and builds a RequestApi proxy from it. A single lazily
 * created instance is shared by callers such as RequestManager.
 */
package com.fenvomex.songzy.https;

import com.fenvomex.songzy.entity.ChidrensSong;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.Retrofit;

public class RequestRepository {
    private static RequestRepository sInstance;

    /**
     * Replaced on every getRequestApi call, so it holds the proxy for the last base address used.
     */
    private RequestApi mApi;

    private Retrofit mRetrofit;

    /**
     * Created on first use, with a second null test inside the lock on RequestHelper.class.
     */
    public static RequestRepository getInstance() {
        if (sInstance == null) {
            synchronized (RequestHelper.class) {
                if (sInstance == null) {
                    sInstance = new RequestRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * Each call fetches Retrofit for baseUrl and creates a new proxy, so the base address can
     * differ from call to call.
     */
    public RequestApi getRequestApi(String baseUrl) {
        mRetrofit = RequestHelper.getInstance().getRetrofit(baseUrl);
        mApi = mRetrofit.create(RequestApi.class);
        return mApi;
    }

    /**
     * Returns Retrofit's Observable. No request is sent until something subscribes.
     */
    public Observable<ChidrensSong> requestSongs(HashMap<String, Object> maps, String baseUrl) {
        return getRequestApi(baseUrl).getSongs(maps);
    }
}
