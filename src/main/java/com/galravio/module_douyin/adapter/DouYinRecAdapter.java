/*
 * Drives a full-page list of short videos. Each row binds a cover, author, title and three touch
 * handlers, and this class gives a video source and starts playback only for the row at the
 * starting position. The adapter registers itself on EventBus when it is built and unregisters
 * when the hosting activity is destroyed, so its two subscribers get comment and page-state events
 * for the activity's whole life. Comments for a row are fetched from the comment list endpoint
 * into that row's own nested list, and commentHolder lets a later refresh event reload the row
 * that opened the input dialog.
 */
package com.galravio.module_douyin.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.Bean.eventBusBean.CommentStatusEB;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_douyin.R;
import com.galravio.module_douyin.bean.DY_CommentDataBean;
import com.galravio.module_douyin.view.customView.InputDialog;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 短视频整页列表: 进入时播放 position 条, 之后由 DouYinActivity 按滑动切换播放.
 * 点击画面暂停/继续; 评论图标展开该条的评论 (DouYinCommentRecAdapter); 底部输入框打开 InputDialog,
 * 评论成功 (CommentStatusEB "refreshData") 后重新加载评论. 页面暂停/恢复 (String "020"/"010") 时暂停/继续播放.
 * paramList 是调用方列表的副本, 本页只显示、分页 dataList.
 */
public class DouYinRecAdapter extends RecyclerView.Adapter<DouYinRecAdapter.ViewHolder> {
    private final AppCompatActivity activity;
    private final ArrayList<ColumnChildBean.ScriptsBean> dataList;
    /**
     * Index of the item to start playing on entry; it is matched against bound positions only
     * until firstHolder is set.
     */
    private final int position;
    private ViewHolder firstHolder;     //进入时播放的条目
    private ViewHolder commentHolder;   //最后打开评论输入的条目

    public DouYinRecAdapter(AppCompatActivity activity, ArrayList<ColumnChildBean.ScriptsBean> dataList,
                            ArrayList<ColumnChildBean.ScriptsBean> paramList, int position) {
        this.activity = activity;
        this.dataList = dataList;
        this.position = position;
        // Registration happens in the constructor, so the adapter relies on the activity reaching
        // ON_DESTROY to unregister it.
        EventBus.getDefault().register(this);
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Without this, EventBus would keep holding the adapter and its view holders
                    // after the activity is gone.
                    EventBus.getDefault().unregister(DouYinRecAdapter.this);
                }
            }
        });
    }

    /**
     * Null until the item at the starting position has been bound.
     */
    public RecyclerView.ViewHolder getFirstHolder() {
        return firstHolder;
    }

    /**
     * 返回时发给列表页: 本页分页后的全部短视频
     */
    public ArrayList<ColumnChildBean.ScriptsBean> refreshListData() {
        // Returns the same list object the adapter was built with, not a copy.
        return dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_douyin_rec, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int pos) {
        final ColumnChildBean.ScriptsBean bean = dataList.get(pos);
        // A null or empty path list falls back to an empty string; the low path is passed first
        // and the full path second.
        String cover = bean.getCoverimgPathList() == null || bean.getCoverimgPathList().isEmpty() ? "" : bean.getCoverimgPathList().get(0);
        String lowCover = bean.getCoverimgLowPathList() == null || bean.getCoverimgLowPathList().isEmpty() ? "" : bean.getCoverimgLowPathList().get(0);
        FrescoUtils.setFrescoImg(holder.video_player_Thumb, lowCover, cover, AppResource.AppMipmap.perch_pic_big);
        // A recycled holder may still show the pause icon or an open comment list from another
        // item, so each bind resets the thumb, the pause icon and the comment list.
        holder.video_player_Thumb.setVisibility(View.VISIBLE);
        holder.video_player_Pause.setVisibility(View.GONE);
        holder.commentRec.setVisibility(View.GONE);
        // Example: source "abc" shows "@abc"; a null or empty source shows nothing.
        holder.author.setText(bean.getSource() == null || bean.getSource().isEmpty() ? "" : "@" + bean.getSource());
        holder.title.setText(bean.getTitle());

        //点击画面 暂停/继续
        holder.touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the playing and paused states are toggled; a tap in any other player state
                // does nothing.
                if (holder.video_player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING) {
                    GSYVideoManager.onPause();
                    holder.video_player_Pause.setVisibility(View.VISIBLE);
                } else if (holder.video_player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PAUSE) {
                    GSYVideoManager.onResume();
                    holder.video_player_Pause.setVisibility(View.GONE);
                }
            }
        });
        //展开/收起评论
        holder.commentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on an open list hides it. Opening the list always fetches the first page
                // again instead of reusing the previous adapter.
                if (holder.commentRec.getVisibility() == View.VISIBLE) {
                    holder.commentRec.setVisibility(View.GONE);
                } else {
                    loadComment(holder, bean.getResourceId());
                }
            }
        });
        //写评论
        holder.input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored so that onComment can reload this row after the dialog reports success.
                commentHolder = holder;
                new InputDialog(activity, bean.getResourceId(), bean.getTitle()).show();
            }
        });

        // The firstHolder == null check limits this to the first bind of the starting position.
        // Binding that position again after scrolling does not restart playback here.
        if (pos == position && firstHolder == null) {
            firstHolder = holder;
            holder.video_player.setUp(bean.getVideoLowUrl(), true, null);
            // Looping is set before startPlayLogic, so the clip restarts when it ends.
            holder.video_player.setLooping(true);
            holder.video_player.startPlayLogic();
        }
    }

    /**
     * Requests the first 10 comments for resourceId with type "2" and the saved userId (an empty
     * string if none is saved). On status 0 it installs a fresh layout manager and
     * DouYinCommentRecAdapter on the row's nested list and shows it. A non-zero status shows desc
     * in a toast, and failures are only logged.
     */
    private void loadComment(final ViewHolder holder, final String resourceId) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", 10);
        map.put("pageIndex", 1);
        map.put("ownerId", resourceId);
        map.put("type", "2");
        map.put("userId", BaseApp.userSP.getString("userId", ""));
        OkhttpUtils.getInstener().doPostJson(Api.GetCommentList, map, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                try {
                    DY_CommentDataBean bean = GsonUtils.getInstance().json2Bean(result, DY_CommentDataBean.class);
                    if (bean.getStatus() == 0) {
                        List<DY_CommentDataBean.DataBean.ListBean> list = bean.getData().getList();
                        holder.commentRec.setLayoutManager(new LinearLayoutManager(activity));
                        holder.commentRec.setAdapter(new DouYinCommentRecAdapter(activity, list));
                        holder.commentRec.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(activity, bean.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.d("DouYinRecAdapter", "获取评论 解析异常 --> " + e, e);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("DouYinRecAdapter", "获取评论 失败 --> " + e);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    //评论成功后刷新该条评论
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComment(CommentStatusEB commentStatusEB) {
        // NO_POSITION is checked because the holder may no longer be bound when the event arrives;
        // the resource id is then looked up by the holder's current adapter position.
        if ("refreshData".equals(commentStatusEB.getCommentStatus()) && commentHolder != null
                && commentHolder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
            loadComment(commentHolder, dataList.get(commentHolder.getBindingAdapterPosition()).getResourceId());
        }
    }

    //DouYinActivity 暂停 "020" / 恢复 "010"
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageState(String state) {
        // Every String posted on the default bus reaches this subscriber; any value other than
        // these two is ignored.
        if ("020".equals(state)) {
            GSYVideoManager.onPause();
        } else if ("010".equals(state)) {
            GSYVideoManager.onResume();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public StandardGSYVideoPlayer video_player;
        public View video_player_Pause;
        public SimpleDraweeView video_player_Thumb;   //封面, 放在播放器的封面层 (未播放时显示)
        private final View touch;
        private final ImageView commentImg;
        private final TextView author, title, input;
        private final RecyclerView commentRec;

        public ViewHolder(@NonNull View view) {
            super(view);
            video_player = view.findViewById(R.id.item_douyin_player);
            video_player_Pause = view.findViewById(R.id.item_douyin_pause);
            // The cover view is created in code and handed to the player as its thumb view, so it
            // does not come from the row layout.
            video_player_Thumb = new SimpleDraweeView(view.getContext());
            video_player.setThumbImageView(video_player_Thumb);
            touch = view.findViewById(R.id.item_douyin_touch);
            commentImg = view.findViewById(R.id.item_douyin_comment);
            author = view.findViewById(R.id.item_douyin_author);
            title = view.findViewById(R.id.item_douyin_title);
            input = view.findViewById(R.id.item_douyin_input);
            commentRec = view.findViewById(R.id.item_douyin_commentRec);
        }
    }
}
