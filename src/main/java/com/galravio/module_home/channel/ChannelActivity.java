/*
 * Shows the channel editor: a four-column grid driven by ChannelAdapter over a list built here,
 * with drag handling attached through ItemTouchHelper. initView sets up the layout manager,
 * animator, adapter and its counts. initData then fills the shared list with a header, the
 * selected channels, a second header and the recommended channels. The adapter calls
 * refreshItemDecoration after it moves rows.
 */
package com.galravio.module_home.channel;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galravio.module_base.utils.StatusBarUtil;
import com.galravio.module_home.R;
import com.galravio.module_home.adapter.ChannelAdapter;
import com.galravio.module_home.bean.ChannelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path so other modules can open it by path.
 */
@Route(path = "/module_home/ChannelActivity")
public class ChannelActivity extends AppCompatActivity implements View.OnClickListener, ChannelAdapter.onItemRangeChangeListener {
    private ImageView channelBackImg;
    private RecyclerView channelRec;

    private List<ChannelBean> mList;
    private ChannelAdapter channelAdapter;
    private GridLayoutManager manager;

    /**
     * Initial selected channels; their count is passed to the adapter as selectedSize, so the
     * array and that count must stay in step.
     */
    private String[] select = {"要闻","体育","新时代","汽车","时尚","国际","电影","财经","游戏","科技","房产","政务","图片","独家"};
    private String[] recommend = {"娱乐","军事","文化","视频","股票","动漫","理财","电竞","数码","星座","教育","美容","旅游"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);

        StatusBarUtil.setStatusBarFullTransparent(this);

        initView();
        initData();
    }

    private void initView(){
        channelBackImg = findViewById(R.id.channel_back_img);
        channelRec = findViewById(R.id.channel_rec);

        channelBackImg.setOnClickListener(this);

        mList = new ArrayList<>();
        manager = new GridLayoutManager(this,4, GridLayoutManager.VERTICAL,false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header beans carry span 4 and fill a whole row; the lookup reads the same list
                // the adapter shows.
                return mList.get(position).getSpanSize();
            }
        });
        channelRec.setLayoutManager(manager);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setMoveDuration(300);
        // Moves animate over 300 ms while removes are instant.
        itemAnimator.setRemoveDuration(0);
        channelRec.setItemAnimator(itemAnimator);

        channelAdapter = new ChannelAdapter(this,mList);
        // The first two selected channels, at positions 1 and 2, cannot be removed.
        channelAdapter.setFixSize(2);
        // Must equal the number of channels initData places between the headers: 14 here, which
        // puts the second header at index 15.
        channelAdapter.setSelectedSize(select.length);
        channelAdapter.setOnItemRangeChangeListener(this);
        // The adapter is attached before initData runs; it shares mList, so the entries added
        // there are what it shows.
        channelRec.setAdapter(channelAdapter);

        ItemDragCallback itemDragCallback = new ItemDragCallback(channelAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragCallback);
        itemTouchHelper.attachToRecyclerView(channelRec);
    }

    private void initData(){
        ChannelBean titleBean = new ChannelBean();
        titleBean.setLayoutId(R.layout.item_channel_title);
        titleBean.setSpanSize(4);
        titleBean.setTitleStyle(1);
        mList.add(titleBean);

        // These fill positions 1 through select.length, right after the first header.
        for(String item:select){
            mList.add(new ChannelBean(item,1,R.layout.item_channel));
        }

        ChannelBean titleTwoBean = new ChannelBean();
        titleTwoBean.setLayoutId(R.layout.item_channel_title);
        titleTwoBean.setSpanSize(4);
        titleTwoBean.setTitleStyle(2);
        mList.add(titleTwoBean);

        for(String item:recommend){
            mList.add(new ChannelBean(item,1,R.layout.item_channel));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.channel_back_img) {
            finish();
        }
    }

    @Override
    public void refreshItemDecoration() {
        // Makes the RecyclerView recompute item decorations after the adapter moves rows across
        // the second header.
        channelRec.invalidateItemDecorations();
    }
}
