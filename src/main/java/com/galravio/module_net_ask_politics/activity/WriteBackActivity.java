/*
 * Lets the user post a reply to a politics item whose id and title arrive as routed extras. Commit
 * trims the text, rejects an empty reply with a centred toast, and otherwise calls createReply
 * with userId, politicsId and the content. On status "0" it opens the detail screen for the same
 * politicsId with CLEAR_TOP, then finishes. Any other status shows the server's desc message; a
 * transport failure is only logged.
 */
package com.galravio.module_net_ask_politics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galravio.module_base.Api.ARouterPagePath;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.StatusBarUtil;
import com.galravio.module_base.utils.ToastUtils;
import com.galravio.module_net_ask_politics.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 提问人回复 (politics/createreply); 成功后回到详情页并重新加载, 新回复显示在对话列表中
 */
@Route(path = "/module_net_ask_politics/WriteBackActivity")
public class WriteBackActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = "WriteBackActivity";

    /**
     * The name must match the extra key the caller puts on the route; injection in onCreate fills
     * the field before it is used.
     */
    @Autowired(name = "politicsId")
    String politicsId;
    @Autowired(name = "title")
    String title;
    private EditText writeBackContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarFullTransparent(this);//透明沉浸式
        setContentView(R.layout.activity_write_back);
        // Injection comes before title is shown at the title view below; before it runs, title is
        // null.
        ARouter.getInstance().inject(this);

        ImageView baseTopBack = findViewById(R.id.base_top_back);
        TextView baseTopTitle = findViewById(R.id.base_top_title);
        TextView writeBackTitle = findViewById(R.id.write_back_title);
        TextView writeBackCommit = findViewById(R.id.write_back_commit);
        writeBackContent = findViewById(R.id.write_back_content);

        baseTopTitle.setText("回复");
        writeBackTitle.setText(title);
        // Takes its background from the shared theme resource, so the button matches the app's
        // other primary buttons.
        writeBackCommit.setBackgroundResource(AppResource.AppDrawable.app_theme_button_bg_radius_5);
        baseTopBack.setOnClickListener(this);
        writeBackCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The else-if means each click is handled by exactly one branch.
        if (view.getId() == R.id.base_top_back) {
            finish();
        } else if (view.getId() == R.id.write_back_commit) {
            String content = writeBackContent.getText().toString().trim();
            if (content.isEmpty()) {
                ToastUtils.show("请输入回复内容", Gravity.CENTER);
            } else {
                createReply(content);
            }
        }
    }

    private void createReply(String content) {
        Map<String, Object> map = new HashMap<>();
        // The userId comes from spUtils.getUserSP(); an empty string is sent if it is absent.
        map.put("userId", BaseApp.spUtils.getUserSP().getString("userId", ""));
        map.put("politicsId", politicsId);
        map.put("content", content);
        OkhttpUtils.getInstener().doPostJson(Api.POLITICS_CREATEREPLY, map, new OnNetListener() {
            @Override
            public void OnSuccess(String str) {
                Log.e(TAG, "回复  成功---------->" + str);
                JSONObject object = JSON.parseObject(str);
                // The status is compared as text. fastjson's getString turns a numeric 0 into "0",
                // so both a number and a string pass.
                if ("0".equals(object.getString("status"))) {
                    ToastUtils.show("回复成功", Gravity.CENTER);
                    // CLEAR_TOP 关闭栈中旧的详情页并重新创建, 详情随之重新加载
                    ARouter.getInstance().build(ARouterPagePath.Activity.AdvisoryDetailsActivity)
                            .withString("politicsId", politicsId)
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigation(WriteBackActivity.this);
                    // Finishing after navigation keeps this reply screen from staying above the
                    // reloaded detail screen.
                    finish();
                } else {
                    ToastUtils.show(object.getString("desc"), Gravity.CENTER);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // Only logged; the typed reply stays in the field, so the user can tap commit
                // again.
                Log.e(TAG, "回复  失败---------->" + e.getMessage());
            }
        });
    }
}
