package com.fenvomex.songzy.event;

/**
 * 选中了一首新歌 (a song was picked: start it in the player bar)
 */
public class SongEvent {
}
