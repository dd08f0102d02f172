/*
 * Binds ChidrensSong.DataBean.ListBean entries to song rows with a 1-based number, name and
 * duration, and gives each row three actions. A tap on the song area goes to the listener set by
 * setOnClick. Download checks storage permission, confirms in a shareDialog, shows a video ad,
 * then starts a DownloadStreamThread with the entry's audio address and name; share confirms and
 * starts the same thread with its last argument true. The context is cast to Activity for the ad
 * and permission calls, so it must be an Activity.
 */
package com.fenvomex.songzy.ui.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.by.zhangying.adhelper.ADHelper;
import com.fenvomex.songzy.R;
import com.fenvomex.songzy.base.BaseApplication;
import com.fenvomex.songzy.entity.ChidrensSong;
import com.fenvomex.songzy.ui.dialog.shareDialog;
import com.fenvomex.songzy.util.DownloadStreamThread;
import com.fenvomex.songzy.util.PermissionUtil;
import com.fenvomex.songzy.util.TToast;

import java.util.List;

public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.Holder> {
    private int type = 0;
    private Context ctx;
    private List<ChidrensSong.DataBean.ListBean> mList;
    private OnClickListener listener;

    public SongListAdapter(Context ctx, List<ChidrensSong.DataBean.ListBean> list) {
        this.ctx = ctx;
        mList = list;
    }

    /**
     * Swaps list and context without notifying the RecyclerView, so the caller triggers the
     * redraw.
     */
    public void setmList(Context ctx, List<ChidrensSong.DataBean.ListBean> mList) {
        this.ctx = ctx;
        this.mList = mList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_song, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.mTvNumber.setText((position + 1) + "");
        holder.mTitle.setText(mList.get(position).getName());
        holder.mTime.setText(mList.get(position).getDuration());
        // The listener must be set before a tap, and it receives the position from this bind.
        holder.mLl_song.setOnClickListener(view -> listener.onClick(position));
        //下载
        holder.mLl_download.setOnClickListener(view -> {
            boolean isOpenWriteLocal = PermissionUtil.isPermission(ctx);
            //判断是否开启相应权限
            if (isOpenWriteLocal) {
                // Nested callbacks set the order: the dialog callback shows the video ad, and only
                // the ad's callback starts the download thread, passing false as its last argument
                // where the share path passes true.
                new shareDialog(ctx, "下载儿歌？", () -> {
                    /*
                    显示视频广告
                    */
                    ADHelper.getInstance().showVideoAD((Activity) ctx, () -> {
                        DownloadStreamThread downloadStreamThread = new DownloadStreamThread(ctx, mList.get(position).getAudio(), mList.get(position).getName(), false);
                        downloadStreamThread.start();
                        // The save location is shown right after the thread starts, not when the
                        // file has been written.
                        TToast.show(BaseApplication.getContext(), "为您保存至：" + DownloadStreamThread.getSavePath());
                    });
                }).show();
            } else {
                //无需说明理由时（如已勾选"不再询问"）引导到应用设置页，否则再次申请权限
                // When no rationale should be shown, the request would not bring up a prompt
                // again, so the user is sent to the settings page instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(ctx, "请开启相关权限", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The package URI makes the settings page open on this app's own details.
                    intent.setData(Uri.fromParts("package", BaseApplication.getContext().getPackageName(), null));
                    ctx.startActivity(intent);
                } else {
                    // Request code 1 is what the hosting activity's onRequestPermissionsResult
                    // receives for this request.
                    ActivityCompat.requestPermissions((Activity) ctx, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        });

        //分享
        holder.mLl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new shareDialog(ctx, "分享给好友？", new shareDialog.OnClickListener() {

                    @Override
                    public void onClick() {
                        // Same thread as the download path, with the last argument true; the
                        // dialog callback starts it with no ad step in between.
                        DownloadStreamThread downloadStreamThread = new DownloadStreamThread(ctx, mList.get(position).getAudio(), mList.get(position).getName(), true);
                        downloadStreamThread.start();
                    }

                }).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnClick(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(int position);
    }

    class Holder extends RecyclerView.ViewHolder {

        LinearLayout mLl_song;
        LinearLayout mLl_share;
        LinearLayout mLl_download;
        TextView mTitle;
        TextView mTime;
        TextView mTvNumber;
        ImageView mIv_play;

        public Holder(View itemView) {
            super(itemView);

            mLl_song = itemView.findViewById(R.id.ll_song);
            mLl_share = itemView.findViewById(R.id.ll_share);
            mLl_download = itemView.findViewById(R.id.ll_download);
            mTitle = itemView.findViewById(R.id.tv_title);
            mTime = itemView.findViewById(R.id.tv_time);
            mTvNumber = itemView.findViewById(R.id.tv_number);
            mIv_play = itemView.findViewById(R.id.iv_play);

        }
    }

}
