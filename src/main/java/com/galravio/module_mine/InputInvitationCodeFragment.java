/*
 * Shows whether the signed-in user already has an inviter, and lets the user bind one by typing an
 * invitation code. When the view is created, initView wires the code widget and the two buttons,
 * then initData posts the stored userId to the inviter-info endpoint. A non-null "data" object
 * switches to the already-invited panel with its time and nickname; a null one shows the
 * code-entry panel. The widget's completion callback stores the typed text in code, which the
 * commit button sends with the userId; a successful bind calls initData again so the panels
 * switch. The other button only posts the string "000" on the default EventBus.
 */
package com.galravio.module_mine;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.MyTimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class InputInvitationCodeFragment extends Fragment implements View.OnClickListener {

    private View view;

    private RelativeLayout input_invitation_code_bg;

    private InvitationVerifyCodeView input_no_invitation_code_ed;

    private TextView input_no_invitation_code_commit;

    private RelativeLayout input_no_invitation_code_layout;

    private TextView input_is_invitation_code_time, input_is_invitation_code_hint, input_is_invitation_code_commit;

    private RelativeLayout input_is_invitation_code_layout;

    /**
     * Starts empty and changes only when the widget reports a complete entry, so pressing commit
     * before that sends an empty string.
     */
    private String code = "";

    /**
     * Takes no arguments and sets none, so every instance starts in the same state.
     */
    public static InputInvitationCodeFragment newsInterface() {
        Log.d("EventFragment","创建Fragment 组件拼接Fragment");
        return new InputInvitationCodeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("EventFragment生命周期","触发 onCreateView ");
        View view = inflater.inflate(R.layout.fragment_input_invitation_code,container,false);
        // initView must run first, because initData's response callback writes to the views that
        // initView looks up.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        input_no_invitation_code_ed = view.findViewById(R.id.input_no_invitation_code_ed);
        input_invitation_code_bg = view.findViewById(R.id.input_invitation_code_bg);
        // invalidContent does nothing, so after an incomplete edit code still holds the last
        // complete entry.
        input_no_invitation_code_ed.setInputCompleteListener(new InvitationVerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                code = input_no_invitation_code_ed.getEditContent();
            }

            @Override
            public void invalidContent() {

            }
        });
        input_no_invitation_code_commit = view.findViewById(R.id.input_no_invitation_code_commit);
        input_no_invitation_code_commit.setOnClickListener(this);
        input_no_invitation_code_layout = view.findViewById(R.id.input_no_invitation_code_layout);
        input_is_invitation_code_time = view.findViewById(R.id.input_is_invitation_code_time);
        input_is_invitation_code_hint = view.findViewById(R.id.input_is_invitation_code_hint);
        input_is_invitation_code_commit = view.findViewById(R.id.input_is_invitation_code_commit);
        input_is_invitation_code_commit.setOnClickListener(this);
        input_is_invitation_code_layout = view.findViewById(R.id.input_is_invitation_code_layout);

        // Backgrounds come from AppResource at runtime, so the layout's own backgrounds are
        // replaced here.
        input_no_invitation_code_commit.setBackgroundResource(AppResource.AppDrawable.app_theme_button_bg_radius_40);
        input_invitation_code_bg.setBackgroundResource(AppResource.AppMipmap.input_invitation_code_page_back);
    }

    private void initData() {

        Map<String,Object> map = new HashMap<>();
        // Falls back to an empty string when no userId is stored, and the request is still sent.
        map.put("userId",BaseApp.userSP.getString("userId",""));

        Log.d("InvitationRecordFragmen","获取我的邀请人 参数 userId --> " + BaseApp.userSP.getString("userId",""));

        Log.d("InvitationRecordFragmen","获取我的邀请人 接口 Api.User_InviterInfo --> " + Api.User_InviterInfo);

        OkhttpUtils.getInstener().doPostJson(Api.User_InviterInfo, map, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {

                Log.d("InvitationRecordFragmen","获取我的邀请人 成功 --> " + result);
                // The user may have left the screen before the answer came.
                if (getActivity() == null) return;

                JSONObject object = JSON.parseObject(result);

                int status = object.getInteger("status");

                // Status 0 means the query succeeded; any other status only shows the server's
                // "desc" text, and the panels stay as the layout left them.
                if (status == 0) {

                    JSONObject data = object.getJSONObject("data");

                    // A present "data" object means an inviter is already linked; without one the
                    // user can still enter a code.
                    if (data != null) {
                        input_is_invitation_code_layout.setVisibility(View.VISIBLE);
                        input_no_invitation_code_layout.setVisibility(View.GONE);

                        // Appends "000" as text to turn seconds into milliseconds: a time of 1234
                        // becomes "1234000" before formatting.
                        input_is_invitation_code_time.setText(MyTimeUtil.date2StringLong(data.getLong("time") + "000"));
                        input_is_invitation_code_hint.setText("已接收来自 (" + data.getString("nick") + ") 的邀请");
                    } else {
                        input_is_invitation_code_layout.setVisibility(View.GONE);
                        input_no_invitation_code_layout.setVisibility(View.VISIBLE);
                    }

                } else {

                    Toast.makeText(getActivity(), (String) object.get("desc"), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void OnFailed(Exception e) {
                // A failure is only logged, so neither panel is switched.
                Log.d("InvitationRecordFragmen","获取我的邀请人 失败 --> " + e);
            }
        });

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.input_no_invitation_code_commit) {

            // The wait dialog must be closed on every path below: the detached case, both status
            // branches and the failure callback.
            final TipDialog show = WaitDialog.show((AppCompatActivity) getActivity(), "加载中...");

            Map<String,Object> map = new HashMap<>();
            map.put("userId",BaseApp.userSP.getString("userId",""));
            // The server reads the code under the key "Invitation"; the value is whatever the
            // widget last reported.
            map.put("Invitation",code);

            Log.d("InvitationRecordFragmen","关联邀请人 参数 userId --> " + BaseApp.userSP.getString("userId",""));
            Log.d("InvitationRecordFragmen","关联邀请人 参数 Invitation --> " + code);

            Log.d("InvitationRecordFragmen","关联邀请人 接口 Api.User_RelationInviter --> " + Api.User_RelationInviter);

            OkhttpUtils.getInstener().doPostJson(Api.User_RelationInviter, map, new OnNetListener() {
                @Override
                public void OnSuccess(String result) {

                    Log.d("InputInvitationCodeFrag","关联邀请人 成功 --> " + result);
                    // The user may have left the screen before the answer came.
                    if (getActivity() == null) {
                        show.doDismiss();
                        return;
                    }

                    Map<String, Object> map = GsonUtils.getInstance().fromJson(result);
                    // Status is read as a Double here, unlike the Integer read in initData, so the
                    // comparison unboxes it and checks it numerically against 0.
                    if ((Double) map.get("status") == 0) {
                        Toast.makeText(getActivity(), "关联成功", Toast.LENGTH_SHORT).show();

                        // Queries the inviter again so the screen moves to the already-invited
                        // panel with the new inviter's details.
                        initData();

                    } else {
                        Toast.makeText(getActivity(), (String) map.get("desc"), Toast.LENGTH_SHORT).show();
                    }

                    show.doDismiss();
                }

                @Override
                public void OnFailed(Exception e) {
                    show.doDismiss();
                    Log.d("InputInvitationCodeFrag","关联邀请人 失败 --> " + e);
                }
            });

        }

        if (v.getId() == R.id.input_is_invitation_code_commit) {
            // Posts a bare string to every String subscriber; MineFragment's refresh reacts only
            // to "10", so it ignores this value.
            EventBus.getDefault().post("000");
        }

    }
}
