/*
 * Shows an event's picture and description and lets a logged-in user cast a vote for one piece of
 * content in that event. ARouter fills the annotated fields from the route, and initView loads
 * them into the views. initView also enables the vote button only while the event state is 1, and
 * the shared onClick routes back and vote taps. A vote first checks login status and sends the
 * user to login if needed; otherwise it posts the event id, content id and stored user id as JSON
 * and shows the server's desc text as a toast.
 */
package com.galravio.module_event;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.UserStatusUtils;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/module_event/EventVoteActivity")
public class EventVoteActivity extends AppCompatActivity implements View.OnClickListener {
    //标题栏
    private ImageView eventVote_back;//返回
    private LinearLayout eventData_title_layout;//标题栏

    private TextView eventVote_Vote;//投票按钮
    private SimpleDraweeView eventVote_pic;//活动图片
    private TextView eventVote_Msg;//活动简介

    @Autowired
    public String eventId;//活动Id
    @Autowired
    public String contentId;//作品Id
    @Autowired
    public String eventPic;//活动图片
    @Autowired
    public String eventIconPic;//活动低清icon图片
    @Autowired
    public String eventMsg;//活动简介
    /**
     * Keeps its default of 0 when the route gives no value, which leaves the vote button disabled.
     */
    @Autowired
    public int eventState;//活动状态 1 进行中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_event_vote);
        // Runs after setContentView and before initView, because initView reads every injected
        // field.
        ARouter.getInstance().inject(this);
        initView();
    }

    private void initView() {
        eventVote_back = findViewById(R.id.eventVote_back);
        eventVote_back.setOnClickListener(this);
        eventData_title_layout = findViewById(R.id.eventData_title_layout);
        eventVote_Vote = findViewById(R.id.eventVote_Vote);
        eventVote_pic = findViewById(R.id.eventVote_pic);
        eventVote_Msg = findViewById(R.id.eventVote_Msg);

        // eventIconPic is passed as the low-resolution source ahead of eventPic; if eventPic is
        // empty, both sources are empty even when an icon URL exists, leaving the placeholder.
        if (eventPic != null && eventPic.length() > 0) {
            if (eventIconPic != null && eventIconPic.length() > 0) {
                FrescoUtils.setFrescoImg(eventVote_pic, eventIconPic, eventPic, AppResource.AppMipmap.perch_pic_big, new ScalingUtils.ScaleType[]{ScalingUtils.ScaleType.FIT_CENTER});//活动图片
            } else {
                FrescoUtils.setFrescoImg(eventVote_pic, "", eventPic, AppResource.AppMipmap.perch_pic_big, new ScalingUtils.ScaleType[]{ScalingUtils.ScaleType.FIT_CENTER});//活动图片
            }
        } else {
            FrescoUtils.setFrescoImg(eventVote_pic, "", "", AppResource.AppMipmap.perch_pic_big, new ScalingUtils.ScaleType[]{ScalingUtils.ScaleType.FIT_CENTER});//活动图片
        }
        eventVote_Msg.setText(eventMsg);//活动简介
        // Only state 1 attaches the click listener, so in any other state the greyed button
        // ignores taps rather than showing a message.
        if (eventState == 1) {
            eventVote_Vote.setBackgroundResource(AppResource.AppDrawable.app_theme_button_bg_radius_25);
            eventVote_Vote.setTextColor(Color.WHITE);
            eventVote_Vote.setOnClickListener(this);
        } else {
            eventVote_Vote.setBackgroundResource(R.drawable.app_button_cannot_click_bg_radius_25);
            eventVote_Vote.setTextColor(Color.parseColor("#7f7f7f"));
        }
    }

    @Override
    public void onClick(View view) {
        // Both checks run on every tap, but the ids differ, so at most one branch acts.
        if (view.getId() == R.id.eventVote_back) {//返回
            finish();
        }
        if (view.getId() == R.id.eventVote_Vote) {//投票
            UserStatusUtils userStatusUtils = UserStatusUtils.getInstance();
            // A logged-out user is sent to login and this tap sends no vote.
            if (!userStatusUtils.checkLogingStatus()) {
                LoginUtils.getInstance().toLogin(this);
            } else {
                doEventVote();
            }
        }
    }

    /**
     * Sends one vote request per call; nothing here blocks repeat taps, so each tap sends another.
     */
    private void doEventVote() {
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", eventId);
        map.put("contentId", contentId);
        // A missing stored userId is sent as an empty string rather than left out.
        map.put("userId", BaseApp.userSP.getString("userId", ""));
        Log.d("EventVoteActivity", "活动投票 确定投票 参数 eventId --> " + eventId);
        Log.d("EventVoteActivity", "活动投票 确定投票 参数 contentId --> " + contentId);
        Log.d("EventVoteActivity", "活动投票 确定投票 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
        Log.d("EventVoteActivity", "活动投票 确定投票 接口 Api.Event_Vote --> " + Api.Event_Vote);
        OkhttpUtils.getInstener().doPostJson(Api.Event_Vote, map, new OnNetListener() {
            @Override
            public void OnSuccess(String content) {
                Log.d("EventVoteActivity", "活动投票 确定投票 成功 --> " + content);
                Map<String, Object> map = GsonUtils.getInstance().fromJson(content);
                // The unboxing cast needs status to arrive as a Double; a missing status throws a
                // NullPointerException and any other type a ClassCastException. Either status
                // value shows the server's desc text.
                if ((double) map.get("status") == 0) {
                    Toast.makeText(EventVoteActivity.this, (String) map.get("desc"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(EventVoteActivity.this, (String) map.get("desc"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // Network failures are only logged, so the user gets no feedback.
                Log.d("EventVoteActivity", "活动投票 确定投票 失败 --> " + e);
            }
        });
    }

    //状态栏透明
    protected void setStatusBarFullTransparent() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //黑色字体的状态栏
        if (ColorUtils.calculateLuminance(Color.parseColor("#FFFFFF")) >= 0.5) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // On Lollipop and later this overrides the transparent color set earlier with opaque
        // white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }
    }
}
