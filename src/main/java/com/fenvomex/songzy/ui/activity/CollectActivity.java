/*
 * Lists the user's saved songs from SongDb in a RecyclerView, split by getType into three lists,
 * one for each radio tab, with a banner ad below. The lists are built once in initAdapter and
 * rebuilt in onRestart. Tab clicks swap which list the single CollectAdapter shows and resize the
 * tab texts. Tapping a row turns the saved record into a ListBean and makes it the current song
 * through Constants, then posts SongEvent and opens PlayActivity.
 */
package com.fenvomex.songzy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.by.zhangying.adhelper.ADHelper;
import com.fenvomex.songzy.R;
import com.fenvomex.songzy.ad.util.Constants;
import com.fenvomex.songzy.db.SongDb;
import com.fenvomex.songzy.entity.ChidrensSong;
import com.fenvomex.songzy.entity.CollectSong;
import com.fenvomex.songzy.event.SongEvent;
import com.fenvomex.songzy.ui.adapter.CollectAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    RadioButton mRbtErge, mRbtGushi, mRbtGushici;
    RelativeLayout mRl_null;
    /**
     * All saved rows as loaded from SongDb.searAll. Rows whose type is not 1, 2 or 3 land in none
     * of the tab lists and are never shown.
     */
    List<CollectSong> mDbList = new ArrayList<>();
    List<CollectSong> listErge = new ArrayList<>();
    List<CollectSong> listGushi = new ArrayList<>();
    List<CollectSong> listGushici = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        mRbtErge = findViewById(R.id.rbt_happy);
        mRbtGushi = findViewById(R.id.rbt_childrenstory);
        mRbtGushici = findViewById(R.id.rbt_diligent);
        mRl_null = findViewById(R.id.rl_null);
        mRbtErge.setOnClickListener(this);
        mRbtGushi.setOnClickListener(this);
        mRbtGushici.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This must run before initAdapter, which splits this list into the three tab lists.
        mDbList = SongDb.getInstance(this).searAll();
        // A programmatic check does not trigger onClick, so the first tab's text size is not set
        // here. initAdapter starts the adapter on listErge to match this tab.
        mRbtErge.setChecked(true);
        initAdapter();
        FrameLayout mFrameLayout = findViewById(R.id.frame_ad);
        //设置 Banner广告
        ADHelper.getInstance().showBannerAD(this, mFrameLayout);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // New list objects replace the old ones instead of being appended to. Re-splitting into
        // the lists filled by initAdapter would duplicate every row. The row click listener reads
        // these fields at click time, so it sees the new lists.
        mDbList = SongDb.getInstance(this).searAll();
        listErge = new ArrayList<>();
        listGushi = new ArrayList<>();
        listGushici = new ArrayList<>();
        for (CollectSong bean : mDbList) {
            if (bean.getType() == 1) {
                listErge.add(bean);
            } else if (bean.getType() == 2) {
                listGushi.add(bean);
            } else if (bean.getType() == 3) {
                listGushici.add(bean);
            }
        }

        // The adapter still holds the old list object, so the checked tab's new list must be
        // handed over explicitly.
        if (mRbtErge.isChecked()) {
            mAdapter.setmList(CollectActivity.this, listErge);
        }
        if (mRbtGushi.isChecked()) {
            mAdapter.setmList(CollectActivity.this, listGushi);
        }
        if (mRbtGushici.isChecked()) {
            mAdapter.setmList(CollectActivity.this, listGushici);
        }
        mAdapter.notifyDataSetChanged();
        // The empty view follows the adapter's item count after the swap.
        mRl_null.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Created in initAdapter. onRestart and setNotifyDataSetChanged depend on it already existing.
     */
    private CollectAdapter mAdapter;

    public void initAdapter() {


        // This appends to the lists built at construction and runs once, from onCreate.
        for (CollectSong bean : mDbList) {
            if (bean.getType() == 1) {
                listErge.add(bean);
            } else if (bean.getType() == 2) {
                listGushi.add(bean);
            } else if (bean.getType() == 3) {
                listGushici.add(bean);
            }
        }
        // Only listErge decides the first empty state, because that is the list shown first.
        if (listErge.size() == 0) {
            mRl_null.setVisibility(View.VISIBLE);
        } else {
            mRl_null.setVisibility(View.GONE);
        }
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new CollectAdapter(this, listErge);
        recyclerView.setAdapter(mAdapter);
        // pos indexes the checked tab's list, which is the list the adapter currently holds. Tab
        // clicks and onRestart keep the two in step, so pos stays in range.
        mAdapter.setOnClick(new CollectAdapter.OnClickListener() {
            @Override
            public void onClick(int pos) {
                if (mRbtErge.isChecked()) {
                    changeBean(listErge.get(pos));
                }
                if (mRbtGushi.isChecked()) {
                    changeBean(listGushi.get(pos));
                }
                if (mRbtGushici.isChecked()) {
                    changeBean(listGushici.get(pos));

                }
            }
        });


    }

    /**
     * Copies the saved fields into a new ListBean, with the stored type becoming firstlevel.
     * ListBean fields without a saved value stay at their defaults.
     */
    public void changeBean(CollectSong bean) {
        ChidrensSong.DataBean.ListBean song = new ChidrensSong.DataBean.ListBean();
        song.setAudio(bean.getAudio());
        song.setCtime(bean.getCtime());
        song.setDuration(bean.getDuration());
        song.setFirstlevel(bean.getType());
        song.setImg(bean.getImg());
        song.setName(bean.getName());
        // The current song is set before SongEvent is posted, so the event follows the new value.
        Constants.SONG = song;
        EventBus.getDefault().post(new SongEvent());
        // Each tap appends the song, even if the same song is already in CurrentList.
        Constants.CurrentList.add(song);
        Intent intent = new Intent(CollectActivity.this, PlayActivity.class);
        intent.putExtra("collect", 1);
        startActivity(intent);
    }


    /**
     * Shows list in the adapter, toggles the empty view from list.size(), and enlarges btn to 13.
     * onClick shrinks the other two tabs to 11.
     */
    public void setNotifyDataSetChanged(List<CollectSong> list, RadioButton btn) {
        mAdapter.setmList(CollectActivity.this, list);
        mAdapter.notifyDataSetChanged();
        if (list.size() == 0) {
            mRl_null.setVisibility(View.VISIBLE);
        } else {
            mRl_null.setVisibility(View.GONE);
        }
        btn.setTextSize(13);
    }

    @Override
    public void onClick(View v) {
        // Each tab id is paired with its own list. For example, tapping rbt_childrenstory shows
        // listGushi, sets that tab to 13 and the other two to 11.
        switch (v.getId()) {
            case R.id.rbt_happy:
                setNotifyDataSetChanged(listErge, mRbtErge);
                mRbtGushi.setTextSize(11);
                mRbtGushici.setTextSize(11);
                break;
            case R.id.rbt_childrenstory:
                setNotifyDataSetChanged(listGushi, mRbtGushi);
                mRbtErge.setTextSize(11);
                mRbtGushici.setTextSize(11);
                break;
            case R.id.rbt_diligent:
                setNotifyDataSetChanged(listGushici, mRbtGushici);
                mRbtErge.setTextSize(11);
                mRbtGushi.setTextSize(11);
                break;
        }
    }
}
