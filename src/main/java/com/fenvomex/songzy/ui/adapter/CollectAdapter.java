/*
 * Lists CollectSong entries in rows showing a 1-based number, the name and the duration text, and
 * passes a tap on a row's song area to the listener set through setOnClick as that row's position.
 * The list and context can be swapped with setmList, and the adapter reads the list directly on
 * each bind and count.
 */
package com.fenvomex.songzy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvomex.songzy.R;
import com.fenvomex.songzy.entity.CollectSong;

import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.Holder> {
    private int type = 0;
    private Context ctx;
    private List<CollectSong> mList;
    private OnClickListener listener;

    public CollectAdapter(Context ctx, List<CollectSong> list) {
        this.ctx = ctx;
        mList = list;
    }

    /**
     * Does not notify the RecyclerView, so the caller has to trigger the redraw after swapping.
     */
    public void setmList(Context ctx, List<CollectSong> mList) {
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
        // Position 0 shows "1" and position 4 shows "5"; the number follows adapter order, not any
        // field of the entry.
        holder.mTvNumber.setText((position+1)+"");
        holder.mTitle.setText(mList.get(position).getName());
        holder.mTime.setText(mList.get(position).getDuration());
        // The listener must be set before a tap, and it receives the position captured at this
        // bind.
        holder.mLl_song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(position);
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

        /**
         * All seven views are looked up once when a row is inflated and reused on every rebind.
         */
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
