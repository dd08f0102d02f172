/*
 * Main screen: a non-swiping pager of four fragment pages above a player bar for the chosen song.
 * Playback state lives in static fields on Constants (SONG, CurrentList, index, isLoad, saved
 * progress texts) and the shared MediaPlayerManager, and other screens reach this one over
 * EventBus: SongEvent starts Constants.SONG, PauseEvent toggles play and pause, CutEvent refreshes
 * the bar after a switch made elsewhere. Each path that starts or resumes playback installs a
 * progress listener writing the time labels and seek bar; pausing saves those values so onRestart
 * can restore them.
 */
package com.fenvomex.songzy.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvomex.songzy.R;
import com.fenvomex.songzy.ad.util.Constants;
import com.fenvomex.songzy.base.BaseActivity;
import com.fenvomex.songzy.base.BaseApplication;
import com.fenvomex.songzy.event.CutEvent;
import com.fenvomex.songzy.event.PauseEvent;
import com.fenvomex.songzy.event.SongEvent;
import com.fenvomex.songzy.ui.adapter.NoScrollViewPager;
import com.fenvomex.songzy.ui.adapter.ViewPagerAdapter;
import com.fenvomex.songzy.ui.dialog.shareDialog;
import com.fenvomex.songzy.ui.fragment.ChildrenStoryFragment;
import com.fenvomex.songzy.ui.fragment.DiligentFragment;
import com.fenvomex.songzy.ui.fragment.HappySongsFragment;
import com.fenvomex.songzy.ui.fragment.SettingFragment;
import com.fenvomex.songzy.ui.manager.MediaPlayerManager;
import com.fenvomex.songzy.ui.view.CircleImageView;
import com.fenvomex.songzy.util.AnimationUtil;
import com.fenvomex.songzy.util.HttpUtils;
import com.fenvomex.songzy.util.Tool;
import com.fenvomex.songzy.util.ViewUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    NoScrollViewPager mNoScrollView;
    RadioButton rbtHappy;

    private ArrayList<Fragment> mFragmentArrayList = new ArrayList<>();

    //底部的控件
    TextView mTv_name, mTv_startTime, mTv_finishTime;
    ImageView mIv_last, mIv_play, mIv_next;
    RelativeLayout mRl_content;
    CircleImageView mIv_Circle;
    SeekBar seekBar;
    ImageView mIv_load;

    private Animation mLoadingAnimation;

    MediaPlayerManager mediaPlayer;
    Bitmap bitmap;

    private long firstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Guarded so the same subscriber is not registered twice; paired with unregister in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The list must be filled before initWidget, which hands it to the pager adapter.
        initFragmentList();
        initWidget();
        // Taken after initWidget; the click and event handlers that use it only run later.
        mediaPlayer = Constants.MEDIAPLAYER;
    }

    @Override
    public void initWidget() {
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.setFragmentList(mFragmentArrayList);
        mNoScrollView.setAdapter(viewPagerAdapter);
        mNoScrollView.setCurrentItem(0);
        rbtHappy.setChecked(true);
        // A limit of 4 covers the three pages beside any current one, so all four fragments stay
        // alive when tabs change.
        mNoScrollView.setOffscreenPageLimit(4);

        mTv_name = findViewById(R.id.tv_title);
        mTv_startTime = findViewById(R.id.tv_press_left);
        mTv_finishTime = findViewById(R.id.tv_press_right);
        mIv_last = findViewById(R.id.iv_last);
        mIv_play = findViewById(R.id.iv_start);
        mIv_next = findViewById(R.id.iv_next);
        seekBar = findViewById(R.id.seekBar);
        mIv_Circle = findViewById(R.id.iv_circle);
        mRl_content = findViewById(R.id.rl_content);
        mIv_load = findViewById(R.id.iv_load);

        seekBar.setClickable(false);
        // Consuming every touch makes the seek bar display only; its position is set solely from
        // playback progress.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        mIv_last.setOnClickListener(this);
        mIv_play.setOnClickListener(this);
        mIv_next.setOnClickListener(this);
        mIv_Circle.setOnClickListener(this);
        findViewById(R.id.ll_content).setOnClickListener(this);

        // Single animation reused by startMusic and receiverBus to spin the loading icon.
        mLoadingAnimation = AnimationUtil
                .createRotateAnimation(0, 359, 500);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_main;
    }

    /**
     * Insertion order fixes the page indexes used by onViewClicked: happySongs 0, childrenStory 1,
     * diligent 2, setting 3.
     */
    private void initFragmentList() {
        Fragment childrenStory = new ChildrenStoryFragment();
        Fragment happySongs = new HappySongsFragment();
        Fragment diligent = new DiligentFragment();
        Fragment setting = new SettingFragment();

        mFragmentArrayList.add(happySongs);
        mFragmentArrayList.add(childrenStory);
        mFragmentArrayList.add(diligent);
        mFragmentArrayList.add(setting);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onViewClicked(View view) {
        // For the three content tabs the player bar appears, with a 50 dip bottom margin on the
        // pager so the bar does not cover it, only once a song has been chosen (Constants.SONG not
        // null). The settings tab always hides the bar and sets the margin to 0.
        switch (view.getId()) {
            case R.id.rbt_childrenstory:
                mNoScrollView.setCurrentItem(1);
                if (Constants.SONG != null) {
                    mRl_content.setVisibility(View.VISIBLE);
                    ViewUtil.setMargins(mNoScrollView, 0, 0, 0, Tool.dip2px(this, 50));
                }
                break;
            case R.id.rbt_diligent:
                mNoScrollView.setCurrentItem(2);
                if (Constants.SONG != null) {
                    mRl_content.setVisibility(View.VISIBLE);
                    ViewUtil.setMargins(mNoScrollView, 0, 0, 0, Tool.dip2px(this, 50));
                }
                break;
            case R.id.rbt_happy:
                mNoScrollView.setCurrentItem(0);
                if (Constants.SONG != null) {
                    mRl_content.setVisibility(View.VISIBLE);
                    ViewUtil.setMargins(mNoScrollView, 0, 0, 0, Tool.dip2px(this, 50));
                }
                break;
            case R.id.rbt_setting:
                mNoScrollView.setCurrentItem(3);
                mRl_content.setVisibility(View.GONE);
                ViewUtil.setMargins(mNoScrollView, 0, 0, 0, Tool.dip2px(this, 0));
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_last: {
                // Ignored while a song is still loading, so taps cannot start overlapping loads;
                // isLoad is cleared by the first progress callback installed in startMusic. At
                // index 0 only a toast is shown; from index 3 the index becomes 2 and
                // CurrentList.get(2) is started.
                if (!Constants.isLoad) { //上一个切歌
                    if (Constants.index == 0) {
                        Toast.makeText(this, "已经是第一首了", Toast.LENGTH_SHORT).show();
                    } else {
                        Constants.index--;
                        Constants.SONG = Constants.CurrentList.get(Constants.index);
                        startMusic();
                    }
                }
            }
            break;
            case R.id.iv_next: {
                if (!Constants.isLoad) { //下一个切歌
                    // With five songs in CurrentList, index 4 is the last one and only a toast is
                    // shown.
                    if (Constants.index == Constants.CurrentList.size() - 1) {
                        Toast.makeText(this, "已经是最后一首了", Toast.LENGTH_SHORT).show();
                    } else {
                        Constants.index++;
                        Constants.SONG = Constants.CurrentList.get(Constants.index);
                        startMusic();
                    }
                }
            }
            break;
            case R.id.iv_start: {
                if (mediaPlayer != null) {
                    // Pausing saves the seek bar position and both time texts into Constants,
                    // which onRestart reads back while paused. Resuming installs a fresh listener
                    // so the bar follows playback again.
                    if (mediaPlayer.isPlaying()) { //播放暂停
                        mediaPlayer.pausePlay();
                        mIv_play.setImageResource(R.drawable.icon_start);
                        Constants.CurrentProgress = seekBar.getProgress();
                        Constants.CurrentPosition = mTv_startTime.getText().toString();
                        Constants.Duration = mTv_finishTime.getText().toString();
                    } else {
                        mediaPlayer.continuePlay();
                        mIv_play.setImageResource(R.drawable.icon_stop);
                        mediaPlayer.setOnProgressListener(new MediaPlayerManager.OnMusicProgressListener() {
                            @Override
                            public void OnProgress(int progress, int max) {
                                mTv_startTime.setText("" + Tool.getTime(mediaPlayer.getCurrentPosition()));
                                mTv_finishTime.setText("" + Tool.getTime(mediaPlayer.getDuration()));
                                seekBar.setMax(mediaPlayer.getDuration());
                                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                            }

                            @Override
                            public void OnStop(int progress, int max) {

                            }
                        });
                    }
                }
            }
            break;
            case R.id.iv_circle: {
                Intent intent = new Intent(this, PlayActivity.class);
                // The current index is passed so the play screen opens on the same song.
                intent.putExtra(Constants.INDEX,Constants.index);
                startActivity(intent);
            }
            break;

        }
    }

    /**
     * 切歌功能
     */
    public void startMusic() {
        // Stays true until the first progress callback below clears it, blocking the previous and
        // next buttons meanwhile.
        Constants.isLoad = true;
        mIv_load.setVisibility(View.VISIBLE);
        mIv_load.startAnimation(mLoadingAnimation);
        mIv_play.setImageResource(R.drawable.icon_stop);
        mTv_name.setText(Constants.SONG.getName());
        // The audio address is read here on the main thread; the cover address is read later
        // inside the worker from Constants.SONG.
        String file = Constants.SONG.getAudio();
        // The cover download by HttpUtils.returnBitMap and BaseApplication.startMedia run on a
        // worker thread; the bitmap goes back through runOnUiThread because views must be changed
        // on the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                bitmap = HttpUtils.returnBitMap(Constants.SONG.getImg());
                runOnUiThread(() -> mIv_Circle.setImageBitmap(bitmap));
                BaseApplication.startMedia(file);
            }
        }.start();
        // Replaces the player's progress listener; this one also stores the duration in
        // Constants.MaxProgress, which onRestart uses to size the seek bar while paused.
        mediaPlayer.setOnProgressListener(new MediaPlayerManager.OnMusicProgressListener() {
            @Override
            public void OnProgress(int progress, int max) {
                mTv_startTime.setText("" + Tool.getTime(mediaPlayer.getCurrentPosition()));
                mTv_finishTime.setText("" + Tool.getTime(mediaPlayer.getDuration()));
                Constants.MaxProgress = mediaPlayer.getDuration();
                seekBar.setMax(mediaPlayer.getDuration());
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                Constants.isLoad = false;
                if (mIv_load.getVisibility() == View.VISIBLE) {
                    mIv_load.setVisibility(View.GONE);
                    mIv_load.clearAnimation();
                }
            }

            @Override
            public void OnStop(int progress, int max) {

            }
        });
    }

    /**
     * Delivered on the main thread. startMusic reads Constants.SONG, so the sender must set it
     * before posting the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverBus(SongEvent songEvent) {
        mRl_content.setVisibility(View.VISIBLE);
        ViewUtil.setMargins(mNoScrollView, 0, 0, 0, Tool.dip2px(this, 50));
        mIv_load.setVisibility(View.VISIBLE);
        mIv_load.startAnimation(mLoadingAnimation);
        startMusic();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PauseEvebtBus(PauseEvent pauseEvent) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pausePlay();
                mIv_play.setImageResource(R.drawable.icon_start);
                Constants.CurrentProgress = seekBar.getProgress();
                Constants.CurrentPosition = mTv_startTime.getText().toString();
                Constants.Duration = mTv_finishTime.getText().toString();
            } else {
                mediaPlayer.continuePlay();
                mIv_play.setImageResource(R.drawable.icon_stop);
                mediaPlayer.setOnProgressListener(new MediaPlayerManager.OnMusicProgressListener() {
                    @Override
                    public void OnProgress(int progress, int max) {
                        mTv_startTime.setText("" + Tool.getTime(mediaPlayer.getCurrentPosition()));
                        mTv_finishTime.setText("" + Tool.getTime(mediaPlayer.getDuration()));
                        seekBar.setMax(mediaPlayer.getDuration());
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    }

                    @Override
                    public void OnStop(int progress, int max) {

                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CutEvebtBus(CutEvent cutEvent) {
        mTv_name.setText(Constants.SONG.getName());
        new Thread() {
            @Override
            public void run() {
                super.run();
                Bitmap bitmap = HttpUtils.returnBitMap(Constants.SONG.getImg());
                runOnUiThread(() -> {
                    mIv_Circle.setImageBitmap(bitmap);
                    mediaPlayer.setOnProgressListener(new MediaPlayerManager.OnMusicProgressListener() {
                        @Override
                        public void OnProgress(int progress, int max) {
                            mTv_startTime.setText("" + Tool.getTime(mediaPlayer.getCurrentPosition()));
                            mTv_finishTime.setText("" + Tool.getTime(mediaPlayer.getDuration()));
                            Constants.MaxProgress = mediaPlayer.getDuration();
                            seekBar.setMax(mediaPlayer.getDuration());
                            seekBar.setProgress(mediaPlayer.getCurrentPosition());
                            // Here isLoad is cleared only while the loading icon is showing, that
                            // is after startMusic or receiverBus started it.
                            if (mIv_load.getVisibility() == View.VISIBLE) {
                                Constants.isLoad = false;
                                mIv_load.setVisibility(View.GONE);
                                mIv_load.clearAnimation();
                            }
                        }

                        @Override
                        public void OnStop(int progress, int max) {
                            // When playback stops, the icon switches back to start and the same
                            // values as a pause are saved for onRestart.
                            mIv_play.setImageResource(R.drawable.icon_start);
                            Constants.CurrentProgress = seekBar.getProgress();
                            Constants.CurrentPosition = mTv_startTime.getText().toString();
                            Constants.Duration = mTv_finishTime.getText().toString();
                        }
                    });
                });
            }
        }.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen drops any loading state, so previous and next work again, and
        // hides the spinner.
        Constants.isLoad = false;
        // Page 3 is the settings page, where the player bar stays hidden.
        if (mNoScrollView.getCurrentItem() == 3) {
            mRl_content.setVisibility(View.GONE);
        }
        mIv_load.setVisibility(View.GONE);
        mIv_load.clearAnimation();
        // While playing, this screen's listener is installed again so its bar resumes tracking;
        // while paused, the values saved at pause time are shown instead.
        if (mediaPlayer.isPlaying()) {
            mIv_play.setImageResource(R.drawable.icon_stop);
            mediaPlayer.setOnProgressListener(new MediaPlayerManager.OnMusicProgressListener() {
                @Override
                public void OnProgress(int progress, int max) {
                    mTv_startTime.setText("" + Tool.getTime(mediaPlayer.getCurrentPosition()));
                    mTv_finishTime.setText("" + Tool.getTime(mediaPlayer.getDuration()));
                    Constants.MaxProgress = mediaPlayer.getDuration();
                    seekBar.setMax(mediaPlayer.getDuration());
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                }

                @Override
                public void OnStop(int progress, int max) {

                }
            });
        } else {
            mIv_play.setImageResource(R.drawable.icon_start);
            //暂停的时候
            mTv_startTime.setText(Constants.CurrentPosition);
            mTv_finishTime.setText(Constants.Duration);
            seekBar.setProgress(Constants.CurrentProgress);
            seekBar.setMax(Constants.MaxProgress);
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            long secondTime = System.currentTimeMillis();
            // Back presses more than 2000 ms apart only show a toast. With firstTime 0, a press at
            // 10000 shows it and stores 10000; a second at 11500 is 1500 ms later and opens the
            // exit dialog, whose confirm ends the process with System.exit(0). Both branches
            // return true so the press is consumed; other keys fall through to the default
            // handling.
            if (secondTime - firstTime > 2000) {                                         //如果两次按键时间间隔大于2秒，则不退出
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;//更新firstTime
                return true;
            } else {                                                    //两次按键不超过2秒时，弹窗确认退出
                shareDialog shareDialog = new shareDialog(MainActivity.this, "退出APP？", new shareDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        System.exit(0);
                    }
                });
                shareDialog.show();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
