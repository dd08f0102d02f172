/*
 * Shows and controls the song held in Constants.SONG through the shared player
 * Constants.MEDIAPLAYER, with like, play-order, sleep-timer, download and share actions. onCreate
 * loads the favourites, then initView binds the views and sets the like and order icons, then
 * initData fills in the title, times and artwork and attaches a progress listener that drives the
 * time labels and the seek bar. Previous and next move Constants.index through
 * Constants.CurrentList and call startMusic, which refreshes the screen and starts the new track
 * on a worker thread. A CutEvent from EventBus refreshes the screen the same way but starts no
 * playback. Pausing writes the shown times into Constants, so a later opening of the screen while
 * paused can show them again.
 */
package com.fenvomex.songzy.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenvomex.songzy.R;
import com.fenvomex.songzy.ad.util.Constants;
import com.fenvomex.songzy.base.BaseActivity;
import com.fenvomex.songzy.base.BaseApplication;
import com.fenvomex.songzy.db.SongDb;
import com.fenvomex.songzy.entity.CollectSong;
import com.fenvomex.songzy.event.CutEvent;
import com.fenvomex.songzy.ui.dialog.shareDialog;
import com.fenvomex.songzy.ui.dialog.timeDialog;
import com.fenvomex.songzy.ui.manager.MediaPlayerManager;
import com.fenvomex.songzy.ui.view.CircleImageView;
import com.fenvomex.songzy.util.DownloadStreamThread;
import com.fenvomex.songzy.util.HttpUtils;
import com.fenvomex.songzy.util.PermissionUtil;
import com.fenvomex.songzy.util.SharedPreUtils;
import com.fenvomex.songzy.util.TToast;
import com.fenvomex.songzy.util.Tool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：播放界面
 */

public class PlayActivity extends BaseActivity implements View.OnClickListener{

  /**
   * The favourites row for the current song. It is set by the like scans in initView, startMusic
   * and CutEvebtBus, or by the last insert, and the unlike branch deletes it.
   */
  CollectSong mCollectSong;

  List<CollectSong> mCollectList = new ArrayList<>();

  /**
   * Sleep timer. At most one runs, because choosing a new time or cancelling stops the previous
   * one.
   */
  CountDownTimer countDownTimer;

  MediaPlayerManager mediaPlayer;
  ImageView mIvBg;
  CircleImageView mCircleView;
  private TextView mTv_Title;
  private ImageView mIv_Back;
  ImageView mIv_play;
  TextView mTv_startTime;
  TextView mTv_finishTime;
  ImageView mIv_last;
  ImageView mIv_next;
  SeekBar seekBar;
  TextView mTv_timeOut;

  ImageView mIv_order;

  ImageView mIv_like;

  /**
   * Tracks the like icon: true while the current song has a matching row in mCollectList.
   */
  private boolean isLike = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_play);
    // The guard avoids a second registration, which EventBus rejects with an exception.
    if (!EventBus.getDefault().isRegistered(this)){
      EventBus.getDefault().register(this);
    }
    // Favourites are read once here; likes and unlikes in this screen keep the list in step.
    mCollectList = SongDb.getInstance(this).searAll();
    initView();
    initData();

    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Saved on every change, so initData can restore the bar when this screen reopens while
        // the player is paused.
        Constants.CurrentProgress = progress;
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
    mCircleView = findViewById(R.id.iv_circle);
    mIvBg = findViewById(R.id.iv_Bg);
    mTv_Title = findViewById(R.id.tv_title);
    mIv_Back = findViewById(R.id.iv_back);
    mIv_Back.setOnClickListener(this);
    mTv_startTime = findViewById(R.id.tv_press_left);
    mTv_finishTime = findViewById(R.id.tv_press_right);
    mIv_last = findViewById(R.id.iv_last);
    mIv_play = findViewById(R.id.iv_stop);
    mIv_next = findViewById(R.id.iv_next);
    seekBar = findViewById(R.id.seekBar);
    mTv_timeOut = findViewById(R.id.tv_timeout);
    mIv_order = findViewById(R.id.iv_order);
    mIv_like = findViewById(R.id.iv_like);
    mIv_last.setOnClickListener(this);
    mIv_play.setOnClickListener(this);
    mIv_next.setOnClickListener(this);
    mIv_order.setOnClickListener(this);
    mIv_like.setOnClickListener(this);
    findViewById(R.id.iv_share).setOnClickListener(this);
    findViewById(R.id.iv_download).setOnClickListener(this);
    findViewById(R.id.iv_timeout).setOnClickListener(this);

    // The player is shared through Constants rather than created here. This screen only attaches a
    // progress listener to it and calls pause, continue and start.
    mediaPlayer = Constants.MEDIAPLAYER;


    // The seek bar only displays progress; touches are swallowed
    seekBar.setOnTouchListener((view, motionEvent) -> true);

    // A stored ORDER of true means single-track repeat and shows order_danqu. False or unset means
    // list repeat and shows order_xunhuan. The iv_order button flips it.
    if (SharedPreUtils.getInstance().getBoolean(Constants.ORDER, false)){
      mIv_order.setImageResource(R.drawable.order_danqu);
    }else {
      mIv_order.setImageResource(R.drawable.order_xunhuan);
    }

    // Songs are matched on their audio URL. The loop has no break, so if several rows share a URL
    // the last one becomes mCollectSong.
    for (CollectSong collectSong : mCollectList) {
      if (collectSong.getAudio().equals(Constants.SONG.getAudio())){
        mIv_like.setImageResource(R.drawable.play_like_default);
        this.mCollectSong = collectSong;
        isLike = true;
      }
    }

    // This lambda replaces the listener set on iv_back above through this, and both paths end in
    // finish().
    findViewById(R.id.iv_back).setOnClickListener((view) -> {
      finish();
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  public void initData() {
    mTv_Title.setText(Constants.SONG.getName());
    // When the extra "collect" is 1, the stop icon and a loading toast are shown and no saved
    // position is restored. Any other value, including a missing extra (default 0), checks the
    // player instead.
    if (getIntent().getIntExtra("collect",0) == 1){
      mIv_play.setImageResource(R.drawable.stop);
      Toast.makeText(this, "加载中...请稍等", Toast.LENGTH_SHORT).show();
    }else{
      if (mediaPlayer.isPlaying()){
        mIv_play.setImageResource(R.drawable.stop);
      }else {
        // When paused, the labels and the bar come from the values saved in Constants by the pause
        // handlers and the seek bar listener.
        mTv_startTime.setText(Constants.CurrentPosition);
        mTv_finishTime.setText(Constants.Duration);
        seekBar.setMax(Constants.MaxProgress);
        seekBar.setProgress(Constants.CurrentProgress);
        mIv_play.setImageResource(R.drawable.play);
      }
    }
    //设置背景和专辑
    new Thread(){
      @Override
      public void run() {
        super.run();

        // The HttpUtils fetch runs on this worker thread. The views are changed only inside
        // runOnUiThread, which shows the bitmap with a blur of radius 20 as the background and
        // unblurred in the circle view.
        Bitmap bitmap = HttpUtils.returnBitMap(Constants.SONG.getImg());
        runOnUiThread(() -> {
          Glide.with(BaseApplication.getContext()).load(bitmap).apply(RequestOptions.bitmapTransform(new BlurTransformation(20))).into(mIvBg);
          mCircleView.setImageBitmap(bitmap);
        });


      }
    }.start();
    // Each callback ignores its arguments and reads position and duration straight from the
    // player, formatting them with Tool.getTime. Unlike the listeners in startMusic and
    // CutEvebtBus, this one does not update Constants.MaxProgress.
    mediaPlayer.setOnProgressListener(new MediaPlayerManager.OnMusicProgressListener() {
      @Override
      public void OnProgress(int currentPosition, int max) {
        mTv_startTime.setText("" + Tool.getTime(mediaPlayer.getCurrentPosition()));
        mTv_finishTime.setText("" + Tool.getTime(mediaPlayer.getDuration()));
        seekBar.setMax(mediaPlayer.getDuration());
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
      }

      @Override
      public void OnStop(int currentPosition, int max) {

      }

    });

  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.iv_download:
        // When storage permission is granted, a confirmation dialog starts a DownloadStreamThread
        // with its last argument false. The save path is shown as soon as the thread starts, not
        // when the download finishes.
        if (PermissionUtil.isPermission(this)){

          shareDialog mShareDialog = new shareDialog(this, "下载儿歌？", () -> {
            new DownloadStreamThread(this, Constants.SONG.getAudio(), Constants.SONG.getName(), false).start();
            TToast.show(BaseApplication.getContext(),"为您保存至：" + DownloadStreamThread.getSavePath());
          });
          mShareDialog.show();

        }else {
          // When the rationale check returns false, the user is sent to this app's details page in
          // system settings. Otherwise the permission is requested with request code 1.
          if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "请开启相关权限", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromParts("package", BaseApplication.getContext().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
          } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
          }
        }

        break;
      //收藏
      case R.id.iv_like:
        // Unliking deletes the row found at open or by the last insert, from the database and
        // mCollectList.
        if (isLike){
          SongDb.getInstance(this).delete(mCollectSong);
          mCollectList.remove(mCollectSong);
          mIv_like.setImageResource(R.drawable.play_like);
          isLike = false;
        }else {
          // The new favourite copies the current song's fields, with its type taken from
          // getFirstlevel.
          CollectSong collectSong = new CollectSong();
          collectSong.setAudio(Constants.SONG.getAudio());
          collectSong.setCtime(Constants.SONG.getCtime());
          collectSong.setImg(Constants.SONG.getImg());
          collectSong.setName(Constants.SONG.getName());
          collectSong.setDuration(Constants.SONG.getDuration());
          collectSong.setType(Constants.SONG.getFirstlevel());
          SongDb.getInstance(this).insert(collectSong);
          mCollectList.add(collectSong);
          mCollectSong = collectSong;
          isLike = true;
          mIv_like.setImageResource(R.drawable.play_like_default);
        }
        break;

      case R.id.iv_timeout:
        timeDialog timeDialog = new timeDialog(this, new timeDialog.OnClickListener() {
          @Override
          public void onClick(int hour, int minute) {
            Calendar instance = Calendar.getInstance();
            // The label is not zero-padded, so hour 9 and minute 5 show as "9:5".
            mTv_timeOut.setText(hour + ":"+minute);
            // A new time replaces the running timer.
            if (countDownTimer != null){
              countDownTimer.cancel();
            }
            // Delay is the time from now to the chosen time; timeDialog only passes a later time
            // of the same day.
            countDownTimer =new CountDownTimer(Tool.DataFormat(hour,minute)-instance.getTimeInMillis(),1000) {
              @Override
              public void onTick(long millisUntilFinished) {
              }

              @Override
              public void onFinish() {
                // When the timer ends, the player is paused only if it is still playing, and the
                // shown times are saved as the pause button does. If it was already paused, the
                // label keeps the chosen time.
                if (mediaPlayer!= null && mediaPlayer.isPlaying()){
                  mediaPlayer.pausePlay();
                  Constants.CurrentPosition = mTv_startTime.getText().toString();
                  Constants.Duration = mTv_finishTime.getText().toString();
                  mIv_play.setImageResource(R.drawable.play);
                  mTv_timeOut.setText("定时关闭");
                }
              }
            };
            countDownTimer.start();

          }

          @Override
          public void onCancel() {
            if (countDownTimer != null){
              countDownTimer.cancel();
            }
            mTv_timeOut.setText("定时关闭");
          }
        });
        timeDialog.show();
        break;
      case R.id.iv_order:
        // The toast names the new mode, and the icon and the stored flag change with it.
        if (SharedPreUtils.getInstance().getBoolean(Constants.ORDER, false)){
          TToast.show(this, "列表循环");
          mIv_order.setImageResource(R.drawable.order_xunhuan);
          SharedPreUtils.getInstance().putBoolean(Constants.ORDER, false);

        }else {
          TToast.show(this, "单曲循环");
          mIv_order.setImageResource(R.drawable.order_danqu);
          SharedPreUtils.getInstance().putBoolean(Constants.ORDER, true);
        }

        break;
      case R.id.iv_share:
        // Share starts the same download thread with its last argument true. Unlike download, it
        // checks no permission first.
        new shareDialog(this,"分享给好友？",()->{
          new DownloadStreamThread(PlayActivity.this, Constants.SONG.getAudio(),Constants.SONG.getName(),true).start();
        }).show();
        break;
      case R.id.iv_stop:
        // The play drawable means paused and the stop drawable means playing. Pausing stores the
        // shown time texts in Constants for initData, while resuming only swaps the icon.
        if (mediaPlayer != null){
          if (mediaPlayer.isPlaying()){
            mediaPlayer.pausePlay();
            Constants.CurrentPosition = mTv_startTime.getText().toString();
            Constants.Duration = mTv_finishTime.getText().toString();
            mIv_play.setImageResource(R.drawable.play);

          }else {
            mediaPlayer.continuePlay();
            mIv_play.setImageResource(R.drawable.stop);
          }

        }

        break;
      case R.id.iv_last:
        // Index 0 has no previous song, so the return leaves the index and playback unchanged.
        // Likewise, with 3 songs at index 2, next shows the last-song toast and stays put.
        if (Constants.index == 0) {
          Toast.makeText(PlayActivity.this, "已经是第一首了", Toast.LENGTH_SHORT).show();
          return;
        }
        Constants.index--;
        Constants.SONG = Constants.CurrentList.get(Constants.index);
        startMusic();
        break;
      case R.id.iv_next:
        if (Constants.index == Constants.CurrentList.size() - 1) {
          Toast.makeText(PlayActivity.this, "已经是最后一首了", Toast.LENGTH_SHORT).show();
          return;
        }
        Constants.index++;
        Constants.SONG = Constants.CurrentList.get(Constants.index);
        startMusic();
        break;
    }
  }

  /**
   * Refreshes the screen for Constants.SONG, which the caller has already set from CurrentList,
   * and starts it playing. The image fetch and the start run on a worker thread.
   */
  public void startMusic(){

    // The like state is reset first, so a song that is not a favourite shows the unliked icon even
    // when the previous song was liked.
    mIv_like.setImageResource(R.drawable.play_like);
    isLike = false;

    for (CollectSong collectSong : mCollectList) {
      if (collectSong.getAudio().equals(Constants.SONG.getAudio())) {
        mIv_like.setImageResource(R.drawable.play_like_default);
        this.mCollectSong = collectSong;
        isLike = true;
      }
    }

      // The stop (playing) icon is shown at once, before the worker has started the track.
      mIv_play.setImageResource(R.drawable.stop);
    mTv_Title.setText(Constants.SONG.getName());
    // The audio URL is read here, before the worker starts, so playback uses the song chosen at
    // click time. The image, though, is read from Constants.SONG later, inside the worker.
    final String audio = Constants.SONG.getAudio();



    new Thread(){
      @Override
      public void run() {
        super.run();

        Bitmap bitmap = HttpUtils.returnBitMap(Constants.SONG.getImg());
        runOnUiThread(() -> {
          Glide.with(BaseApplication.getContext()).load(bitmap).apply(RequestOptions.bitmapTransform(new BlurTransformation(20))).into(mIvBg);
          mCircleView.setImageBitmap(bitmap);
        });
        // Playback starts only after the image fetch returns, so a slow image also delays the
        // sound.
        BaseApplication.startMedia(audio);
        // Installed from the worker thread. Like the listener below, it also records the duration
        // in Constants.MaxProgress so initData can size the bar when the screen reopens while
        // paused.
        mediaPlayer.setOnProgressListener(new MediaPlayerManager.OnMusicProgressListener() {
          @Override
          public void OnProgress(int currentPosition, int max) {
            mTv_startTime.setText("" + Tool.getTime(mediaPlayer.getCurrentPosition()));
            mTv_finishTime.setText("" + Tool.getTime(mediaPlayer.getDuration()));
            seekBar.setMax(mediaPlayer.getDuration());
            Constants.MaxProgress = mediaPlayer.getDuration();
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
          }

          @Override
          public void OnStop(int currentPosition, int max) {

          }

        });

      }
    }.start();

    // The same listener body is also set right away on the calling thread, while the worker is
    // still fetching the image.
    mediaPlayer.setOnProgressListener(new MediaPlayerManager.OnMusicProgressListener() {
      @Override
      public void OnProgress(int currentPosition, int max) {
        mTv_startTime.setText("" + Tool.getTime(mediaPlayer.getCurrentPosition()));
        mTv_finishTime.setText("" + Tool.getTime(mediaPlayer.getDuration()));
        seekBar.setMax(mediaPlayer.getDuration());
        Constants.MaxProgress = mediaPlayer.getDuration();
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
      }

      @Override
      public void OnStop(int currentPosition, int max) {

      }

    });
  }

  @Override
  protected int getContentId() {
    return R.layout.activity_play;
  }

  /**
   * Runs on the main thread when a CutEvent is posted. It refreshes the like state, title, artwork
   * and progress listener for Constants.SONG, but unlike startMusic it starts no playback and
   * leaves the play icon as it is.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void CutEvebtBus(CutEvent mCutEvent){

    mIv_like.setImageResource(R.drawable.play_like);
    isLike = false;
    for (CollectSong collectSong : mCollectList) {
      if (collectSong.getAudio().equals(Constants.SONG.getAudio())){
        mIv_like.setImageResource(R.drawable.play_like_default);
        this.mCollectSong = collectSong;
        isLike = true;
      }
    }
    mTv_Title.setText(Constants.SONG.getName());
    new Thread(){
      @Override
      public void run() {
        super.run();

        Bitmap bitmap = HttpUtils.returnBitMap(Constants.SONG.getImg());
        runOnUiThread(() -> {
          Glide.with(BaseApplication.getContext()).load(bitmap).apply(RequestOptions.bitmapTransform(new BlurTransformation(20))).into(mIvBg);
          mCircleView.setImageBitmap(bitmap);
          // Here the listener is set on the UI thread, after the artwork is shown.
          mediaPlayer.setOnProgressListener(new MediaPlayerManager.OnMusicProgressListener() {
            @Override
            public void OnProgress(int currentPosition, int max) {
              mTv_startTime.setText("" + Tool.getTime(mediaPlayer.getCurrentPosition()));
              mTv_finishTime.setText("" + Tool.getTime(mediaPlayer.getDuration()));
              seekBar.setMax(mediaPlayer.getDuration());
              Constants.MaxProgress = mediaPlayer.getDuration();
              seekBar.setProgress(mediaPlayer.getCurrentPosition());
            }

            @Override
            public void OnStop(int currentPosition, int max) {

            }

          });
        });
      }
    }.start();
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Matches the registration in onCreate, so a CutEvent posted after this screen is destroyed no
    // longer reaches it.
    EventBus.getDefault().unregister(this);
  }
}
