package com.fenvomex.songzy.event;

/**
 * 播放/暂停切换 (toggle play and pause of the current song)
 */
public class PauseEvent {
}
