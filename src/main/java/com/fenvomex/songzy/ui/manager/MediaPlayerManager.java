/*
 * Wraps one reused MediaPlayer so callers can play, pause and resume songs by url and get progress
 * reports. play resets the player and prepares it asynchronously. The prepared callback starts
 * playback and a once-a-second progress chain posted on a main-looper Handler; pausing,
 * completion, an error or the next play cancels that chain. The mPrepared flag gates resuming and
 * the position and duration getters, so they return 0 instead of touching an unprepared player.
 */
package com.fenvomex.songzy.ui.manager;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 音乐播放管理，包装一个 MediaPlayer
 */
public class MediaPlayerManager {
    private static final String TAG = "MediaPlayerManager";

    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Bound to the main looper, so progress ticks and the listener calls they make run on the main
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // Set from worker threads too, read on the main thread.
    private volatile OnMusicProgressListener mProgressListener;
    private MediaPlayer.OnCompletionListener mCompletionListener;
    // True once the current source is prepared, so position, duration and start are valid.
    private boolean mPrepared = false;

    // Reports progress once a second while playing.
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // The chain ends by itself: once playback stops, no new post is made.
            if (isPlaying()) {
                // Read once into a local, because the volatile field can change between the null
                // check and the call.
                OnMusicProgressListener listener = mProgressListener;
                if (listener != null) {
                    listener.OnProgress(getCurrentPosition(), getDuration());
                }
                // For a one-minute song this gives about OnProgress(0, 60000), then (1000, 60000),
                // (2000, 60000) and so on.
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public MediaPlayerManager() {
        mMediaPlayer.setOnPreparedListener(mp -> {
            // Set before startProgress so that its immediate first tick already sees a valid
            // position and duration.
            mPrepared = true;
            mp.start();
            startProgress();
        });
        mMediaPlayer.setOnCompletionListener(mp -> {
            // Ticks stop first, so no OnProgress can follow the final OnStop report.
            mHandler.removeCallbacks(mProgressRunnable);
            OnMusicProgressListener listener = mProgressListener;
            if (listener != null) {
                listener.OnStop(getCurrentPosition(), getDuration());
            }
            if (mCompletionListener != null) {
                mCompletionListener.onCompletion(mp);
            }
        });
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "error " + what + ", " + extra);
            // After an error the player is unusable until the next play resets it, so resuming and
            // the getters must treat it as unprepared.
            mPrepared = false;
            mHandler.removeCallbacks(mProgressRunnable);
            // Handled: no completion, so a broken url does not run through the list.
            return true;
        });
    }

    /**
     * Plays url from the start, replacing the current song. Call it on the main thread.
     */
    public void play(String url) {
        // Cancel ticks first so that no tick queries the player while it is being reset.
        mHandler.removeCallbacks(mProgressRunnable);
        mPrepared = false;
        try {
            // setDataSource is accepted only in the idle state, which reset restores from any
            // state.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            // Returns at once; playback begins later, in the prepared callback.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failing setDataSource only logs, and mPrepared stays false, so continuePlay does
            // nothing.
            Log.e(TAG, "cannot play " + url, e);
        }
    }

    public boolean isPlaying() {
        try {
            // isPlaying throws IllegalStateException in the error state, which counts here as not
            // playing.
            return mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void pausePlay() {
        if (isPlaying()) {
            mMediaPlayer.pause();
        }
        // Removed even when nothing was playing, so a pending tick cannot fire after a pause.
        mHandler.removeCallbacks(mProgressRunnable);
    }

    public void continuePlay() {
        // Resumes only a prepared, paused player; before preparation or after an error this call
        // does nothing.
        if (mPrepared && !isPlaying()) {
            mMediaPlayer.start();
            startProgress();
        }
    }

    public int getCurrentPosition() {
        if (!mPrepared) {
            return 0;
        }
        try {
            return mMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public int getDuration() {
        if (!mPrepared) {
            return 0;
        }
        try {
            return mMediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public void setOnProgressListener(OnMusicProgressListener listener) {
        mProgressListener = listener;
    }

    /**
     * Called on the main thread after OnStop when a song plays to its end.
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    private void startProgress() {
        // Removing first keeps a single chain; a second post would double the tick rate.
        mHandler.removeCallbacks(mProgressRunnable);
        mHandler.post(mProgressRunnable);
    }

    /**
     * Both values are in milliseconds, and both are 0 while the player is unprepared.
     */
    public interface OnMusicProgressListener {
        void OnProgress(int progress, int max);

        void OnStop(int progress, int max);
    }
}
