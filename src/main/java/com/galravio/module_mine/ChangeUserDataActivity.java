/*
 * One screen edits one of three text profile fields, chosen by the routed pageType. pageTitle sets
 * the title and the hint, and pageMsg pre-fills the current value. Save posts userId plus the
 * trimmed value under the key that spKey gives. On status 0 the same key is written to user
 * preferences, a UserDataChangeEB carrying pageType and the value is posted on EventBus so other
 * screens can update, and the screen closes. The ARouter injection in onCreate must happen before
 * any of the routed fields is read.
 */
package com.galravio.module_mine;

import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.eventBusBean.UserDataChangeEB;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改昵称 / 个性签名 / 邮箱 (pageType: UserNickName / UserInfo / UserEmail)
 * 保存成功后写入 userSP 再发 UserDataChangeEB(pageType, 新值)
 */
@Route(path = "/module_mine/ChangeUserDataActivity")
public class ChangeUserDataActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * ARouter.inject fills these three fields from the route extras. Only "UserEmail" changes the
     * keyboard type, and spKey maps only "UserNickName" and "UserInfo" to keys of their own.
     */
    @Autowired
    String pageType;
    @Autowired
    String pageTitle;
    @Autowired
    String pageMsg;

    private EditText change_user_data_ed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarFullTransparent(this);
        setContentView(R.layout.activity_change_user_data);
        // This must run before pageTitle, pageMsg and pageType are used below; until it runs they
        // are null.
        ARouter.getInstance().inject(this);

        findViewById(R.id.change_user_data_back).setOnClickListener(this);
        findViewById(R.id.change_user_data_save).setOnClickListener(this);
        ((TextView) findViewById(R.id.change_user_data_title)).setText(pageTitle);
        change_user_data_ed = findViewById(R.id.change_user_data_ed);
        change_user_data_ed.setHint("请输入" + pageTitle);
        change_user_data_ed.setText(pageMsg);
        // Only the email page gets the email keyboard; the other pages keep the input type from
        // the layout.
        if ("UserEmail".equals(pageType)) {
            change_user_data_ed.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    // pageType 对应的 userSP 键, 也是 updateUserInfo 的参数名
    private String spKey() {
        // Any pageType other than the two named cases falls through to "userEmail". A null
        // pageType throws NullPointerException, because a switch on a null String throws.
        switch (pageType) {
            case "UserNickName":
                return "userNick";
            case "UserInfo":
                return "userSign";
            default:
                return "userEmail";
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.change_user_data_back) {
            finish();
        }
        if (v.getId() == R.id.change_user_data_save) {
            // An empty value is not rejected; it is sent and stored as is.
            final String value = change_user_data_ed.getText().toString().trim();
            Map<String, Object> map = new HashMap<>();
            map.put("userId", BaseApp.userSP.getString("userId", ""));
            // The same key names the request field here and the preference key in the callback, so
            // the server field and the cached value stay paired, e.g. "UserInfo" sends and stores
            // "userSign".
            map.put(spKey(), value);
            OkhttpUtils.getInstener().doPostJson(Api.User_UpdateUserInfo, map, new OnNetListener() {
                @Override
                public void OnSuccess(String result) {
                    Log.d("ChangeUserDataActivity", "修改用户信息 成功 --> " + result);
                    Map<String, Object> maps = GsonUtils.getInstance().fromJson(result);
                    if ((double) maps.get("status") == 0) {
                        // pageType has not changed since the request was built, so spKey returns
                        // the same key it returned for the request.
                        BaseApp.spUtils.getUserSPED().putString(spKey(), value).commit();
                        UserDataChangeEB userDataChangeEB = new UserDataChangeEB();
                        userDataChangeEB.setUserDataChangeType(pageType);
                        userDataChangeEB.setUserDataChangeValue(value);
                        // The event is posted after the preference write, so a subscriber that
                        // reads userSP when the event arrives already sees the new value.
                        EventBus.getDefault().post(userDataChangeEB);
                        finish();
                    } else {
                        Toast.makeText(ChangeUserDataActivity.this, (String) maps.get("desc"), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void OnFailed(Exception e) {
                    // The failure is only logged; the screen stays open with the typed text.
                    Log.d("ChangeUserDataActivity", "修改用户信息 失败 --> " + e);
                }
            });
        }
    }
}
