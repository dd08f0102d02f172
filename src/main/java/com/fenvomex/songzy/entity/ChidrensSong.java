/*
 * Gson model of one answer from the song service. Gson fills the private fields by reflection, so
 * field names must match the JSON keys. The outer classes are read-only, while ListBean also has
 * setters so it can be filled in code.
 */
package com.fenvomex.songzy.entity;

import java.util.List;

/**
 * 儿歌列表接口的返回数据 (Gson model of the song service's answer)
 */
public class ChidrensSong {
    /**
     * Status of the answer, read by the caller as returned.
     */
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null if the answer has no list key, since Gson leaves missing fields at their defaults.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One song, story or poem of the list.
         */
        public static class ListBean {
            private String name;
            private String audio;
            private String img;
            private String ctime;
            private String duration;
            /**
             * 0 when the JSON has no firstlevel. CollectSong.type takes the same values.
             */
            private int firstlevel;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAudio() {
                return audio;
            }

            public void setAudio(String audio) {
                this.audio = audio;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public int getFirstlevel() {
                return firstlevel;
            }

            public void setFirstlevel(int firstlevel) {
                this.firstlevel = firstlevel;
            }
        }
    }
}
