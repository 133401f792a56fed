/*
 * Shows one event's picture and description, both passed in as route arguments, behind a back
 * button that closes the screen. onCreate styles the status bar first, then sets the layout and
 * lets ARouter fill the three annotated fields. Only after that does it run initView, which reads
 * those fields to fill the views.
 */
package com.galravio.module_event;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.utils.FrescoUtils;

@Route(path = "/module_event/EventMsgActivity")
public class EventMsgActivity extends AppCompatActivity {
   //标题栏
   private ImageView eventMsg_back;//返回

    private SimpleDraweeView eventMsg_pic;//活动图片
    private TextView eventMsg_Msg;//活动简介

    /**
     * Filled by ARouter.inject from the route's extras; stays null when the caller passes nothing.
     */
    @Autowired
    public String eventPic;//活动图片
    @Autowired
    public String eventMsg;//活动简介
    @Autowired
    public String eventLowPic;//活动低清图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_event_msg);
        // Must run before initView, since initView reads eventPic, eventLowPic and eventMsg;
        // calling it later would leave them null when the views are filled.
        ARouter.getInstance().inject(this);
        initView();
    }

    private void initView(){
        eventMsg_back = findViewById(R.id.eventMsg_back);
        eventMsg_pic = findViewById(R.id.eventMsg_pic);
        eventMsg_Msg = findViewById(R.id.eventMsg_Msg);

        // The low-resolution URL goes in the second argument and the full one in the third. A
        // blank low URL is sent as an empty string, and a missing full picture sends both as empty
        // so only the placeholder resource is left.
        if (eventPic != null && eventPic.length() > 0){
            if (eventLowPic != null && eventLowPic.length() > 0){
                FrescoUtils.setFrescoImg(eventMsg_pic,eventLowPic,eventPic, AppResource.AppMipmap.perch_pic_big, new ScalingUtils.ScaleType[]{ScalingUtils.ScaleType.FIT_CENTER});//活动图片
            }else {
                FrescoUtils.setFrescoImg(eventMsg_pic,"",eventPic,AppResource.AppMipmap.perch_pic_big,new ScalingUtils.ScaleType[]{ScalingUtils.ScaleType.FIT_CENTER});//活动图片
            }
        }else {
            FrescoUtils.setFrescoImg(eventMsg_pic,"","",AppResource.AppMipmap.perch_pic_big,new ScalingUtils.ScaleType[]{ScalingUtils.ScaleType.FIT_CENTER});//活动图片
        }
        // A null eventMsg leaves the text view empty.
        eventMsg_Msg.setText(eventMsg);//活动简介

        eventMsg_back.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //状态栏透明
    protected void setStatusBarFullTransparent() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //黑色字体的状态栏
        if (ColorUtils.calculateLuminance(Color.parseColor("#FFFFFF")) >= 0.5) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // On Lollipop and later this overrides the transparent color set above, leaving an opaque
        // white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }
    }
}
