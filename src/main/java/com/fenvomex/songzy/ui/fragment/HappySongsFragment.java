/*
 * Builds the home list of children's songs and five category entries. onCreateView inflates the
 * layout itself, wires the category rows to onClick, and prepares one Intent for SongListActivty
 * that every category reuses. initData then asks RequestManager for recommended songs, with this
 * fragment as the listener, and shows an info ad in the ad frame. A successful reply fills a list
 * that cannot scroll, and taps on it update the shared playback fields in Constants and post
 * EventBus events. A failure logs the error and shows a network toast. Three categories stay
 * locked until the user confirms a dialog and watches a video ad, after which a preference flag
 * unlocks them for later taps.
 */
package com.fenvomex.songzy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.by.zhangying.adhelper.ADHelper;
import com.fenvomex.songzy.R;
import com.fenvomex.songzy.ad.util.Constants;
import com.fenvomex.songzy.base.BaseFragment;
import com.fenvomex.songzy.entity.ChidrensSong;
import com.fenvomex.songzy.event.PauseEvent;
import com.fenvomex.songzy.event.SongEvent;
import com.fenvomex.songzy.https.ChildrenSongsListener;
import com.fenvomex.songzy.https.RequestManager;
import com.fenvomex.songzy.ui.activity.SongListActivty;
import com.fenvomex.songzy.ui.adapter.SongListAdapter;
import com.fenvomex.songzy.ui.dialog.shareDialog;
import com.fenvomex.songzy.util.SharedPreUtils;
import com.fenvomex.songzy.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 快乐儿歌
 */
public class HappySongsFragment extends BaseFragment implements ChildrenSongsListener, View.OnClickListener {

    RecyclerView recyclerView;
    SongListAdapter Songadapter;
    FrameLayout adLayout;
    //数据
    private List<ChidrensSong.DataBean.ListBean> songList = new ArrayList<>();
    /**
     * Created once in onCreateView and reused by every category. Each branch rewrites all three
     * extras, so values from an earlier tap are replaced rather than mixed.
     */
    Intent intent;
    private long mCurrenTime;
    private boolean isPlay=false;//解锁前是否正在播放，用于看完广告后恢复播放

    @Override
    protected int getContentId() {
        return R.layout.fragment_happy_song;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout that getContentId names without calling super.onCreateView, and
        // looks each view up by id by hand.
        View view = inflater.inflate(R.layout.fragment_happy_song, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        view.findViewById(R.id.ll_jingdian).setOnClickListener(this);
        view.findViewById(R.id.ll_english).setOnClickListener(this);
        view.findViewById(R.id.ll_chuanshao).setOnClickListener(this);
        view.findViewById(R.id.ll_positive).setOnClickListener(this);
        view.findViewById(R.id.ll_animal).setOnClickListener(this);
        adLayout = view.findViewById(R.id.frame_ad);
        intent = new Intent(getContext(), SongListActivty.class);
        return view;
    }


    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        RequestManager.getInstance().requestCommendSongs(1, 1, this);
        ADHelper.getInstance().showLeftInfoAD(getActivity(), adLayout, 0);
    }

    @Override
    public void onRequestSongsSuccess(final List<ChidrensSong.DataBean.ListBean> list) {
        // Vertical scrolling is disabled, so the list depends on the height set below instead of
        // scrolling inside its own bounds.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        Songadapter = new SongListAdapter(getContext(), list);
        // The height is 50 dp per song, the height of a row, so every row shows.
        recyclerView.getLayoutParams().height = (list.size() * Tool.dip2px(getContext(), 50));
        recyclerView.setAdapter(Songadapter);
        // Taps are ignored while Constants.isLoad is set. The song is compared by reference with
        // Constants.SONG. Tapping the song that is already current posts PauseEvent. Any other row
        // becomes current, its position and this list are recorded, and SongEvent is posted. For
        // example, tapping row 2 while row 0 is current sets index to 2 and CurrentList to list.
        Songadapter.setOnClick((index) -> {
            if (Constants.isLoad) {
                return;
            }
            if (list.get(index) == Constants.SONG) {
                EventBus.getDefault().post(new PauseEvent());
            } else {
                Constants.SONG = list.get(index);
                Constants.index = index;
                Constants.CurrentList = list;
                EventBus.getDefault().post(new SongEvent());
            }
        });
    }

    @Override
    public void onRequestSongsFail(String error) {
        // Only logs and shows a toast. The list stays unset and no retry is made.
        Log.e("kd", "error=" + error);
        Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Routes a category tap. ll_english and ll_animal open at once. ll_positive, ll_chuanshao and
     * ll_jingdian open only when their preference flag is true, and otherwise show a shareDialog
     * whose confirm action runs the unlock flow.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_positive:
                // Reads false when the flag was never written, so the category starts locked.
                if (SharedPreUtils.getInstance().getBoolean(Constants.LOCK_ZHENGNENGLIANG, false)) {
                    intent.putExtra(Constants.TYPE, Constants.ZHENGNENGLIANG);
                    intent.putExtra(Constants.FirstLevel, 1);
                    intent.putExtra(Constants.TITLE, getString(R.string.positive));
                    startActivity(intent);
                } else {
                    shareDialog shareDialog = new shareDialog(getActivity(), "解锁正能量儿歌？", () -> {
                        // Remembers whether music was playing and pauses it before the video ad.
                        // isPlay is one field shared by all three unlock dialogs, so it reflects
                        // whichever unlock ran last.
                        if (Constants.MEDIAPLAYER.isPlaying()) {
                            isPlay=true;
                            EventBus.getDefault().post(new PauseEvent());
                        }else {
                            isPlay=false;
                        }
                        // The unlock flag is saved only when ADHelper invokes this callback, and
                        // PauseEvent is posted again only if this flow paused playback. The
                        // category is not opened here, so the user must tap again to enter.
                        ADHelper.getInstance().showVideoAD(getActivity(), () -> {
                            SharedPreUtils.getInstance().putBoolean(Constants.LOCK_ZHENGNENGLIANG, true);
                            if (isPlay) {
                                EventBus.getDefault().post(new PauseEvent());
                            }
                        });
                    });
                    shareDialog.show();
                }
                break;

            case R.id.ll_chuanshao:
                // Same unlock pattern as ll_positive, keyed by LOCK_CHUANSHAO.
                if (SharedPreUtils.getInstance().getBoolean(Constants.LOCK_CHUANSHAO, false)) {
                    intent.putExtra(Constants.TYPE, Constants.CHUANSHAO);
                    intent.putExtra(Constants.FirstLevel, 1);
                    intent.putExtra(Constants.TITLE, getString(R.string.chuanshao));
                    startActivity(intent);
                } else {
                    shareDialog shareDialog1 = new shareDialog(getActivity(), "解锁儿歌串烧？", () -> {
                        if (Constants.MEDIAPLAYER.isPlaying()) {
                            isPlay=true;
                            EventBus.getDefault().post(new PauseEvent());
                        }else {
                            isPlay=false;
                        }
                        ADHelper.getInstance().showVideoAD(getActivity(), () -> {
                            SharedPreUtils.getInstance().putBoolean(Constants.LOCK_CHUANSHAO, true);
                            if (isPlay) {
                                EventBus.getDefault().post(new PauseEvent());
                            }
                        });
                    });
                    shareDialog1.show();
                }


                break;
            case R.id.ll_jingdian:
                // Same pattern again, keyed by LOCK_JINGDIAN.
                if (SharedPreUtils.getInstance().getBoolean(Constants.LOCK_JINGDIAN, false)) {
                    intent.putExtra(Constants.TYPE, Constants.JINGDIAN);
                    intent.putExtra(Constants.FirstLevel, 1);
                    intent.putExtra(Constants.TITLE, getString(R.string.jingdian));
                    startActivity(intent);
                } else {
                    shareDialog shareDialog2 = new shareDialog(getActivity(), "解锁经典儿歌？", () -> {
                        if (Constants.MEDIAPLAYER.isPlaying()) {
                            isPlay=true;
                            EventBus.getDefault().post(new PauseEvent());
                        }else {
                            isPlay=false;
                        }
                        ADHelper.getInstance().showVideoAD(getActivity(), () -> {
                            SharedPreUtils.getInstance().putBoolean(Constants.LOCK_JINGDIAN, true);
                            if (isPlay) {
                                EventBus.getDefault().post(new PauseEvent());
                            }
                        });
                    });
                    shareDialog2.show();
                }

                break;
            case R.id.ll_english:
                // Never locked: starts the list screen directly with the YINGWEN type.
                intent.putExtra(Constants.TYPE, Constants.YINGWEN);
                intent.putExtra(Constants.FirstLevel, 1);
                intent.putExtra(Constants.TITLE, getString(R.string.english));
                startActivity(intent);
                break;
            case R.id.ll_animal:
                intent.putExtra(Constants.TYPE, Constants.DONGWU);
                intent.putExtra(Constants.FirstLevel, 1);
                intent.putExtra(Constants.TITLE, getString(R.string.animal));
                startActivity(intent);
                break;


        }
    }
}
