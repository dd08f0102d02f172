package com.fenvomex.songzy.event;

/**
 * 自动切歌 (the player moved on by itself at a song's end)
 */
public class CutEvent {
}
