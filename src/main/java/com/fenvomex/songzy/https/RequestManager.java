/*
 * Builds signed form requests for the song list and reports the outcome to a
 * ChildrenSongsListener. Each call makes a fresh UUID and derives a token with Md5.md5Decode32
 * from the platform code, that UUID, firstlevel and the current date. It puts them in a field map
 * and sends it through RequestRepository to API_BASE_OFF_URL. The request runs on the io scheduler
 * and the callbacks run on the Android main thread, so listeners may touch views directly. Both
 * methods behave the same except for the filter field: twolevel in one, isrecommend in the other.
 */
package com.fenvomex.songzy.https;

import android.util.Log;

import com.fenvomex.songzy.entity.ChidrensSong;
import com.fenvomex.songzy.util.Md5;
import com.fenvomex.songzy.util.Tool;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.UUID;

public class RequestManager {
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static RequestManager instance;
    private static final String TAG = RequestManager.class.getName();

    /**
     * The null test is repeated inside the lock so that two threads racing on the first call still
     * create only one instance.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized ("") {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public void requestSongs(int firstlevel, int type, final ChildrenSongsListener listener) {
        // A new UUID per request goes both into the token and into the "uuid" field, so the two
        // always match.
        String uuid = UUID.randomUUID().toString();
        // The token input joins four parts with underscores. For example, with OS_TYPE 0 and
        // firstlevel 2 it reads "0_<uuid>_2_" followed by Tool.getCurrentDate(). The twolevel
        // value is not part of it.
        String token = Md5.md5Decode32(Urls.OS_TYPE + "_" + uuid + "_" + firstlevel + "_" + Tool.getCurrentDate());
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("firstlevel", firstlevel);
        maps.put("twolevel", type);
        maps.put("rtype", Urls.OS_TYPE);
        maps.put("token", token);
        maps.put("uuid", uuid);
        // Both methods always send page 1, so only the first page is fetched.
        maps.put("page", 1);
        // subscribeOn moves the network call off the caller's thread. observeOn delivers onNext
        // and onError on the main thread, where the listener runs.
        RequestRepository.getInstance().requestSongs(maps, Urls.API_BASE_OFF_URL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<ChidrensSong>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ChidrensSong song) {
                        // Only code 1 reaches onRequestSongsSuccess. Any other code is logged and
                        // reaches onRequestSongsFail with the service's message.
                        if (song.getCode() == 1) {
                            // The service's list is passed to the listener as returned, without
                            // copying or filtering.
                            listener.onRequestSongsSuccess(song.getData().getList());
                        } else {
                            Log.e("kd", "requestError=" + song.getMessage());
                            listener.onRequestSongsFail(song.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any Throwable, whether a network or a parsing failure, becomes the same
                        // fixed network-failure message, and nothing is logged on this path.
                        listener.onRequestSongsFail("数据请求失败，请检查当前网络");
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public boolean hasObservers() {
                        return false;
                    }

                    @Override
                    public boolean hasThrowable() {
                        return false;
                    }

                    @Override
                    public boolean hasComplete() {
                        return false;
                    }

                    @Override
                    public Throwable getThrowable() {
                        return null;
                    }

                    @Override
                    protected void subscribeActual(Observer<? super ChidrensSong> observer) {

                    }
                });

    }

    /**
     * Same flow as requestSongs, but the map carries isrecommend where requestSongs sends
     * twolevel. The token is built from the same four parts.
     */
    public void requestCommendSongs(int firstlevel, int isrecommend, final ChildrenSongsListener listener) {
        String uuid = UUID.randomUUID().toString();
        String token = Md5.md5Decode32(Urls.OS_TYPE + "_" + uuid + "_" + firstlevel + "_" + Tool.getCurrentDate());
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("firstlevel", firstlevel);
        maps.put("isrecommend", isrecommend);
        maps.put("rtype", Urls.OS_TYPE);
        maps.put("token", token);
        maps.put("uuid", uuid);
        maps.put("page", 1);
        RequestRepository.getInstance().requestSongs(maps, Urls.API_BASE_OFF_URL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<ChidrensSong>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ChidrensSong song) {
                        // As in requestSongs, only code 1 counts as success. Any other code sends
                        // the service's message to onRequestSongsFail.
                        if (song.getCode() == 1) {
                            listener.onRequestSongsSuccess(song.getData().getList());
                        } else {
                            Log.e("kd", "requestError=" + song.getMessage());
                            listener.onRequestSongsFail(song.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike requestSongs, the Throwable's message is logged before the fixed
                        // message is reported.
                        Log.e("kd", "e=" + e.getMessage());
                        listener.onRequestSongsFail("数据请求失败，请检查当前网络");
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public boolean hasObservers() {
                        return false;
                    }

                    @Override
                    public boolean hasThrowable() {
                        return false;
                    }

                    @Override
                    public boolean hasComplete() {
                        return false;
                    }

                    @Override
                    public Throwable getThrowable() {
                        return null;
                    }

                    @Override
                    protected void subscribeActual(Observer<? super ChidrensSong> observer) {

                    }
                });

    }
}
