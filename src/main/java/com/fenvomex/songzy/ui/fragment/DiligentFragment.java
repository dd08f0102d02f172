/*
 * Shows a section with a vertical, non-scrolling song list fetched from RequestManager, four
 * category tiles and a side info ad. The success callback sizes the list to fit every row and
 * wires its taps. The song already in Constants.SONG gets a PauseEvent, and any other song becomes
 * current through the shared Constants fields and a SongEvent, but only while Constants.isLoad is
 * false. The tiles open SongListActivty with a type, FirstLevel 3 and a title. The ll_guofeng and
 * ll_jingxuan tiles stay locked until a reward video has been closed once, and a failed request
 * logs the error and shows a toast.
 */
package com.fenvomex.songzy.ui.fragment;

import android.annotation.SuppressLint;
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
import com.by.zhangying.adhelper.helper.RewardVideoHelper;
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

public class DiligentFragment extends BaseFragment implements ChildrenSongsListener , View.OnClickListener {
    SongListAdapter Songadapter;
    FrameLayout adLayout;
    RecyclerView recyclerView;
    private List<ChidrensSong.DataBean.ListBean> songList = new ArrayList<>();
    Intent intent;
    /**
     * Records whether playback was running when an unlock began. Both locked tiles share it, and
     * it is read again when the reward video closes.
     */
    private boolean isPlay = false;

    @Override
    protected int getContentId() {
        return R.layout.fragment_diligent;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The results arrive back on this fragment through onRequestSongsSuccess or
        // onRequestSongsFail.
        RequestManager.getInstance().requestCommendSongs(3,1,this);

        // Uses adLayout, which only onCreateView assigns, so the view must already exist when
        // initData runs.
        ADHelper.getInstance().showLeftInfoAD(getActivity(), adLayout,0);

    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diligent, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);

        view.findViewById(R.id.ll_jingxuan).setOnClickListener(this);
        view.findViewById(R.id.ll_guofeng).setOnClickListener(this);
        view.findViewById(R.id.ll_tangshi).setOnClickListener(this);
        view.findViewById(R.id.ll_guci).setOnClickListener(this);
        adLayout = view.findViewById(R.id.frame_ad);
        // A single Intent serves all four tiles, and each branch rewrites TYPE, FirstLevel and
        // TITLE so no extra from an earlier tap is left behind.
        intent = new Intent(getContext(), SongListActivty.class);
        return view;
    }

    @Override
    public void onRequestSongsSuccess(final List<ChidrensSong.DataBean.ListBean> song) {
        // Scrolling is disabled, so the list depends on the fixed height set below to show all of
        // its rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,false) {
            @Override
            public boolean canScrollVertically() {
                //返回false表示不能纵向滚动
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // The list cannot scroll, so its height is set to the row count times the 50 dp of a row.
        // For example, 10 songs give 500 dp, and an empty list gives 0.
        recyclerView.getLayoutParams().height = song.size() * Tool.dip2px(getContext(), 50);
        Songadapter = new SongListAdapter(getContext(), song);
        recyclerView.setAdapter(Songadapter);
        Songadapter.setOnClick(new SongListAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // Unlike the story grid, here the isLoad check also blocks the pause for the
                // current song, so every tap is ignored while it is true.
                if (!Constants.isLoad) {
                    // The comparison is by reference: only the very object in Constants.SONG
                    // counts as the current song.
                    if (song.get(position) == Constants.SONG) {
                        EventBus.getDefault().post(new PauseEvent());
                    } else {
                        // SONG, index and CurrentList are written together, so index is the song's
                        // position within CurrentList, which is this list itself.
                        Constants.SONG = song.get(position);
                        Constants.index = position;
                        Constants.CurrentList = song;
                        EventBus.getDefault().post(new SongEvent());
                    }

                }
            }
        });
    }

    @Override
    public void onRequestSongsFail(final String error) {
        Log.e("kd", "error=" + error);
        // The toast asks the user to check the network connection, and the list stays empty.
        Toast.makeText(getContext(),"请检查网络连接",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The ll_guci and ll_tangshi tiles have no lock and open the list directly.
            case R.id.ll_guci:
                intent.putExtra(Constants.TYPE, Constants.GUCI);
                intent.putExtra(Constants.FirstLevel, 3);
                intent.putExtra(Constants.TITLE,getString(R.string.guci));
                startActivity(intent);
                break;
            case R.id.ll_guofeng:
                // Defaults to false, so the ll_guofeng tile stays locked until a reward video has
                // been closed once.
                boolean b = SharedPreUtils.getInstance().getBoolean(Constants.LOCK_GUOXUE, false);
                if (b) {
                    intent.putExtra(Constants.TYPE, Constants.GUOXUE);
                    intent.putExtra(Constants.FirstLevel, 3);
                    intent.putExtra(Constants.TITLE,getString(R.string.guofeng));
                    startActivity(intent);
                } else {
                    new shareDialog(getActivity(), "解锁国学经典？", new shareDialog.OnClickListener() {
                        @Override
                        public void onClick() {

                            // If the player is running, isPlay is set and a PauseEvent is posted
                            // before the video starts.
                            if (Constants.MEDIAPLAYER.isPlaying()) {
                                isPlay = true;
                                EventBus.getDefault().post(new PauseEvent());
                            } else {
                                isPlay = false;
                            }
                            ADHelper.getInstance().showVideoAD(getActivity(), new RewardVideoHelper.OnRewardVideoListener() {
                                @Override
                                public void onVideoClose() {
                                    // The unlock is stored when the video closes, so the user must
                                    // tap the tile again to open the list. PauseEvent is posted
                                    // again only if playback was running before the ad.
                                    SharedPreUtils.getInstance().putBoolean(Constants.LOCK_GUOXUE, true);
                                    if (isPlay ) {
                                        EventBus.getDefault().post(new PauseEvent());
                                    }
                                }
                            });
                        }
                    }).show();
                }
                break;
            case R.id.ll_jingxuan:
                // Same unlock flow as the ll_guofeng tile, stored under Constants.LOCK_BIBEI and
                // leading to Constants.GUSHI.
                boolean b1 = SharedPreUtils.getInstance().getBoolean(Constants.LOCK_BIBEI, false);
                if (b1) {
                    intent.putExtra(Constants.TYPE, Constants.GUSHI);
                    intent.putExtra(Constants.FirstLevel, 3);
                    intent.putExtra(Constants.TITLE,getString(R.string.jingxuan));
                    startActivity(intent);

                } else {
                    new shareDialog(getActivity(), "解锁必背古诗词？", new shareDialog.OnClickListener() {
                        @Override
                        public void onClick() {

                            if (Constants.MEDIAPLAYER.isPlaying()) {
                                isPlay = true;
                                EventBus.getDefault().post(new PauseEvent());
                            } else {
                                isPlay = false;
                            }
                            ADHelper.getInstance().showVideoAD(getActivity(), new RewardVideoHelper.OnRewardVideoListener() {
                                @Override
                                public void onVideoClose() {
                                    SharedPreUtils.getInstance().putBoolean(Constants.LOCK_BIBEI, true);
                                    if (isPlay ) {
                                        EventBus.getDefault().post(new PauseEvent());
                                    }
                                }
                            });
                        }
                    }).show();
                }
                break;
            case R.id.ll_tangshi:
                intent.putExtra(Constants.TYPE, Constants.TANGSHI);
                intent.putExtra(Constants.FirstLevel, 3);
                intent.putExtra(Constants.TITLE,getString(R.string.tangshi));
                startActivity(intent);
                break;
        }
    }
}
