/*
 * Shows the story section: a 3-column grid of songs fetched from RequestManager, four category
 * tiles and a side info ad. The success callback sizes the grid so every row shows without
 * scrolling. A tap on an item either posts PauseEvent for the song already in Constants.SONG, or
 * makes the tapped song current by writing the shared Constants fields and posting SongEvent. The
 * tiles open SongListActivty with a type, FirstLevel 2 and a title. Two of the tiles stay locked
 * until a reward video has been closed once, which is recorded in SharedPreUtils.
 */
package com.fenvomex.songzy.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
import com.fenvomex.songzy.ui.adapter.ChildrensStoryAdapter;
import com.fenvomex.songzy.ui.dialog.shareDialog;
import com.fenvomex.songzy.util.SharedPreUtils;
import com.fenvomex.songzy.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChildrenStoryFragment extends BaseFragment implements ChildrenSongsListener, View.OnClickListener {
    ChildrensStoryAdapter adapter;
    RecyclerView recyclerView;
    private List<ChidrensSong.DataBean.ListBean> songList = new ArrayList<>();

    FrameLayout adLayout;
    Intent intent;
    /**
     * Records whether playback was running when an unlock started. Both locked tiles share it, and
     * the ad-close callback reads it to decide whether to post PauseEvent again.
     */
    private boolean isPlay = false;
    @Override
    protected int getContentId() {
        return R.layout.fragment_childrenstory;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The results come back to this fragment through onRequestSongsSuccess or
        // onRequestSongsFail.
        RequestManager.getInstance().requestCommendSongs(2,1,this);
    }



    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_childrenstory, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        view.findViewById(R.id.ll_bedtimestory).setOnClickListener(this);
        view.findViewById(R.id.ll_child).setOnClickListener(this);
        view.findViewById(R.id.ll_fable).setOnClickListener(this);
        view.findViewById(R.id.ll_fairytale).setOnClickListener(this);

        adLayout = view.findViewById(R.id.frame_ad);
        ADHelper.getInstance().showLeftInfoAD(getActivity(), adLayout,0);
        // One Intent is reused for every tile tap, so each branch sets TYPE, FirstLevel and TITLE
        // again to overwrite the extras left by the previous tap.
        intent = new Intent(getContext(), SongListActivty.class);

        return view;
    }

    @Override
    public void onRequestSongsSuccess(final List<ChidrensSong.DataBean.ListBean> song) {
        // Vertical scrolling is turned off, so the grid's height is set below from the item count
        // instead of being bounded by the screen.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                //返回false表示不能纵向滚动
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // A row is 133 dp, the height of an item.
        int itemHeight = Tool.dip2px(getContext(), 133);

        // With 7 items the remainder is 1, so 7 + 3 - 1 = 9 slots and 9 * itemHeight / 3 gives 3
        // rows. An empty list has remainder 0 and gets height 0. The product is always a multiple
        // of 3, so the integer division loses nothing.
        if (song.size() % 3 != 0) {
            // round up to a full row of three
            recyclerView.getLayoutParams().height = (song.size() + 3 - song.size() % 3) * itemHeight / 3;
        } else {
            // An exact multiple of three needs no rounding. For example, 6 items give 6 * 133 / 3
            // = 266 dp.
            recyclerView.getLayoutParams().height = song.size() * itemHeight / 3;
        }
        adapter = new ChildrensStoryAdapter(getContext(), song );
        recyclerView.setAdapter(adapter);

        adapter.setOnClick(new ChildrensStoryAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {

                // The check is by reference, so only the very object stored in Constants.SONG
                // counts as the current song. Tapping it posts PauseEvent even while
                // Constants.isLoad is set.
                if (song.get(position) == Constants.SONG) {
                    EventBus.getDefault().post(new PauseEvent());
                } else {
                    // While Constants.isLoad is true, taps on any other song are ignored.
                    if (!Constants.isLoad) {
                        if (song.get(position) == Constants.SONG) {
                            EventBus.getDefault().post(new PauseEvent());
                        } else {
                            // SONG, index and CurrentList are written together, so index is the
                            // song's position within CurrentList, which is this grid's own list.
                            Constants.SONG = song.get(position);
                            Constants.index = position;
                            Constants.CurrentList = song;
                            EventBus.getDefault().post(new SongEvent());
                        }

                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_bedtimestory:
                // The unlock flag defaults to false, so the tile stays locked until a reward video
                // has been closed once.
                boolean b = SharedPreUtils.getInstance().getBoolean(Constants.LOCK_SHUIQIAN, false);
                if (b) {
                    intent.putExtra(Constants.TYPE, Constants.SHUIQIAN);
                    intent.putExtra(Constants.FirstLevel, 2);
                    intent.putExtra(Constants.TITLE,getString(R.string.bedtimestory));
                    startActivity(intent);
                } else {
                    new shareDialog(getActivity(), "解锁睡前故事？", new shareDialog.OnClickListener() {
                        @Override
                        public void onClick() {

                            // If the player is running, this is noted in isPlay and a PauseEvent
                            // is posted before the video starts.
                            if (Constants.MEDIAPLAYER.isPlaying()) {
                                isPlay = true;
                                EventBus.getDefault().post(new PauseEvent());
                            } else {
                                isPlay = false;
                            }
                            ADHelper.getInstance().showVideoAD(getActivity(), new RewardVideoHelper.OnRewardVideoListener() {
                                @Override
                                public void onVideoClose() {
                                    // The flag is saved when the video closes, not when the list
                                    // opens, so the user has to tap the tile again to reach it.
                                    // PauseEvent is posted once more only if playback was running
                                    // before the ad.
                                    SharedPreUtils.getInstance().putBoolean(Constants.LOCK_SHUIQIAN, true);
                                    if (isPlay ) {
                                        EventBus.getDefault().post(new PauseEvent());
                                    }
                                }
                            });
                        }
                    }).show();
                }
                break;
            case R.id.ll_child:
                boolean b1 = SharedPreUtils.getInstance().getBoolean(Constants.LOCK_TONGHUA, false);
                if (b1) {
                    intent.putExtra(Constants.TYPE, Constants.TONGHUA);
                    intent.putExtra(Constants.FirstLevel, 2);
                    intent.putExtra(Constants.TITLE,getString(R.string.child));
                    startActivity(intent);
                } else {
                    new shareDialog(getActivity(), "解锁童话故事？", new shareDialog.OnClickListener() {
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
                                    // Same unlock flow as the bedtime tile, stored under
                                    // Constants.LOCK_TONGHUA.
                                    SharedPreUtils.getInstance().putBoolean(Constants.LOCK_TONGHUA, true);
                                    if (isPlay ) {
                                        EventBus.getDefault().post(new PauseEvent());
                                    }
                                }
                            });
                        }
                    }).show();

                }
                break;
            case R.id.ll_fable:
                // This tile and the next have no lock and open the list directly.
                intent.putExtra(Constants.TYPE, Constants.YUYAN);
                intent.putExtra(Constants.FirstLevel, 2);
                intent.putExtra(Constants.TITLE,getString(R.string.fable));
                startActivity(intent);
                break;
            case R.id.ll_fairytale:
                intent.putExtra(Constants.TYPE, Constants.XIGUAN);
                intent.putExtra(Constants.FirstLevel, 2);
                intent.putExtra(Constants.TITLE,getString(R.string.fairytale));
                startActivity(intent);
                break;
        }
    }

    /**
     * A failed request is ignored and leaves the grid without items.
     */
    @Override
    public void onRequestSongsFail(final String error) {
    }
}
