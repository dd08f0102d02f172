/*
 * Binds a list of ChidrensSong.DataBean.ListBean entries to RecyclerView rows holding a name and a
 * cover image. Covers load through Glide from each entry's image address, and a tap on a cover
 * goes to the listener set with setOnClick as that row's position.
 */
package com.fenvomex.songzy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvomex.songzy.R;
import com.fenvomex.songzy.entity.ChidrensSong;
import com.fenvomex.songzy.ui.view.RoundImageView;

import java.util.List;

public class ChildrensStoryAdapter extends RecyclerView.Adapter<ChildrensStoryAdapter.Holder> {
    private int type = 0;
    private Context ctx;
    private List<ChidrensSong.DataBean.ListBean> mList;
    private OnClickListener listener;

    public ChildrensStoryAdapter(Context ctx, List<ChidrensSong.DataBean.ListBean> list) {
        this.ctx = ctx;
        mList = list;
    }

    /**
     * Only swaps the list and context; the caller must notify the adapter for rows to redraw.
     */
    public void setmList(Context ctx, List<ChidrensSong.DataBean.ListBean> mList) {
        this.ctx = ctx;
        this.mList = mList;
    }

    @Override
    public ChildrensStoryAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_childstory, parent, false);
        return new ChildrensStoryAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(ChildrensStoryAdapter.Holder holder, int position) {
        holder.mTv_title.setText(mList.get(position).getName());
        // Glide takes over the cover view, so a recycled row drops its earlier image request in
        // favour of this entry's.
        Glide.with(ctx)
                .load(mList.get(position).getImg())
                .into(holder.mIv_cover);
        // The reported position is the one bound here; setOnClick must have been called before any
        // tap, since the listener is used directly.
        holder.mIv_cover.setOnClickListener(new View.OnClickListener() {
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

        TextView mTv_title;
        RoundImageView mIv_cover;

        /**
         * Views are found once per inflated row and reused each time the holder is rebound.
         */
        public Holder(View itemView) {
            super(itemView);
            mTv_title = itemView.findViewById(R.id.tv_name);
            mIv_cover = itemView.findViewById(R.id.iv_cover);

        }
    }

}
