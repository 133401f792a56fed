/*
 * RecyclerView row that binds one fact-report ListBean. The constructor looks up the views once;
 * setData then fills the name, time and text, shows a three-column picture grid or a video player
 * depending on type, and draws the like state and comment count. Tapping a picture opens the image
 * viewer route with all paths joined by commas. Tapping like sends a request only when the user is
 * logged in and otherwise opens login. like() writes the returned likeFlag and likeCount back into
 * the same bean and redraws through showLike, so the screen and the list data stay in step.
 */
package com.galravio.module_base.ViewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Api.ARouterPagePath;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.FactListBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.R;
import com.galravio.module_base.adapter.MyRecyclerAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_base.utils.ToastUtils;
import com.galravio.module_base.utils.UserStatusUtils;

import java.util.HashMap;
import java.util.Map;

import cn.jzvd.JzvdStd;

/**
 * 爆料条目: 头像、昵称、时间、文字, 图片 (点击看大图) 或视频, 点赞 (需登录), 评论数
 */
public class FactListDataHolder extends RecyclerView.ViewHolder {

    private final Context context;
    private final SimpleDraweeView itemFact_head;
    private final TextView itemFact_name, itemFact_time, itemFact_info, itemFact_likeCount, itemFact_commentCount;
    private final RecyclerView itemFact_pics;
    private final JzvdStd itemFact_video;
    private final ImageView itemFact_like;

    public FactListDataHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        itemFact_head = itemView.findViewById(R.id.itemFact_head);
        itemFact_name = itemView.findViewById(R.id.itemFact_name);
        itemFact_time = itemView.findViewById(R.id.itemFact_time);
        itemFact_info = itemView.findViewById(R.id.itemFact_info);
        itemFact_pics = itemView.findViewById(R.id.itemFact_pics);
        itemFact_video = itemView.findViewById(R.id.itemFact_video);
        itemFact_like = itemView.findViewById(R.id.itemFact_like);
        itemFact_likeCount = itemView.findViewById(R.id.itemFact_likeCount);
        itemFact_commentCount = itemView.findViewById(R.id.itemFact_commentCount);
        // Set once here, not on each bind; rebinding only swaps adapters, so the grid stays at
        // three columns.
        itemFact_pics.setLayoutManager(new GridLayoutManager(context, 3));
    }

    public void setData(final FactListBean.DataBean.ListBean bean, int position) {
        FrescoUtils.setFrescoImg(itemFact_head, bean.getHeadIconPath(), bean.getHeadPath(), AppResource.AppMipmap.perch_pic_small, true);
        // Nick is preferred; a null or empty nick falls back to name.
        itemFact_name.setText(TextUtils.isEmpty(bean.getNick()) ? bean.getName() : bean.getNick());
        // createTime is a long of seconds; concatenating it with an empty string gives its decimal
        // text, so 12345 becomes "12345".
        itemFact_time.setText(MyTimeUtil.getStandardDateListDetails(bean.getCreateTime() + ""));
        itemFact_info.setText(bean.getInfo());
        // Visibility is set on every bind because rows are reused: a row that showed text must
        // hide it when the new bean has none.
        itemFact_info.setVisibility(TextUtils.isEmpty(bean.getInfo()) ? View.GONE : View.VISIBLE);

        // "1" 图片, "2" 视频
        boolean hasPics = "1".equals(bean.getType()) && bean.getPathList() != null && !bean.getPathList().isEmpty();
        // Also set on each bind; a recycled row that showed pictures is hidden for a text or video
        // bean, even though its old adapter stays attached.
        itemFact_pics.setVisibility(hasPics ? View.VISIBLE : View.GONE);
        if (hasPics) {
            // A new adapter is made on every bind and wraps the bean's own path list; each cell
            // loads its path with an empty first URL argument.
            MyRecyclerAdapter<String> picAdapter = new MyRecyclerAdapter<String>(context, bean.getPathList(), R.layout.item_fact_pic) {
                @Override
                protected void convert(ViewHolder holder, String data, int pos) {
                    FrescoUtils.setFrescoImg(holder.<SimpleDraweeView>getView(R.id.itemFactPic_img), "", data, AppResource.AppMipmap.perch_pic_small);
                }
            };
            picAdapter.setOnItemClick(new MyRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View itemView, int pos) {
                    // Sends the full list as one comma-joined string plus the tapped index; for
                    // example, paths a, b, c and a tap on the second cell give imageUrls "a,b,c"
                    // and position 1.
                    ARouter.getInstance().build(ARouterPagePath.Activity.PlayImagesActivity)
                            .withString("imageUrls", TextUtils.join(",", bean.getPathList()))
                            .withInt("position", pos)
                            .withString("imagesTitle", bean.getInfo())
                            .navigation(context);
                }
            });
            itemFact_pics.setAdapter(picAdapter);
        }
        // A video needs type "2" and a non-empty URL; an empty URL hides the player even for a
        // video item.
        boolean hasVideo = "2".equals(bean.getType()) && !TextUtils.isEmpty(bean.getVideoUrl());
        itemFact_video.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        if (hasVideo) {
            // Called only when the player is shown, with an empty title.
            itemFact_video.setUp(bean.getVideoUrl(), "");
        }

        // The like state is drawn from the bean on each bind, so a rebound row shows the bean's
        // latest values.
        showLike(bean);
        itemFact_commentCount.setText(String.valueOf(bean.getCommentCount()));
        // A new listener on every bind captures this bean and replaces the one left from the row's
        // previous item.
        itemFact_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserStatusUtils.getInstance().checkLogingStatus()) {
                    like(bean);
                } else {
                    // The cast needs the holder to have been built with an AppCompatActivity as
                    // its context; any other Context throws ClassCastException here.
                    LoginUtils.getInstance().toLogin((AppCompatActivity) context);
                }
            }
        });
    }

    private void showLike(FactListBean.DataBean.ListBean bean) {
        // Only the exact string "1" shows the liked icon; null or any other value shows the
        // unliked one.
        itemFact_like.setImageResource("1".equals(bean.getLikeFlag()) ? R.mipmap.playvideos_iszan : R.mipmap.playvideos_zan);
        itemFact_likeCount.setText(String.valueOf(bean.getLikeCount()));
    }

    /* 点赞 / 取消点赞 */
    private void like(final FactListBean.DataBean.ListBean bean) {
        Map<String, Object> map = new HashMap<>();
        // Read from the shared user preferences with an empty-string default, so a missing id is
        // sent as "".
        map.put("userId", BaseApp.userSP.getString("userId", ""));
        map.put("personalnewsId", bean.getPersonalnewsId());
        OkhttpUtils.getInstener().doPostJson(Api.Fact_Like, map, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                try {
                    Map<String, Object> res = GsonUtils.getInstance().fromJson(result);
                    // Numbers in the parsed map are expected as Double, so status 0 arrives as 0.0
                    // and auto-unboxes for the comparison; a missing or non-numeric status throws
                    // and lands in the catch below.
                    if ((Double) res.get("status") == 0) {
                        Map<String, Object> data = (Map<String, Object>) res.get("data");
                        // Changing the bean itself keeps the adapter's list item in step, so a
                        // later rebind also shows the new state.
                        bean.setLikeFlag((String) data.get("likeFlag"));
                        // likeCount arrives as a Double such as 12.0, and intValue turns it into
                        // 12.
                        bean.setLikeCount(((Double) data.get("likeCount")).intValue());
                        showLike(bean);
                    } else {
                        ToastUtils.show((String) res.get("desc"));
                    }
                } catch (Exception e) {
                    // Any parse or cast problem, including a missing data map, ends here with the
                    // same message as a network failure, and the icon is not redrawn.
                    ToastUtils.show("点赞失败");
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // Network failure: only a message is shown, and neither the bean nor the views
                // change.
                ToastUtils.show("点赞失败");
            }
        });
    }
}
