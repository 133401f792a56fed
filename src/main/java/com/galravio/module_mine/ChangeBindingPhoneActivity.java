/*
 * Checks a new phone number typed into one field, posts it with the stored userId to the
 * update-user-info endpoint, and closes the screen once the server answers with status 0. onCreate
 * wires the back and commit buttons to onClick, and the request starts from there. The stored
 * phone in user preferences changes only inside the success callback, so a rejected or failed
 * request leaves it as it was. On rejection the server's "desc" text is shown; on a transport
 * failure the error is only logged.
 */
package com.galravio.module_mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.StatusBarUtil;
import com.galravio.module_base.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 更换绑定手机号: user/updateUserInfo {userId, userPhone}, 成功后写入 userSP (BindingPhoneActivity 在 onResume 重新读取)
 */
@Route(path = "/module_mine/ChangeBindingPhoneActivity")
public class ChangeBindingPhoneActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText change_binding_phone_ed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarFullTransparent(this);
        setContentView(R.layout.activity_change_binding_phone);
        change_binding_phone_ed = findViewById(R.id.change_binding_phone_ed);
        findViewById(R.id.change_binding_phone_back).setOnClickListener(this);
        findViewById(R.id.change_binding_phone_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.change_binding_phone_back) {
            finish();
        }
        if (v.getId() == R.id.change_binding_phone_commit) {
            final String phone = change_binding_phone_ed.getText().toString().trim();
            // The pattern needs exactly 11 digits with a leading 1. "13800138000" passes, while
            // "1380013800" (10 digits) or a "+86" prefix shows the toast and returns before any
            // request is made. Trimming first means spaces around the number don't make it fail.
            if (!phone.matches("1\\d{10}")) {
                ToastUtils.show("请输入正确的手机号");
                return;
            }
            Map<String, Object> map = new HashMap<>();
            // If no userId is stored, an empty string is sent.
            map.put("userId", BaseApp.userSP.getString("userId", ""));
            map.put("userPhone", phone);
            OkhttpUtils.getInstener().doPostJson(Api.User_UpdateUserInfo, map, new OnNetListener() {
                @Override
                public void OnSuccess(String result) {
                    Map<String, Object> maps = GsonUtils.getInstance().fromJson(result);
                    // The cast only works if the parsed map returns status as a Double; 0 means
                    // the change was accepted.
                    if ((double) maps.get("status") == 0) {
                        // The value is written to preferences before finish, so the previous
                        // screen can read it as soon as it comes back to the front.
                        BaseApp.spUtils.getUserSPED().putString("userPhone", phone).commit();
                        ToastUtils.show("更换成功");
                        finish();
                    } else {
                        ToastUtils.show((String) maps.get("desc"));
                    }
                }

                @Override
                public void OnFailed(Exception e) {
                    // The screen stays open and the user gets no message.
                    Log.d("ChangeBindingPhone", "更换手机号 失败 --> " + e);
                }
            });
        }
    }
}
