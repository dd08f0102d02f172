package com.fenvomex.songzy.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;

import com.fenvomex.songzy.ad.util.Constants;
import com.fenvomex.songzy.event.CutEvent;
import com.fenvomex.songzy.ui.manager.MediaPlayerManager;
import com.fenvomex.songzy.util.SharedPreUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用程序类：全局 Context 和播放器
 */
public class BaseApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        // Sharing a downloaded song passes a file:// uri, which API 24+ refuses under the default policy.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Made here so the player exists before any Activity starts.
        Constants.MEDIAPLAYER = new MediaPlayerManager();
        Constants.MEDIAPLAYER.setOnCompletionListener(mp -> onSongEnd());
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Plays url on the shared player; safe to call from any thread.
     */
    public static void startMedia(final String url) {
        // Posted to the main thread, so play runs later, not before startMedia returns.
        new Handler(Looper.getMainLooper()).post(() -> Constants.MEDIAPLAYER.play(url));
    }

    /**
     * At a song's end: the same song again in single repeat (Constants.ORDER), else the next one of
     * CurrentList (after the last, the first). Every open screen follows through CutEvent.
     */
    private static void onSongEnd() {
        if (Constants.SONG == null) {
            return;
        }
        if (!SharedPreUtils.getInstance().getBoolean(Constants.ORDER, false)) {
            int size = Constants.CurrentList.size();
            if (size == 0) {
                return;
            }
            int current = Constants.CurrentList.indexOf(Constants.SONG);
            // SONG is not in the list, so playback continues after the saved index.
            if (current < 0) {
                current = Constants.index;
            }
            // Wraps around: with 3 songs, index 2 is followed by 0.
            Constants.index = current + 1 < size ? current + 1 : 0;
            Constants.SONG = Constants.CurrentList.get(Constants.index);
        }
        Constants.MEDIAPLAYER.play(Constants.SONG.getAudio());
        // Posted after play starts, so screens show the new song.
        EventBus.getDefault().post(new CutEvent());
    }
}
