/*
 * Bottom-anchored, full-width dialog for writing a comment on one resource and posting it. The
 * constructor stores resourceId and title, inflates the layout and asks for the soft keyboard;
 * show() then stretches and anchors the window. Send checks login and non-empty text before
 * posting. On success it clears the field, dismisses and posts a CommentStatusEB carrying
 * "refreshData". The context must be an Activity, since dismiss casts it to one, and an
 * AppCompatActivity when login is needed.
 */
package com.galravio.module_douyin.view.customView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.eventBusBean.CommentStatusEB;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_douyin.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class InputDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public View view;

    private ImageView dy_commentDialog_input_expression;
    private ImageView dy_commentDialog_input_aitUser;
    private ImageView dy_commentDialog_input_send;
    private EditText dy_commentDialog_input_commentMsg;
    private String resourceId;
    private String title;

    /**
     * The theme style is fixed here; resourceId becomes the comment's ownerId and title is
     * optional.
     */
    public InputDialog(@NonNull Context context, String resourceId, String title) {
        super(context, R.style.DY_CommentInputDialogTheme);
        this.resourceId = resourceId;
        this.title = title;
        initView(context);

    }

    @Override
    public void show() {
        // Zeroing the decor view's padding leaves no gap between the input and the screen edges.
        super.show();
        /**
         * 设置宽度全屏，靠底部显示
         */
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Hiding the keyboard uses the activity's window token, which is why context is cast to
        // Activity.
        HideSoftKeyBoardDialog((Activity) context);
    }

    public void initView(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_dy_comment_input, null);
        setContentView(view);

        dy_commentDialog_input_expression = view.findViewById(R.id.DY_commentDialog_input_expression);
        dy_commentDialog_input_aitUser = view.findViewById(R.id.DY_commentDialog_input_aitUser);
        dy_commentDialog_input_send = view.findViewById(R.id.DY_commentDialog_input_send);
        dy_commentDialog_input_commentMsg = view.findViewById(R.id.DY_commentDialog_input_commentMsg);

        dy_commentDialog_input_expression.setOnClickListener(this);
        dy_commentDialog_input_aitUser.setOnClickListener(this);
        dy_commentDialog_input_send.setOnClickListener(this);

        // The keyboard is requested when the dialog is built, before it is shown.
        KeyboardUtils.showSoftInput(dy_commentDialog_input_commentMsg);

    }

    @Override
    public void onClick(View view) {
        // The expression and @ buttons only show a toast; only send does work.
        if (view.getId() == R.id.DY_commentDialog_input_expression) {
            Toast.makeText(context, "点击了输入评论信息的小表情", Toast.LENGTH_SHORT).show();
        }
        if (view.getId() == R.id.DY_commentDialog_input_aitUser) {
            Toast.makeText(context, "点击了输入评论信息的@", Toast.LENGTH_SHORT).show();
        }
        if (view.getId() == R.id.DY_commentDialog_input_send) {
            sendComment();

        }
    }

    private void sendComment() {

        // Not logged in opens login instead. Text is trimmed, so whitespace alone counts as empty
        // and "  hi " is sent as "hi".
        if (UserStatusUtils.getInstance().checkLogingStatus()) {
            //已经登录成功
            if (dy_commentDialog_input_commentMsg.getText().toString().trim().length() > 0) {
                Map<String, Object> map = new HashMap<>();
                map.put("content", dy_commentDialog_input_commentMsg.getText().toString().trim());
                map.put("ownerId", resourceId);
                // userId comes from the app's shared preferences, defaulting to an empty string.
                map.put("userId", BaseApp.userSP.getString("userId", ""));

                // title is added only when it is non-null and non-empty.
                if (title != null && title.length() > 0){
                    map.put("title",title);
                    Log.d("FactMsgActivity","发送评论 参数 title --> "+title);
                }
                map.put("type", "2");

                Log.d("PlayVideoActivity", "发送评论 参数 content --> " + dy_commentDialog_input_commentMsg.getText().toString().trim());
                Log.d("PlayVideoActivity", "发送评论 参数 ownerId --> " + resourceId);
                Log.d("PlayVideoActivity", "发送评论 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
                Log.d("PlayVideoActivity", "发送评论 接口 Api.SendComment --> " + Api.SendComment);
                OkhttpUtils.getInstener().doPostJson(Api.SendComment, map, new OnNetListener() {
                    @Override
                    public void OnSuccess(String s) {
                        Log.d("PlayVideoActivity", "发送评论 成功 --> " + s);
                        Map<String, Object> msgMap = GsonUtils.getInstance().fromJson(s);

                        // The cast expects status as a Double. Any other status shows the server's
                        // desc text and keeps the dialog open.
                        if ((double) msgMap.get("status") == 0) {
                            //评论成功
                            Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
                            // Clearing the text before dismiss means the next opening of this
                            // dialog starts empty.
                            dy_commentDialog_input_commentMsg.setText("");
                            dismiss();
                            //发送EventBus
                            CommentStatusEB commentStatusEB = new CommentStatusEB();
                            commentStatusEB.setCommentStatus("refreshData");
                            // Posted after dismiss so subscribers can reload the comment list.
                            EventBus.getDefault().post(commentStatusEB);

                        } else {
                            //评论失败,
                            Toast.makeText(context, (String) msgMap.get("desc"), Toast.LENGTH_SHORT).show();

                        }


                    }

                    @Override
                    public void OnFailed(Exception e) {
                        // A network failure is only logged; the text and the dialog stay as they
                        // were.
                        Log.d("PlayVideoActivity", "发送评论 失败 --> " + e);
                    }
                });

            } else {
                //评论信息为空
                Toast.makeText(context, "不能发送空评论", Toast.LENGTH_SHORT).show();
            }
        } else {
            //未登录,需要先登录
            LoginUtils.getInstance().toLogin((AppCompatActivity) context);
        }

    }

    /**
     * Returns the same trimmed text that send would post.
     */
    public String getCommentMsg() {
        return dy_commentDialog_input_commentMsg.getText().toString().trim();
    }


    /**
     * 隐藏软键盘
     */
    public void HideSoftKeyBoardDialog(Activity activity) {
        // Any failure getting the service or hiding is logged and not rethrown.
        try {
            // Uses the activity's decor view token, not the dialog's, to hide the keyboard.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            Log.d("InputDialog", "隐藏键盘异常 --> " + e, e);
        }

    }

}
