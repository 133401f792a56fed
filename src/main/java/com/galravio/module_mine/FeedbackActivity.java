/*
 * Takes feedback text and an optional contact, builds a plain-text share intent and hands it to
 * the system chooser; nothing is posted to a server. The subject is the app name plus a fixed
 * suffix. The body is the text followed by the contact, the stored userId and the app version
 * name, each on its own line.
 */
package com.galravio.module_mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.utils.StatusBarUtil;
import com.galravio.module_base.utils.ToastUtils;

/**
 * 意见反馈: 服务端没有反馈接口, 反馈内容 (附联系方式与用户) 交给系统分享 (邮件 / 消息应用) 发出
 */
public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText feedback_content;
    private EditText feedback_contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarFullTransparent(this);
        setContentView(R.layout.activity_feedback);
        feedback_content = findViewById(R.id.feedback_content);
        feedback_contact = findViewById(R.id.feedback_contact);
        findViewById(R.id.feedback_back).setOnClickListener(this);
        findViewById(R.id.feedback_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feedback_back) {
            finish();
        }
        if (v.getId() == R.id.feedback_commit) {
            String content = feedback_content.getText().toString().trim();
            // Only the feedback text is required. An empty contact still adds its label line, with
            // nothing after it.
            if (content.isEmpty()) {
                ToastUtils.show("请输入反馈内容");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.getAppName() + " 意见反馈");
            intent.putExtra(Intent.EXTRA_TEXT, content + "\n\n联系方式: " + feedback_contact.getText().toString().trim()
                    + "\n用户: " + BaseApp.userSP.getString("userId", "") + "\n版本: " + AppUtils.getAppVersionName());
            // The chooser lets the user pick any app that handles text/plain. The screen finishes
            // right away, whether or not the user goes on to send.
            startActivity(Intent.createChooser(intent, "发送反馈"));
            finish();
        }
    }
}
