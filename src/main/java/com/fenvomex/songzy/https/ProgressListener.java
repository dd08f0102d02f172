/*
 * Single callback that carries two ints, a progress value and a finish value.
 */
package com.fenvomex.songzy.https;

/**
 * 进度回调接口
 */
public interface ProgressListener {
    void OnProgress(int progress, int finish);
}
