/*
 * Callbacks through which RequestManager hands back a fetched song list or a failure message.
 */
package com.fenvomex.songzy.https;

import com.fenvomex.songzy.entity.ChidrensSong;

import java.util.List;

public interface ChildrenSongsListener{
    void onRequestSongsSuccess(List<ChidrensSong.DataBean.ListBean> list);

    void onRequestSongsFail(String message);
}
