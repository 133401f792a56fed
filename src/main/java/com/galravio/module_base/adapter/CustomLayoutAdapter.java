/*
 * Maps each script's releaseStyle string to a row layout and a BaseScriptStyleHolder subclass.
 * getItemViewType turns the style into its index in STYLES, and onCreateViewHolder turns that
 * index back into the string to pick the layout and holder. onBindViewHolder then just hands the
 * bean to the holder's setData. Because the view type is the list index, the STYLES order and the
 * switch cases must stay in step.
 */
package com.galravio.module_base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.R;
import com.galravio.module_base.ViewHolder.ViewHolder_News.BaseScriptStyleHolder;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeLink.ScriptStyle_Link_TopImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeNews.ScriptStyle_News_BigImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeNews.ScriptStyle_News_LeftImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeNews.ScriptStyle_News_NoImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeNews.ScriptStyle_News_RightImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeNews.ScriptStyle_News_ThreeImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeRadio.ScriptStyle_BroadCast_LeftImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeTVLive.ScriptStyle_TvLive_LeftImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeVideo.ScriptStyle_Video_BigImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeVideo.ScriptStyle_Video_CanPlay;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeVideo.ScriptStyle_Video_LeftImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeVideo.ScriptStyle_Video_NoImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeVideo.ScriptStyle_Video_RightImage;

import java.util.Arrays;
import java.util.List;

/**
 * 稿件列表: 按 releaseStyle 选择样式
 * 0 / 00 新闻左图 (00 为收藏、点赞列表), 01 无图, 02 大图, 03 右图, 04 三图;
 * 20 视频左图, 21 视频大图, 22 视频可播放, 23 视频右图, 24 视频无图;
 * 41 外链上图, 61 广播, 71 电视直播; 其他按 0
 */
public class CustomLayoutAdapter extends RecyclerView.Adapter<BaseScriptStyleHolder> {

    /**
     * Index 0 is "0", which also serves as the fallback type; a new style should be appended here
     * with a matching case below, which keeps the indices of existing styles unchanged (for
     * example "22" stays at 7).
     */
    private static final List<String> STYLES = Arrays.asList(
            "0", "01", "02", "03", "04", "20", "21", "22", "23", "24", "41", "61", "71");

    private final Context context;
    private final List<ColumnChildBean.ScriptsBean> dataList;

    public CustomLayoutAdapter(Context context, List<ColumnChildBean.ScriptsBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        // 样式下标即 viewType, 未知样式为 0
        return Math.max(STYLES.indexOf(dataList.get(position).getReleaseStyle()), 0);
    }

    @NonNull
    @Override
    public BaseScriptStyleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Reverse lookup: viewType 7 gives "22", which builds ScriptStyle_Video_CanPlay; viewType
        // 0 gives "0", which has no case and reaches default.
        switch (STYLES.get(viewType)) {
            case "01":
                return new ScriptStyle_News_NoImage(context, inflate(inflater, R.layout.item_scriptstyle_news_noimage, parent));
            case "02":
                return new ScriptStyle_News_BigImage(context, inflate(inflater, R.layout.item_scriptstyle_news_bigimage, parent));
            case "03":
                return new ScriptStyle_News_RightImage(context, inflate(inflater, R.layout.item_scriptstyle_news_rightimage, parent));
            case "04":
                return new ScriptStyle_News_ThreeImage(context, inflate(inflater, R.layout.item_scriptstyle_news_threeimage, parent));
            case "20":
                return new ScriptStyle_Video_LeftImage(context, inflate(inflater, R.layout.item_scriptstyle_video_leftimage, parent));
            case "21":
                return new ScriptStyle_Video_BigImage(context, inflate(inflater, R.layout.item_scriptstyle_video_bigimage, parent));
            case "22":
                return new ScriptStyle_Video_CanPlay(context, inflate(inflater, R.layout.item_scriptstyle_video_canplay, parent));
            case "23":
                return new ScriptStyle_Video_RightImage(context, inflate(inflater, R.layout.item_scriptstyle_video_rightimage, parent));
            case "24":
                return new ScriptStyle_Video_NoImage(context, inflate(inflater, R.layout.item_scriptstyle_video_noimage, parent));
            case "41":
                return new ScriptStyle_Link_TopImage(context, inflate(inflater, R.layout.item_scriptstyle_link_topimage, parent));
            case "61":
                return new ScriptStyle_BroadCast_LeftImage(context, inflate(inflater, R.layout.item_scriptstyle_broadcast_leftimage, parent));
            case "71":
                return new ScriptStyle_TvLive_LeftImage(context, inflate(inflater, R.layout.item_scriptstyle_tvlive_leftimage, parent));
            // Handles "0" and every unknown style clamped to 0, using the news left-image layout.
            default:
                return new ScriptStyle_News_LeftImage(context, inflate(inflater, R.layout.item_scriptstyle_news_leftimage, parent));
        }
    }

    private static View inflate(LayoutInflater inflater, int layout, ViewGroup parent) {
        // attachToRoot false lets RecyclerView add the view itself, while parent still supplies
        // the layout params.
        return inflater.inflate(layout, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseScriptStyleHolder holder, int position) {
        // Binding only calls setData; click routing and the reading count are left to the holder
        // through the base helpers.
        holder.setData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }
}
