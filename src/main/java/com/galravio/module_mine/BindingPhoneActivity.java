/*
 * Displays the phone number stored under userPhone in the user preferences, and opens
 * ChangeBindingPhoneActivity through ARouter when the change row is tapped. initView reads the
 * number once and then sets isFirst. Each later onResume reads the preference again, so a number
 * saved on the change screen appears when the user comes back here.
 */
package com.galravio.module_mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.utils.StatusBarUtil;

@Route(path = "/module_mine/BindingPhoneActivity")
public class BindingPhoneActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView bindingPhoneTitle;
    private ImageView bindingPhoneBack;
    private TextView bindingPhoneNumberText;
    private LinearLayout bindingPhoneGoChangeBinding;
    /**
     * isFirst is only true once initView has bound the views, which keeps onResume from touching a
     * null TextView.
     */
    private boolean isFirst = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        StatusBarUtil.setStatusBarFullTransparent(this);
        initView();
    }

    private void initView() {
        bindingPhoneBack = findViewById(R.id.binding_phone_back);
        bindingPhoneTitle = findViewById(R.id.binding_phone_title);
        bindingPhoneNumberText = findViewById(R.id.binding_phone_number_text);
        bindingPhoneGoChangeBinding = findViewById(R.id.binding_phone_go_change_binding);

        bindingPhoneBack.setOnClickListener(this);
        bindingPhoneGoChangeBinding.setOnClickListener(this);

        // The number defaults to an empty string when no userPhone is stored.
        bindingPhoneNumberText.setText(BaseApp.userSP.getString("userPhone",""));
        isFirst = true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.binding_phone_back) {
            BindingPhoneActivity.this.finish();
        }

        if (v.getId() == R.id.binding_phone_go_change_binding) {
            ARouter.getInstance().build("/module_mine/ChangeBindingPhoneActivity").navigation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Since onResume always follows onCreate, this also runs on first display and repeats the
        // read done in initView.
        if(isFirst){
            bindingPhoneNumberText.setText(BaseApp.userSP.getString("userPhone",""));
        }
    }
}
