/*
 * One favourites row as SongDb reads and writes it, with the same fields as a ChidrensSong list
 * item plus a type.
 */
package com.fenvomex.songzy.entity;

/**
 * 收藏的歌曲 (one row of the favourites table)
 */
public class CollectSong {
    /**
     * Identifies the row: SongDb.delete matches on this value.
     */
    private String audio;
    private String ctime;
    private String img;
    private String name;
    private String duration;
    // 1 儿歌, 2 故事, 3 古诗词 (the song's firstlevel)
    private int type;

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
