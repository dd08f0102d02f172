/*
 * Retrofit declaration of the song list call: a form-encoded POST whose fields come from the map,
 * with the reply parsed into a ChidrensSong.
 */
package com.fenvomex.songzy.https;

import com.fenvomex.songzy.entity.ChidrensSong;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RequestApi {
    @FormUrlEncoded
    @POST("/zy/v1/app/csongs/list")
    Observable<ChidrensSong> getSongs(@FieldMap HashMap<String, Object> map);
}
