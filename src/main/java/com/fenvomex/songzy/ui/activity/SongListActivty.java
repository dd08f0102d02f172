/*
 * Shows the list of children's songs fetched for the level and type passed in the Intent, and
 * drives the shared player panel below the list. Playback state lives in static fields of
 * Constants (current song, its index and list, saved time texts and seek bar values) and in the
 * shared MediaPlayerManager, so this screen and others read and write the same state. Picking a
 * different song in the list sets that state and posts a SongEvent, which this activity receives
 * to show the panel and call startMusic. Next and previous go through cutSong, which starts the
 * audio itself. The isLoad flag blocks further song changes until the first progress callback
 * arrives, and each path that resumes or changes playback installs a new progress listener that
 * copies position and duration into the labels and seek bar.
 */
package com.fenvomex.songzy.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.by.zhangying.adhelper.ADHelper;
import com.fenvomex.songzy.R;
import com.fenvomex.songzy.ad.util.Constants;
import com.fenvomex.songzy.base.BaseActivity;
import com.fenvomex.songzy.base.BaseApplication;
import com.fenvomex.songzy.entity.ChidrensSong;
import com.fenvomex.songzy.event.CutEvent;
import com.fenvomex.songzy.event.SongEvent;
import com.fenvomex.songzy.https.ChildrenSongsListener;
import com.fenvomex.songzy.https.RequestManager;
import com.fenvomex.songzy.ui.adapter.SongListAdapter;
import com.fenvomex.songzy.ui.manager.MediaPlayerManager;
import com.fenvomex.songzy.ui.view.CircleImageView;
import com.fenvomex.songzy.util.AnimationUtil;
import com.fenvomex.songzy.util.BitmapUtils;
import com.fenvomex.songzy.util.HttpUtils;
import com.fenvomex.songzy.util.Tool;
import com.fenvomex.songzy.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SongListActivty extends BaseActivity implements ChildrenSongsListener, View.OnClickListener{
    RecyclerView recyclerView;
    TextView mTv_name;
    TextView mTv_startTime;
    TextView mTv_finishTime;
    ImageView mIv_last;
    ImageView mIv_play;
    ImageView mIv_next;
    SeekBar seekBar;
    ImageView mIv_bg;
    CircleImageView mIv_Circle;
    ImageView mIv_round;
    FrameLayout adLayout;
    RelativeLayout mRl_content;
    /**
     * Shared player taken from Constants.MEDIAPLAYER in initView; initPlay and every click handler
     * use it, so initView must run first.
     */
    MediaPlayerManager mediaPlayer;
    /**
     * Written by the background thread in startMusic and read inside its runOnUiThread block.
     */
    Bitmap bitmap;
    SongListAdapter Songadapter;
    ImageView mIv_load;
    private Animation mLoadingAnimation;
    private List<ChidrensSong.DataBean.ListBean> songList = new ArrayList<>();
    /**
     * True from the start of a song change until the first progress tick of the new listener.
     * While it is true, list taps, next and previous are ignored.
     */
    boolean isLoad = false;
    private boolean isCut = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_list);
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first. onDestroy undoes it.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // initView comes before initPlay because initPlay writes to the views and uses
        // mediaPlayer, which initView looks up.
        initView();
        initPlay();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The touch listener in initView swallows user input, so changes come only from
                // setProgress calls in code. Each value is kept in Constants.CurrentProgress so a
                // paused screen can restore the bar later.
                Constants.CurrentProgress=progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    public void initView() {
        mIv_bg=findViewById(R.id.iv_Bg);
        recyclerView=findViewById(R.id.recyclerView);
        mIv_round=findViewById(R.id.iv_roundImage);
        mTv_name=findViewById(R.id.tv_title);
        mTv_startTime=findViewById(R.id.tv_press_left);
        mTv_finishTime=findViewById(R.id.tv_press_right);
        mIv_last=findViewById(R.id.iv_last);
        mIv_play=findViewById(R.id.iv_start);
        mIv_next=findViewById(R.id.iv_next);
        adLayout=findViewById(R.id.frame_ad);

        seekBar=findViewById(R.id.seekBar);

        mIv_Circle=findViewById(R.id.iv_circle);
        mIv_Circle.setOnClickListener(this);
        mIv_load=findViewById(R.id.iv_load);
        mRl_content=findViewById(R.id.rl_content);

        TextView mTv_Total=findViewById(R.id.tv_name);
        // The list heading is the title passed by the caller under Constants.TITLE.
        mTv_Total.setText(getIntent().getStringExtra(Constants.TITLE));
        seekBar.setClickable(false);
        // Returning true consumes every touch, so the seek bar only displays progress and cannot
        // be dragged.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mIv_last.setOnClickListener(this);
        mIv_play.setOnClickListener(this);
        mIv_next.setOnClickListener(this);
        findViewById(R.id.ll_content).setOnClickListener(this);
        mediaPlayer = Constants.MEDIAPLAYER;
        // Spinner rotation from 0 to 359 degrees, reused by startMusic and cutSong for the loading
        // icon.
        mLoadingAnimation = AnimationUtil.createRotateAnimation(0f, 359f, 500);
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            finish();
        });
        // The banner ad is shown only when both extras match: FirstLevel equal to 1 and TYPE equal
        // to Constants.YINGWEN. With missing extras both default to 0.
        if(getIntent().getIntExtra(Constants.FirstLevel,0)==1&&getIntent().getIntExtra(Constants.TYPE,0)==Constants.YINGWEN){
            ADHelper.getInstance().showBannerAD(this,adLayout);
        }


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        RequestManager.getInstance().requestSongs(getIntent().getIntExtra(Constants.FirstLevel,0),getIntent().getIntExtra(Constants.TYPE,0),this);
    }

    /**
     * Restores the player panel from shared state when a song is already current, for example one
     * started on an earlier screen. With no current song, the panel is hidden.
     */
    public void initPlay(){

        if(Constants.SONG!=null){

            mTv_name.setText(Constants.SONG.getName());
            // While playing, the progress listener set below fills in the times. While paused, no
            // ticks arrive, so the labels and bar come from the values saved in Constants at pause
            // time.
            if(mediaPlayer.isPlaying()){
                mIv_play.setImageResource(R.drawable.icon_stop);

            }else{
                mIv_play.setImageResource(R.drawable.icon_start);
                mTv_startTime.setText(Constants.CurrentPosition);
                mTv_finishTime.setText(Constants.Duration);
                seekBar.setMax(Constants.MaxProgress);
                seekBar.setProgress(Constants.CurrentProgress);

            }
            // The cover is downloaded off the main thread. The views are updated through
            // runOnUiThread because Android views may only be touched on the main thread.
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    Bitmap bitmap =HttpUtils.returnBitMap(Constants.SONG.getImg());
                    runOnUiThread(() -> {
                        // The same bitmap feeds three views: a blurred copy for the background, a
                        // rounded copy for the round image, and the raw bitmap for the circle
                        // view.
                        Glide.with(BaseApplication.getContext()).load(bitmap).apply(RequestOptions.bitmapTransform(new BlurTransformation(25))).into(mIv_bg);
                        Glide.with(BaseApplication.getContext()).load(BitmapUtils.roundBitmapByShader(bitmap, 350, 350, 15)).into(mIv_round);
                        mIv_Circle.setImageBitmap(bitmap);
                    });                }
            }.start();

            mediaPlayer.setOnProgressListener(new MediaPlayerManager.OnMusicProgressListener() {
                @Override
                public void OnProgress(int progress, int max) {
                    mTv_startTime.setText(""+Tool.getTime(mediaPlayer.getCurrentPosition()));
                    mTv_finishTime.setText(""+ Tool.getTime(mediaPlayer.getDuration()));
                    // MaxProgress is kept so initPlay can set the bar's maximum again when the
                    // screen opens paused.
                    Constants.MaxProgress= mediaPlayer.getDuration();
                    seekBar.setMax(mediaPlayer.getDuration());
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());

                }

                @Override
                public void OnStop(int progress, int max) {


                }
            });

        }else{

            // With no current song, the panel is hidden and the list gets 15dp side margins and no
            // bottom margin. receiverBus reverses this with a 50dp bottom margin.
            mRl_content.setVisibility(View.GONE);
            ViewUtil.setMargins(recyclerView, Tool.dip2px(this,15.f), 0,Tool.dip2px(this,15.f),Tool.dip2px(this,0f));

        }

    }

    @Override
    public void onRequestSongsSuccess(List<ChidrensSong.DataBean.ListBean> song) {
        TextView textSize=findViewById(R.id.text_size);
        // Shows the number of items returned, for example 12 songs gives a label counting 12 audio
        // items.
        textSize.setText("共"+song.size()+"个音频");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        Songadapter = new  SongListAdapter(this,song);
        recyclerView.setAdapter(Songadapter);
        Songadapter.setOnClick(index -> {
                   // This compares references: only the exact object stored as Constants.SONG
                   // counts as the current song. Tapping it while playing pauses. Tapping it again
                   // while paused and not loading resumes and reattaches the progress listener.
                   if(song.get(index)==Constants.SONG){
                       if(mediaPlayer.isPlaying()){
                           mediaPlayer.pausePlay();
                           // The displayed time texts are saved before pausing, because initPlay
                           // and onRestart restore them when the player is not playing.
                           Constants.CurrentPosition = mTv_startTime.getText().toString();
                           Constants.Duration = mTv_finishTime.getText().toString();
                           mIv_play.setImageResource(R.drawable.icon_start);
                       }else if(!isLoad){
                           mediaPlayer.continuePlay();
                           mIv_play.setImageResource(R.drawable.icon_stop);
                           mediaPlayer.setOnProgressListener(new MediaPlayerManager.OnMusicProgressListener() {
                               @Override
                               public void OnProgress(int progress, int max) {
                                   mTv_startTime.setText(""+Tool.getTime(mediaPlayer.getCurrentPosition()));
                                   mTv_finishTime.setText(""+ Tool.getTime(mediaPlayer.getDuration()));
                                   Constants.MaxProgress= mediaPlayer.getDuration();
                                   seekBar.setMax(mediaPlayer.getDuration());
                                   seekBar.setProgress(mediaPlayer.getCurrentPosition());

                               }

                               @Override
                               public void OnStop(int progress, int max) {


                               }
                           });
                       }

                   }else if(!isLoad){
                       Constants.SONG=song.get(index);
                       Constants.index=index;
                       Constants.CurrentList=song;
                       EventBus.getDefault().post(new SongEvent());
                   }

        });
        // When nothing is current yet, the first song's cover is used as a background preview
        // without starting playback. An empty list skips this, so get(0) cannot fail.
        if(Constants.SONG==null && !song.isEmpty()){
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    Bitmap bitmap =HttpUtils.returnBitMap(song.get(0).getImg());
                    runOnUiThread(() -> {
                        Glide.with(BaseApplication.getContext()).load(bitmap).apply(RequestOptions.bitmapTransform(new BlurTransformation(25))).into(mIv_bg);
                        Glide.with(BaseApplication.getContext()).load(BitmapUtils.roundBitmapByShader(bitmap, 350, 350, 15)).into(mIv_round);
                    });                }
            }.start();

        }

    }

    @Override
    public void onRequestSongsFail(String errorMsg) {
        Log.e("kd","error="+errorMsg);
        Toast.makeText(SongListActivty.this,"请检查网络连接",Toast.LENGTH_SHORT).show();
    }

    /**
     * Called from receiverBus after a list tap. It shows the spinner, sets the play icon and
     * cover, and waits for the first progress callback. It never starts the audio itself.
     */
    public void startMusic(){
        isLoad=true;
        mIv_load.setVisibility(View.VISIBLE);
        mIv_load.startAnimation(mLoadingAnimation);
        // Read once, so the cover and the title below belong to the same song.
        final ChidrensSong.DataBean.ListBean song = Constants.CurrentList.get(Constants.index);
        new Thread(){
            @Override
            public void run() {
                super.run();
                bitmap=HttpUtils.returnBitMap(song.getImg());
                runOnUiThread(() -> {
                    mIv_play.setImageResource(R.drawable.icon_stop);
                    mTv_name.setText(song.getName());
                    Glide.with(BaseApplication.getContext()).load(bitmap).apply(RequestOptions.bitmapTransform(new BlurTransformation(25))).into(mIv_bg);
                    Glide.with(BaseApplication.getContext()).load(BitmapUtils.roundBitmapByShader(bitmap, 350, 350, 15)).into(mIv_round);
                    mIv_Circle.setImageBitmap(bitmap);
                });
            }
        }.start();
        // The first tick means audio is running: isLoad is cleared and the spinner hidden. Later
        // ticks skip that block because the icon is already gone.
        mediaPlayer.setOnProgressListener(new MediaPlayerManager.OnMusicProgressListener() {
            @Override
            public void OnProgress(int progress, int max) {
                mTv_startTime.setText(""+Tool.getTime(mediaPlayer.getCurrentPosition()));
                mTv_finishTime.setText(""+ Tool.getTime(mediaPlayer.getDuration()));
                Constants.MaxProgress= mediaPlayer.getDuration();
                seekBar.setMax(mediaPlayer.getDuration());
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                if(mIv_load.getVisibility()==View.VISIBLE){
                    isLoad=false;
                    mIv_load.setVisibility(View.GONE);
                    mIv_load.clearAnimation();
                }

            }

            @Override
            public void OnStop(int progress, int max) {


            }
        });
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_next:
                // Example: with 4 songs and index 3, the index equals size minus 1, so a last-song
                // toast is shown. At index 2 it moves to 3 and cutSong loads that song.
                if(Constants.index==Constants.CurrentList.size()-1){
                    Toast.makeText(SongListActivty.this,"已经是最后一首了",Toast.LENGTH_SHORT).show();
                }else{
                    // Ignored while a load is in progress, so the index and Constants.SONG stay
                    // with the song that is loading.
                    if(isLoad)return;
                    Constants.index++;
                    Constants.SONG=Constants.CurrentList.get(Constants.index);
                    cutSong();
                }

                break;
            case R.id.iv_last:
                // At index 0 a first-song toast is shown. Otherwise the index steps back and the
                // song at the new index becomes current before cutSong.
                if (Constants.index ==0){
                    Toast.makeText(SongListActivty.this,"已经是第一首了",Toast.LENGTH_SHORT).show();
                }else{
                    if(isLoad)return;
                    Constants.index--;
                    Constants.SONG=Constants.CurrentList.get(Constants.index);
                    cutSong();
                }

                break;
            // Toggles the shared player. Pausing saves the time texts for later restoring.
            // Resuming installs a new progress listener so this screen's labels update again.
            case R.id.iv_start:
                if(mediaPlayer!=null){
                    if(mediaPlayer.isPlaying()){
                        mediaPlayer.pausePlay();
                        Constants.CurrentPosition = mTv_startTime.getText().toString();
                        Constants.Duration = mTv_finishTime.getText().toString();
                        mIv_play.setImageResource(R.drawable.icon_start);
                    }else{
                        mediaPlayer.continuePlay();
                        mIv_play.setImageResource(R.drawable.icon_stop);
                        mediaPlayer.setOnProgressListener(new MediaPlayerManager.OnMusicProgressListener() {
                            @Override
                            public void OnProgress(int progress, int max) {
                                mTv_startTime.setText(""+Tool.getTime(mediaPlayer.getCurrentPosition()));
                                mTv_finishTime.setText(""+ Tool.getTime(mediaPlayer.getDuration()));
                                Constants.MaxProgress= mediaPlayer.getDuration();
                                seekBar.setMax(mediaPlayer.getDuration());
                                seekBar.setProgress(mediaPlayer.getCurrentPosition());

                            }

                            @Override
                            public void OnStop(int progress, int max) {


                            }
                        });
                    }
                }

                break;
            case R.id.iv_circle:
                // Opens the full player screen for the current index.
                Intent intent=new Intent(SongListActivty.this,PlayActivity.class);
                intent.putExtra(Constants.INDEX,Constants.index);
                startActivity(intent);

                break;

        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        isLoad=false;
        mIv_load.setVisibility(View.GONE);
        mIv_load.clearAnimation();
        // While playing, the listener is set again so ticks update this screen's views. While
        // paused, the saved texts and progress are shown instead.
        if(mediaPlayer.isPlaying()) {
            mIv_play.setImageResource(R.drawable.icon_stop);
            mediaPlayer.setOnProgressListener(new MediaPlayerManager.OnMusicProgressListener() {
                @Override
                public void OnProgress(int progress, int max) {
                    mTv_startTime.setText(""+Tool.getTime(mediaPlayer.getCurrentPosition()));
                    mTv_finishTime.setText(""+ Tool.getTime(mediaPlayer.getDuration()));
                    Constants.MaxProgress= mediaPlayer.getDuration();
                    seekBar.setMax(mediaPlayer.getDuration());
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());

                }

                @Override
                public void OnStop(int progress, int max) {


                }
            });
        }else{
            mIv_play.setImageResource(R.drawable.icon_start);
            mTv_startTime.setText(Constants.CurrentPosition);
            mTv_finishTime.setText(Constants.Duration);
            seekBar.setProgress(Constants.CurrentProgress);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverBus(SongEvent event) {
            mRl_content.setVisibility(View.VISIBLE);
            ViewUtil.setMargins(recyclerView, Tool.dip2px(this,15), 0,Tool.dip2px(this,15f),Tool.dip2px(this,50f));
            this.isCut=false;
            startMusic();
    }

    /**
     * Used by next and previous after they have updated Constants.index and Constants.SONG. It
     * sets isLoad and shows the spinner at once, then on a background thread fetches the cover and
     * starts the audio for the captured song.
     */
    public void cutSong(){
        isLoad=true;
        mIv_load.setVisibility(View.VISIBLE);
        mIv_load.startAnimation(mLoadingAnimation);
        mTv_name.setText(Constants.SONG.getName());
        // Read once, so the cover and the audio belong to the same song.
        final ChidrensSong.DataBean.ListBean song = Constants.SONG;
        new Thread(){
            @Override
            public void run() {
                super.run();
                Bitmap bitmap=HttpUtils.returnBitMap(song.getImg());
                // The audio starts only after the cover download returns, on the same background
                // thread. A slow image therefore delays playback.
                BaseApplication.startMedia(song.getAudio());
                runOnUiThread(() -> {
                    mIv_Circle.setImageBitmap(bitmap);
                    // The listener is set on the main thread after the audio has been started.
                    mediaPlayer.setOnProgressListener(new MediaPlayerManager.OnMusicProgressListener() {
                        @Override
                        public void OnProgress(int progress, int max) {
                            mTv_startTime.setText(""+Tool.getTime(mediaPlayer.getCurrentPosition()));
                            mTv_finishTime.setText(""+ Tool.getTime(mediaPlayer.getDuration()));
                            seekBar.setMax(mediaPlayer.getDuration());
                            Constants.MaxProgress= mediaPlayer.getDuration();
                            seekBar.setProgress(mediaPlayer.getCurrentPosition());
                            // Cleared on every tick, which ends the block on next and previous set
                            // at the start of cutSong.
                            isLoad=false;
                            if(mIv_load.getVisibility()==View.VISIBLE){
                                mIv_load.setVisibility(View.GONE);
                                mIv_load.clearAnimation();
                            }

                        }

                        // When playback stops, the play icon is shown and the current bar progress
                        // and time texts are saved to Constants, so initPlay and onRestart can
                        // show the stopped position.
                        @Override
                        public void OnStop(int progress, int max) {
                            mIv_play.setImageResource(R.drawable.icon_start);
                            Constants.CurrentProgress=seekBar.getProgress();
                            Constants.CurrentPosition=mTv_startTime.getText().toString();
                            Constants.Duration = mTv_finishTime.getText().toString();
                        }
                    });
                });
            }


        }.start();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CutEvebtBus(CutEvent event) {

            mTv_name.setText(Constants.SONG.getName());
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    Bitmap bitmap=HttpUtils.returnBitMap(Constants.SONG.getImg());
                    runOnUiThread(() -> {
                        mIv_Circle.setImageBitmap(bitmap);
                        mediaPlayer.setOnProgressListener(new MediaPlayerManager.OnMusicProgressListener() {
                            @Override
                            public void OnProgress(int progress, int max) {
                                mTv_startTime.setText(""+Tool.getTime(mediaPlayer.getCurrentPosition()));
                                mTv_finishTime.setText(""+ Tool.getTime(mediaPlayer.getDuration()));
                                seekBar.setMax(mediaPlayer.getDuration());
                                Constants.MaxProgress= mediaPlayer.getDuration();
                                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                                if(mIv_load.getVisibility()==View.VISIBLE){
                                    mIv_load.setVisibility(View.GONE);
                                    mIv_load.clearAnimation();
                                }

                            }

                            @Override
                            public void OnStop(int progress, int max) {
                                mIv_play.setImageResource(R.drawable.icon_start);
                                Constants.CurrentProgress=seekBar.getProgress();
                                Constants.CurrentPosition=mTv_startTime.getText().toString();
                                Constants.Duration = mTv_finishTime.getText().toString();
                            }
                        });
                    });
                }


            }.start();


    }




    @Override
    protected int getContentId() {
        return R.layout.activity_song_list;
    }
}
