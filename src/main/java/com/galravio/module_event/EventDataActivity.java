/*
 * Shows one activity. On every resume it posts the activity id and the user id to Api.Event_Info,
 * stores a status-0 reply in eventData, and draws it as a title, a header image and a two-column
 * grid of works. eventData is the shared state that the intro button and toVote read later, so
 * both do nothing until the first successful load. ARouter must inject activityId in onCreate
 * before onResume sends the request. Tapping a work or its vote button routes to the vote page
 * with that work's fields.
 */
package com.galravio.module_event;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Api.ARouterPagePath;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.StatusBarUtil;
import com.galravio.module_event.adapter.EventDataRecAdapter;
import com.galravio.module_event.bean.EventDataBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动详情 (activity/detail): 活动图片, 简介入口 (EventMsgActivity) 及作品列表; 作品或其投票按钮进入投票页 EventVoteActivity
 */
@Route(path = "/module_event/EventDataActivity")
public class EventDataActivity extends AppCompatActivity {

    private TextView eventData_title;
    private SimpleDraweeView eventData_pic;
    private RecyclerView eventData_rec;

    @Autowired
    public String activityId;//活动Id

    /**
     * Last activity loaded successfully. It is null until the first status-0 reply and is replaced
     * by each later one.
     */
    private EventDataBean.DataBean eventData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_data);
        StatusBarUtil.setStatusBarFullTransparent(this);
        // Injection must run here, before onResume, because initData reads activityId.
        ARouter.getInstance().inject(this);

        ((ImageView) findViewById(R.id.eventData_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        eventData_title = findViewById(R.id.eventData_title);
        eventData_pic = findViewById(R.id.eventData_pic);
        eventData_rec = findViewById(R.id.eventData_rec);
        eventData_rec.setLayoutManager(new GridLayoutManager(this, 2));
        findViewById(R.id.eventData_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against taps that arrive before the first load returns. The intro page
                // gets the full image, the low-res image and the info text.
                if (eventData != null) {
                    ARouter.getInstance().build(ARouterPagePath.Activity.EventMsgActivity)
                            .withString("eventPic", eventData.getHeadPath())
                            .withString("eventLowPic", eventData.getHeadIconPath())
                            .withString("eventMsg", eventData.getInfo())
                            .navigation(EventDataActivity.this);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到本页都重新获取, 投票后票数随之更新
        initData();
    }

    /**
     * userId falls back to an empty string when none is stored, so the request is still sent for a
     * logged-out user.
     */
    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", activityId);
        map.put("userId", BaseApp.userSP.getString("userId", ""));
        OkhttpUtils.getInstener().doPostJson(Api.Event_Info, map, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Log.d("EventDataActivity", "获取活动详情 成功 --> " + result);
                try {
                    EventDataBean eventDataBean = GsonUtils.getInstance().json2Bean(result, EventDataBean.class);
                    // Only status 0 counts as success. Any other status shows the server's desc as
                    // a toast and leaves the previous screen as it was.
                    if (eventDataBean.getStatus() == 0) {
                        showData(eventDataBean.getData());
                    } else {
                        Toast.makeText(EventDataActivity.this, eventDataBean.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Failures while parsing or drawing are only logged, so the screen keeps
                    // whatever it showed before.
                    Log.d("EventDataActivity", "获取活动详情 解析异常 --> " + e, e);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("EventDataActivity", "获取活动详情 失败 --> " + e);
            }
        });
    }

    private void showData(EventDataBean.DataBean data) {
        // Stored before the adapter is built, so toVote, which adapter clicks call, indexes the
        // same content list the adapter shows.
        eventData = data;
        eventData_title.setText(data.getTitle());
        // headIconPath goes in as the low-res image and headPath as the full one, the same pairing
        // sent to the intro page, with a large placeholder as the fallback.
        FrescoUtils.setFrescoImg(eventData_pic, data.getHeadIconPath(), data.getHeadPath(), AppResource.AppMipmap.perch_pic_big);
        // 适配器只持有一个 DataBean, 每次重新创建; 监听需在设置适配器前设好
        EventDataRecAdapter eventDataRecAdapter = new EventDataRecAdapter(this, data);
        eventDataRecAdapter.setOnItemClickListener(new EventDataRecAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                toVote(postion);
            }
        });
        eventDataRecAdapter.setOnClickListener(new EventDataRecAdapter.OnClickListener() {
            @Override
            public void onClick(int postion) {
                toVote(postion);
            }
        });
        eventData_rec.setAdapter(eventDataRecAdapter);
    }

    /**
     * position is the adapter position of a work. It is valid for eventData.getContent() because
     * the adapter was built from this same DataBean. state is forwarded as is, where 1 means the
     * activity is in progress.
     */
    private void toVote(int position) {
        EventDataBean.DataBean.ContentBean content = eventData.getContent().get(position);
        ARouter.getInstance().build(ARouterPagePath.Activity.EventVoteActivity)
                .withString("eventId", eventData.getActivityId())
                .withString("contentId", content.getContentId())
                .withString("eventPic", content.getHeadPath())
                .withString("eventIconPic", content.getHeadIconPath())
                .withString("eventMsg", content.getInfo())
                .withInt("eventState", eventData.getState())
                .navigation(this);
    }
}
