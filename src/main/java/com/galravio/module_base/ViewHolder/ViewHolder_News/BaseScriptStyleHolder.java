/*
 * Base holder for script rows shown by CustomLayoutAdapter: each subclass binds its bean in
 * setData and can reuse the two helpers here. setViewClick installs a click listener that uses
 * ARouter to open a detail page chosen by releaseSourceType, passing the resource id, title or
 * link it needs. setReadingVolumeText shows or hides the read count according to the global
 * AppResource.AppOther switches. The context given to the constructor is the one every navigation
 * call uses.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_base.Api.ARouterPagePath;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;

import java.util.ArrayList;

/**
 * 稿件列表 (CustomLayoutAdapter) 的条目基类: 点击按稿件类型 (releaseSourceType) 打开详情, 阅读量显示
 */
public abstract class BaseScriptStyleHolder extends RecyclerView.ViewHolder {

    /**
     * Context handed to ARouter's navigation calls in setViewClick.
     */
    private final Context context;

    public BaseScriptStyleHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
    }

    /**
     * Generic so each subclass casts the bean it expects; CustomLayoutAdapter passes a
     * ColumnChildBean.ScriptsBean.
     */
    public abstract <T> void setData(T t);

    /**
     * 1 新闻 / 2 视频 / 3 图集 / 4 外链 / 5 短视频 / 6 广播 / 7 电视直播
     */
    public void setViewClick(final ColumnChildBean.ScriptsBean bean) {
        // Calling this again on each bind replaces the previous listener, so a recycled row opens
        // the bean it shows now; the bean is captured as a final parameter.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes with no case here, including 1 (news) and any unknown value, fall through
                // to default and open PlayNewsActivity.
                switch (bean.getReleaseSourceType()) {
                    case 2:
                        ARouter.getInstance().build(ARouterPagePath.Activity.PlayVideoActivity)
                                .withString("resourceId", bean.getResourceId())
                                .withInt("type", bean.getReleaseSourceType())
                                .navigation(context);
                        break;
                    case 3:
                        ARouter.getInstance().build(ARouterPagePath.Activity.PlayImagesActivity)
                                .withString("resourceId", bean.getResourceId())
                                .withString("imagesTitle", bean.getTitle())
                                .navigation(context);
                        break;
                    case 4:
                        ARouter.getInstance().build(ARouterPagePath.Activity.WebActivity)
                                .withString("webUrl", bean.getLinkUrl())
                                .navigation(context);
                        break;
                    case 5:
                        // 单条短视频: 不带栏目, 不再加载更多
                        ArrayList<ColumnChildBean.ScriptsBean> list = new ArrayList<>();
                        list.add(bean);
                        // The same one-item list goes in as dataList and as a separate copy under
                        // paramList, so the two extras are distinct list objects; position 0
                        // selects the only entry.
                        ARouter.getInstance().build(ARouterPagePath.Activity.DouYinActivity)
                                .withSerializable("dataList", list)
                                .withSerializable("paramList", new ArrayList<>(list))
                                .withInt("position", 0)
                                .navigation(context);
                        break;
                    case 6:
                        ARouter.getInstance().build(ARouterPagePath.Activity.PlayBroadcastActivity)
                                .withString("resourceId", bean.getResourceId())
                                .navigation(context);
                        break;
                    case 7:
                        ARouter.getInstance().build(ARouterPagePath.Activity.PlayLiveActivity)
                                .withString("resourceId", bean.getResourceId())
                                .navigation(context);
                        break;
                    // The default route also passes the raw type, so the news page receives
                    // whatever code the bean carried.
                    default:
                        ARouter.getInstance().build(ARouterPagePath.Activity.PlayNewsActivity)
                                .withString("resourceId", bean.getResourceId())
                                .withInt("type", bean.getReleaseSourceType())
                                .navigation(context);
                        break;
                }
            }
        });
    }

    /**
     * 阅读量 "n阅读": 关闭阅览 (isShowReading) 时隐藏; 图集 / 外链另受 atlasPageView / outerLinkPageView 控制
     */
    public void setReadingVolumeText(TextView textView, ColumnChildBean.ScriptsBean bean) {
        // Every gate must pass: with isShowReading true, a type 3 bean shows only if atlasPageView
        // is true, a type 4 only if outerLinkPageView is true, and a type 1 ignores both.
        boolean show = AppResource.AppOther.isShowReading
                && (bean.getReleaseSourceType() != 3 || AppResource.AppOther.atlasPageView)
                && (bean.getReleaseSourceType() != 4 || AppResource.AppOther.outerLinkPageView);
        textView.setVisibility(show ? View.VISIBLE : View.GONE);
        // Text is cleared when hidden, so a recycled TextView keeps no older count; a pageViews of
        // 120 shows as "120阅读".
        textView.setText(show ? bean.getPageViews() + "阅读" : "");
    }
}
