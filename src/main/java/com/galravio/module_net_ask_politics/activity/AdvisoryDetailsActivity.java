/*
 * Shows the detail screen for one question, fetched by posting the injected politicsId to the
 * detail endpoint. onCreate injects the route extras before initView and loadData, so the request
 * carries the caller's id. initView attaches the adapters to two empty lists. The response
 * callback fills those lists, sets the header text and re-sets the adapters so the lists redraw.
 * The returned status picks which extra views appear. The solve button posts the same id to a
 * second endpoint and updates the views in place, without reloading.
 */
package com.galravio.module_net_ask_politics.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_base.utils.StatusBarUtil;
import com.galravio.module_base.utils.ToastUtils;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_net_ask_politics.R;
import com.galravio.module_net_ask_politics.adapter.ChatListAdapter;
import com.galravio.module_net_ask_politics.adapter.ProgressListAdapter;
import com.galravio.module_net_ask_politics.bean.ChatListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/module_net_ask_politics/AdvisoryDetailsActivity")
public class AdvisoryDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag shared by both request callbacks.
     */
    private final String TAG = "AdvisoryDetailsActivity";

    private ImageView baseTopBack;
    private TextView baseTopTitle;
    private TextView advisoryDetailsName;
    private TextView advisoryDetailsStatus;
    private TextView advisoryDetailsTime;
    private TextView advisoryDetailsTitle;
    private TextView advisoryDetailsContent;
    private RecyclerView advisoryDetailsRecProgress;
    private RecyclerView advisoryDetailsRecContent;
    private View baseTopView;
    /**
     * Starts hidden. It is shown only when the question is answered and the current user asked it,
     * and hidden again after a successful solve.
     */
    private LinearLayout advisoryDetailsBottom;
    /**
     * Reply button; onClick sends it to the login screen or to the reply screen.
     */
    private TextView advisoryDetailsButHf;
    /**
     * Mark-as-solved button; onClick calls updateToSolve.
     */
    private TextView advisoryDetailsButYjj;
    private SimpleDraweeView advisoryDetailsImg;
    private TextView advisoryDetailsUnitName;
    private ProgressListAdapter progressListAdapter;
    /**
     * Backing list handed to ProgressListAdapter in initView; loadData appends the response's rate
     * list to it.
     */
    private List<ChatListBean.DataBean.MapBean.RateListBean> progressList = new ArrayList<>();
    private ImageView advisoryDetailsSolveImg;
    /**
     * Backing list handed to ChatListAdapter in initView; loadData appends the response's reply
     * list to it.
     */
    private List<ChatListBean.DataBean.MapBean.ReplyListBean> chatListBeanList = new ArrayList<>();
    private ChatListAdapter chatListAdapter;
    /**
     * Filled by ARouter from the "politicsId" extra. It is the only body field of both requests
     * and is forwarded to the reply screen.
     */
    @Autowired(name = "politicsId")
    String politicsId;
    @Autowired(name = "status")
    int status;
    /**
     * Set only after a successful detail load, so a reply tap before the response arrives forwards
     * a null title.
     */
    private String politicsTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarFullTransparent(this);//透明沉浸式
        setContentView(R.layout.activity_advisory_details);
        // Injection must come before loadData, or politicsId would still be null when it is put
        // into the request map.
        ARouter.getInstance().inject(this);
        initView();
        loadData();
    }

    private void initView() {
        baseTopBack = findViewById(R.id.base_top_back);
        baseTopTitle = findViewById(R.id.base_top_title);
        baseTopView = findViewById(R.id.base_top_view);
        advisoryDetailsImg = findViewById(R.id.advisory_details_img);
        advisoryDetailsName = findViewById(R.id.advisory_details_name);
        advisoryDetailsStatus = findViewById(R.id.advisory_details_status);
        advisoryDetailsTime = findViewById(R.id.advisory_details_time);
        advisoryDetailsUnitName = findViewById(R.id.advisory_details_unit_name);
        advisoryDetailsTitle = findViewById(R.id.advisory_details_title);
        advisoryDetailsContent = findViewById(R.id.advisory_details_content);
        advisoryDetailsRecProgress = findViewById(R.id.advisory_details_rec_progress);
        advisoryDetailsRecContent = findViewById(R.id.advisory_details_rec_content);
        advisoryDetailsBottom = findViewById(R.id.advisory_details_bottom);
        advisoryDetailsButHf = findViewById(R.id.advisory_details_but_hf);
        advisoryDetailsButYjj = findViewById(R.id.advisory_details_but_yjj);
        advisoryDetailsSolveImg = findViewById(R.id.advisory_details_solve_img);

        baseTopTitle.setText("详情");
        advisoryDetailsButHf.setBackgroundResource(AppResource.AppDrawable.app_theme_button_bg_radius_5);

        baseTopBack.setOnClickListener(this);
        advisoryDetailsButHf.setOnClickListener(this);
        advisoryDetailsButYjj.setOnClickListener(this);

        LinearLayoutManager layoutProgress = new LinearLayoutManager(this);
        advisoryDetailsRecProgress.setLayoutManager(layoutProgress);
        // Built over the list while it is still empty; rows appear once loadData appends data and
        // re-sets the adapter.
        progressListAdapter = new ProgressListAdapter(this, progressList, R.layout.item_progress_list);
        advisoryDetailsRecProgress.setAdapter(progressListAdapter);

        LinearLayoutManager layoutContent = new LinearLayoutManager(this);
        advisoryDetailsRecContent.setLayoutManager(layoutContent);
        chatListAdapter = new ChatListAdapter(this, chatListBeanList);
        advisoryDetailsRecContent.setAdapter(chatListAdapter);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("politicsId", politicsId);
        // Failures are only logged, which leaves the header empty and both lists blank.
        OkhttpUtils.getInstener().doPostJson(Api.POLITICS_POLITICSDETAIL, map, new OnNetListener() {
            @Override
            public void OnSuccess(String str) {
                Log.e(TAG, "问政详情  成功---------->" + str);
                JSONObject object = JSON.parseObject(str);
                // The server signals success with status "0"; any other value leaves every view
                // untouched.
                if ("0".equals(object.getString("status"))) {
                    ChatListBean chatListBean = JSON.parseObject(str, ChatListBean.class);
                    if (chatListBean != null && chatListBean.getData() != null && chatListBean.getData().getMap() != null) {
                        advisoryDetailsImg.setImageURI(chatListBean.getData().getMap().getHeadPath());
                        advisoryDetailsName.setText(chatListBean.getData().getMap().getQuestionerFullname());
                        // The nested choice maps 0 to the unanswered label and 1 to the answered
                        // label, and any other value falls through to the solved label.
                        advisoryDetailsStatus.setText(chatListBean.getData().getMap().getStatus() == 0 ? "状态: 未回复" :
                                chatListBean.getData().getMap().getStatus() == 1 ? "状态: 已回复" : "状态: 已解决");
                        // Appending "000" turns a seconds value into milliseconds as a string,
                        // e.g. 12 becomes "12000", before it is formatted.
                        advisoryDetailsTime.setText(MyTimeUtil.date2StringSecond(chatListBean.getData().getMap().getCreateTime() + "000"));
                        advisoryDetailsUnitName.setText("所属单位：" + chatListBean.getData().getMap().getPoliticsUnitName());
                        politicsTitle = chatListBean.getData().getMap().getPoliticsTitle();
                        advisoryDetailsTitle.setText(politicsTitle);
                        advisoryDetailsContent.setText(chatListBean.getData().getMap().getPoliticsContent());
                        // Status 0 hides the reply list. Status 2 shows the solved badge. Status 1
                        // shows the bottom buttons only when the stored userId equals the
                        // questioner id, so only the asker can reply or close the question.
                        if (chatListBean.getData().getMap().getStatus() == 0) {
                            advisoryDetailsRecContent.setVisibility(View.GONE);
                        } else if (2 == chatListBean.getData().getMap().getStatus()) {//已解决
                            advisoryDetailsSolveImg.setVisibility(View.VISIBLE);
                        } else if (1 == chatListBean.getData().getMap().getStatus()) {
                            String userId = BaseApp.spUtils.getUserSP().getString("userId", "");
                            if (userId.equals(chatListBean.getData().getMap().getQuestionerId())) {
                                advisoryDetailsBottom.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // The rate entries are appended rather than replacing old ones; this works
                    // because loadData runs once per onCreate, so the list starts empty. Setting
                    // the same adapter again makes the RecyclerView rebind with the new items.
                    if (chatListBean != null && chatListBean.getData() != null && chatListBean.getData().getMap() != null && chatListBean.getData().getMap().getRateList().size() != 0) {
                        progressList.addAll(chatListBean.getData().getMap().getRateList());
                        if (advisoryDetailsRecProgress != null) {
                            advisoryDetailsRecProgress.setAdapter(progressListAdapter);
                        }
                    }
                    if (chatListBean != null && chatListBean.getData() != null && chatListBean.getData().getMap() != null && chatListBean.getData().getMap().getReplyList().size() != 0) {
                        // Replies are appended in server order, and the adapter is re-set so the
                        // new rows are drawn.
                        chatListBeanList.addAll(chatListBean.getData().getMap().getReplyList());
                        if (chatListAdapter != null) {
                            advisoryDetailsRecContent.setAdapter(chatListAdapter);
                        }
                        // Scrolls to the newest reply. The index is at least 0 here, because this
                        // branch runs only when the reply list was non-empty.
                        advisoryDetailsRecContent.smoothScrollToPosition(chatListBeanList.size() - 1);
                    }
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.e(TAG, "问政详情  失败---------->" + e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id. The back, reply and solve views are the three that initView wires
        // to this listener.
        if (view.getId() == R.id.base_top_back) {
            finish();
        } else if (view.getId() == R.id.advisory_details_but_hf) {
            //回复
            if (!UserStatusUtils.getInstance().checkLogingStatus()) {
                // A logged-out user goes to the login screen instead of the reply screen.
                LoginUtils.getInstance().toLogin(this);
            } else {
                // The reply screen receives the question id and the title captured from the last
                // detail load.
                ARouter.getInstance().build("/module_net_ask_politics/WriteBackActivity")
                        .withString("politicsId", politicsId)
                        .withString("title", politicsTitle)
                        .navigation();
            }
        } else if (view.getId() == R.id.advisory_details_but_yjj) {
            //已解决
            updateToSolve();
        }
    }

    /**
     * 将问题标记为已解决
     */
    private void updateToSolve() {
        // Posts only the question id. On status "0" it toasts, hides the bottom buttons and shows
        // the solved badge in place; any other status shows the server's desc text as a toast.
        Map<String, Object> map = new HashMap<>();
        map.put("politicsId", politicsId);
        OkhttpUtils.getInstener().doPostJson(Api.POLITICS_UPDATETOSOLVE, map, new OnNetListener() {
            @Override
            public void OnSuccess(String str) {
                Log.e(TAG, "解决问题  成功---------->" + str);
                JSONObject object = JSON.parseObject(str);
                if ("0".equals(object.getString("status"))) {
                    ToastUtils.show("问题已解决", Gravity.CENTER);
                    advisoryDetailsBottom.setVisibility(View.GONE);
                    advisoryDetailsSolveImg.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show(object.getString("desc"), Gravity.CENTER);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.e(TAG, "解决问题  失败---------->" + e.getMessage());
            }
        });

    }

}
