/*
 * Shows one fact entry in detail, with its comment list below it and a box for posting a new
 * comment. onCreate makes the status bar white with dark icons, lets ARouter fill dataBean, binds
 * the views, then renders the entry through a shared view holder and asks PageUtils to place a
 * comment page, keyed by the entry's id, into the list container. Sending posts the trimmed text
 * as JSON and, on success, broadcasts a refreshData CommentStatusEB. Scrolling to the end
 * broadcasts isCommentLoadMore, and the footer spinner stops only when an isLoadMoreFinish event
 * comes back on the bus. The isInNet flag blocks a second send until the pending request answers.
 */
package com.galravio.module_fact;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.FactListBean;
import com.galravio.module_base.Bean.eventBusBean.CommentStatusEB;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.ViewHolder.ViewHolderHelper;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.PageUtils;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_base.view.MyWidgetView.custom.CustomHeader;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so callers must supply the entry as the "dataBean"
 * extra for injection to fill the field below.
 */
@Route(path = "/module_fact/FactMsgActivity")
public class FactMsgActivity extends AppCompatActivity implements View.OnClickListener, OnLoadMoreListener {


    private Pattern pattern;
    private ImageView factMsgback;
    private TextView factMsgtitle;
    private LinearLayout factMsgtitle_layout;

    private LinearLayout factMsg_factDataLayout_Parent;
    private RelativeLayout factMsg_factDataLayout;

    private ImageView factMsg_sendComment;
    private EditText factMsg_edComment;
    private TextView factMsg_edComment_size;
    private RelativeLayout factMsg_sendComment_layout;

    private SmartRefreshLayout factMsg_SmartRefreshLayout;
    private FrameLayout factMsg_comment_list_Layout;

    /**
     * Read by both initData and sendComment without a null check, so it must be injected before
     * either runs.
     */
    @Autowired(name = "dataBean")
    public FactListBean.DataBean.ListBean dataBean;

    /**
     * True while a comment request is in flight; set just before the POST and cleared in both
     * callbacks.
     */
    private boolean isInNet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();

        setContentView(R.layout.activity_fact_msg);
        // The guard avoids a second registration of the same subscriber, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        // Must come before initData, which reads dataBean.getPersonalnewsId(); without injection
        // the field stays null.
        ARouter.getInstance().inject(this);

        initView();
        initData();
    }

    protected void setStatusBarFullTransparent() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }


        // White has luminance 1.0, so the dark-icon branch is always taken; setSystemUiVisibility
        // replaces the flags rather than adding to them, so only LIGHT_STATUS_BAR remains set.
        if (ColorUtils.calculateLuminance(Color.parseColor("#" + "FFFFFF")) >= 0.5) {
            //调整为黑色

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            //调整为白色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // This replaces the transparent colour set above, so on Lollipop and later the bar
            // ends up solid white.
            window.setStatusBarColor(Color.parseColor("#" + "FFFFFF"));
        }

    }

    private void initView() {
        factMsgback = findViewById(R.id.factMsgback);
        factMsgback.setOnClickListener(this);
        factMsgtitle = findViewById(R.id.factMsgtitle);
        factMsgtitle_layout = findViewById(R.id.factMsgtitle_layout);

        factMsg_sendComment = findViewById(R.id.factMsg_sendComment);
        factMsg_sendComment.setOnClickListener(this);
        factMsg_edComment = findViewById(R.id.factMsg_edComment);
        factMsg_edComment_size = findViewById(R.id.factMsg_edComment_size);

        factMsg_factDataLayout_Parent = findViewById(R.id.factMsg_factDataLayout_Parent);
        factMsg_factDataLayout = findViewById(R.id.factMsg_factDataLayout);

        factMsg_sendComment_layout = findViewById(R.id.factMsg_sendComment_layout);

        factMsg_SmartRefreshLayout = findViewById(R.id.factMsg_SmartRefreshLayout);
        factMsg_comment_list_Layout = findViewById(R.id.factMsg_comment_list_Layout);
        // Only paging is used: pull-to-refresh is off, so the custom header is never shown, and
        // the ClassicsFooter drives onLoadMore.
        factMsg_SmartRefreshLayout.setEnableRefresh(false);
        factMsg_SmartRefreshLayout.setOnLoadMoreListener(this);
        factMsg_SmartRefreshLayout.setRefreshHeader(new CustomHeader(this));
        factMsg_SmartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));

        addTextChangedListener();
    }


    private void initData() {
        // With a non-null root, inflate attaches the item layout to the container and returns the
        // container, so the view holder finds the item's views through it.
        View factDataItemView = LayoutInflater.from(this).inflate(com.galravio.module_base.R.layout.item_fact_list, factMsg_factDataLayout);
        ViewHolderHelper.getInstance().getFact_List_Data_ViewHolder(this, factDataItemView).setData(dataBean, 0);

        Map<String, String> map = new HashMap<>();
        map.put("pageType", "CommentFragment");
        map.put("ownerId", dataBean.getPersonalnewsId());
        // The same type value "11" is sent with new comments, so the list page and the posts refer
        // to the same kind of owner.
        map.put("type", "11");
        PageUtils.getInstance().selectFragment(this, getSupportFragmentManager(), R.id.factMsg_comment_list_Layout, map);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.factMsgback) {
            finish();
        }
        if (v.getId() == R.id.factMsg_sendComment) {
            // A tap while a request is pending does nothing, which prevents duplicate posts from
            // repeated taps.
            if (!isInNet) sendComment();
        }
    }


    private void sendComment() {
        if (UserStatusUtils.getInstance().checkLogingStatus()) {
            // Text is trimmed before the check, so input made only of spaces counts as empty and
            // gets the toast below.
            if (factMsg_edComment.getText().toString().trim().length() > 0) {
                isInNet = true;
                Map<String, Object> map = new HashMap<>();
                map.put("content", factMsg_edComment.getText().toString().trim());
                map.put("ownerId", dataBean.getPersonalnewsId());
                // Falls back to an empty string when no userId is stored.
                map.put("userId", BaseApp.userSP.getString("userId", ""));

                // The title is sent only when the entry has non-empty info; otherwise the key is
                // left out of the body.
                if (dataBean.getInfo() != null && dataBean.getInfo().length() > 0) {
                    map.put("title", dataBean.getInfo());
                    Log.d("FactMsgActivity", "发送评论 参数 title --> " + dataBean.getInfo());
                }
                map.put("type", "11");

                Log.d("FactMsgActivity", "发送评论 参数 content --> " + factMsg_edComment.getText().toString().trim());
                Log.d("FactMsgActivity", "发送评论 参数 ownerId --> " + dataBean.getPersonalnewsId());
                Log.d("FactMsgActivity", "发送评论 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
                Log.d("FactMsgActivity", "发送评论 接口 Api.SendComment --> " + Api.SendComment);
                OkhttpUtils.getInstener().doPostJson(Api.SendComment, map, new OnNetListener() {
                    @Override
                    public void OnSuccess(String reultJson) {
                        Log.d("FactMsgActivity", "发送评论 成功 --> " + reultJson);
                        Map<String, Object> fromJson = GsonUtils.getInstance().fromJson(reultJson);
                        // Gson's untyped map parsing turns JSON numbers into Double, hence the
                        // cast; a status of 0 means success, and any other value shows the
                        // server's desc text.
                        if ((double) fromJson.get("status") == 0) {
                            Toast.makeText(FactMsgActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                            // Clearing the box also fires afterTextChanged, which resets the
                            // counter to "0/50".
                            factMsg_edComment.setText("");
                            CommentStatusEB commentStatusEB = new CommentStatusEB();
                            commentStatusEB.setCommentStatus("refreshData");
                            // Asks any subscriber on the default bus to reload comments; this
                            // activity itself ignores refreshData.
                            EventBus.getDefault().post(commentStatusEB);
                        } else {
                            Toast.makeText(FactMsgActivity.this, (String) fromJson.get("desc"), Toast.LENGTH_SHORT).show();
                        }
                        // Cleared after either outcome, so the user can send again even when the
                        // server rejects the comment.
                        isInNet = false;
                    }

                    @Override
                    public void OnFailed(Exception error) {
                        Log.d("FactMsgActivity", "发送评论 失败 --> " + error);
                        Toast.makeText(FactMsgActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                        isInNet = false;
                    }
                });
            } else
                Toast.makeText(this, "不能发送空评论", Toast.LENGTH_SHORT).show();
        } else LoginUtils.getInstance().toLogin(this);
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Paging is delegated through the bus; the footer keeps spinning until an isLoadMoreFinish
        // event arrives.
        CommentStatusEB commentStatusEB = new CommentStatusEB();
        commentStatusEB.setCommentStatus("isCommentLoadMore");
        EventBus.getDefault().post(commentStatusEB);
    }

    /**
     * MAIN delivery means finishLoadMore runs on the UI thread even when the event is posted from
     * a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CommentStatusEB event) {
        Log.d("我的Event", "调用case " + event.getCommentStatus());
        // This activity also receives the events it posts itself, such as refreshData and
        // isCommentLoadMore, and ignores every status except isLoadMoreFinish.
        if (event.getCommentStatus().equals("isLoadMoreFinish")) {
            factMsg_SmartRefreshLayout.finishLoadMore();
        }
    }


    private void addTextChangedListener() {
        factMsg_edComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Login is checked only when the finger lifts, so a tap on the box by a logged-out
                // user opens the login screen.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!UserStatusUtils.getInstance().checkLogingStatus()) {
                        LoginUtils.getInstance().toLogin(FactMsgActivity.this);
                        // Returning true consumes the tap, so the EditText does not get focus or
                        // open the keyboard for it; returning false below lets normal handling
                        // continue.
                        return true;
                    }
                }
                return false;
            }
        });

        factMsg_edComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                Integer integer = s.toString().length();
                // Counts raw characters, spaces included: typing "hi " shows "3/50", although
                // sendComment later trims the text.
                factMsg_edComment_size.setText(s.toString().length() + "/50");
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Releases every Jzvd player before the activity is torn down, so no video keeps playing
        // after the screen closes; and leaves the bus joined in onCreate.
        Jzvd.releaseAllVideos();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
