/*
 * Shows a notice that cancelling an account cannot be undone and, once the user confirms in a
 * dialog, posts the stored userId to Api.Login_LoinOut. onCreate styles the status bar, inflates
 * the layout and calls initView, which binds the back and confirm views and fills in the notice
 * text. Tapping confirm opens a styled MessageDialog whose OK handler sends the request. A status
 * of 0 clears the local login through UserStatusUtils and closes the screen; any other status, or
 * a network failure, is shown in a Toast.
 */
package com.galravio.module_mine;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import com.blankj.utilcode.util.AppUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.UserStatusUtils;

import java.util.HashMap;
import java.util.Map;

public class AccountCancelActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView accountCancel_back;
    private TextView accountCancel_btn;
    private TextView account_cancel_desc;
    private String desc;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_account_cancel);
        initView();
    }

    protected void initView() {
        accountCancel_back = findViewById(R.id.accountCancel_back);
        accountCancel_back.setOnClickListener(this);

        accountCancel_btn = findViewById(R.id.accountCancel_btn);
        accountCancel_btn.setOnClickListener(this);

        account_cancel_desc = findViewById(R.id.account_cancel_desc);
        // The notice is built at runtime so that AppUtils.getAppName() can insert the app's name
        // at three places in the text.
        desc = "注销账号是不可恢复的操作，注销账号后你将无法再使用本账号或找回您账号绑定的任何内容或信息（即使您使" +
                "用相同的手机号码或账号再次注册并使用），操作之前，请确认与账号相关的所有服务均已妥善处理。\n" +
                "注销账号后，您将无法再次使用该账号登录" + AppUtils.getAppName() + "客户端，您将放弃的资产和权益包括但不限于：\n" +
                "1、该账号的全部积分都将作废，却无法恢复；\n" +
                "2、该账号的全部个人资料、收藏、关注、动态、粉丝、订阅、点赞、邀请记录等都将被清空，且无法恢复；\n" +
                "3、您在"+AppUtils.getAppName()+"授权的个人信息将被删除；\n\n" +
                "请注意：注销您的" + AppUtils.getAppName() + "账号并不代表该账号注销前的所有账号行为和相关责任得到豁免或减轻。";
        account_cancel_desc.setText(desc);
    }

    @Override
    public void onClick(View view) {
        // The two checks are separate ifs, but a view has only one id, so at most one branch runs
        // per click.
        if (view.getId() == R.id.accountCancel_back) {
            finish();
        }
        if (view.getId() == R.id.accountCancel_btn) {
            // Three TextInfo objects hold font colours for the dialog's buttons, message and
            // title. They are attached through the setters on the dialog that show() returns.
            final TextInfo buttonInfo = new TextInfo();
            buttonInfo.setFontColor(Color.parseColor("#5B82E4"));

            final TextInfo messageInfo = new TextInfo();
            messageInfo.setFontColor(Color.parseColor("#999999"));

            final TextInfo titleInfo = new TextInfo();
            titleInfo.setFontColor(Color.parseColor("#333333"));
            MessageDialog.show(this, "提示", "确定要注销账户吗？", "确定", "取消")
                    .setOkButton(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            Map<String, Object> map = new HashMap<>();
                            // If no user is stored, userId falls back to an empty string and the
                            // request is still sent with that value.
                            map.put("userId", BaseApp.userSP.getString("userId",""));
                            OkhttpUtils.getInstener().doPostJson(Api.Login_LoinOut, map, new OnNetListener() {
                                @Override
                                public void OnSuccess(String result) {
                                    // This parsed response map shadows the outer request map. It
                                    // is only read inside this callback.
                                    Map<String, Object> map = GsonUtils.getInstance().fromJson(result);
                                    // The status value is cast to double, so a numeric JSON status
                                    // is expected. 0 means success; any other value shows the
                                    // server's desc text in a Toast.
                                    if ((double)map.get("status") == 0) {
                                        // The local login state is cleared before finish() closes
                                        // this screen.
                                        UserStatusUtils.getInstance().loginOut();
                                        finish();
                                    } else {
                                        Toast.makeText(AccountCancelActivity.this, (String) map.get("desc"), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void OnFailed(Exception e) {
                                    Toast.makeText(AccountCancelActivity.this, "注销失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                            // The handler returns false straight after starting the request,
                            // without waiting for the response.
                            return false;
                        }
                    })
                    .setTitleTextInfo(titleInfo)
                    .setButtonTextInfo(buttonInfo)
                    .setMessageTextInfo(messageInfo);
        }
    }

    /**
     * Lets the window draw under the status bar, then chooses the icon colour and the bar colour
     * from a fixed white.
     */
    protected void setStatusBarFullTransparent() {

        Window window = this.getWindow();

        //设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, the translucent flag is cleared so that setStatusBarColor
            // takes effect instead of the system scrim.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Before Lollipop (KitKat only), the translucent flag is the only way to show content
            // under the status bar.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        //根据背景亮度设置状态栏文字和图标的颜色
        double luminance = ColorUtils.calculateLuminance(Color.parseColor("#FFFFFF"));

        // calculateLuminance of #FFFFFF is 1.0, so this branch is taken and the status bar icons
        // are drawn dark.
        if (luminance >= 0.5) {
            // setSystemUiVisibility replaces the whole flag set, so the layout flags set above are
            // no longer applied after this call.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar is painted white to match the 1.0 luminance used for the icon
            // decision above.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //更改状态栏底色的函数
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }
    }
}
