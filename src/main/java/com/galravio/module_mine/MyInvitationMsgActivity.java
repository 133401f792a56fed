/*
 * Hosts three invitation tabs (own code, enter a code, invitation records) in a ViewPager linked
 * to a DslTabLayout. The activity registers on the default EventBus in onCreate and unregisters in
 * onDestroy. While registered, every String event posted to that bus reaches check on the main
 * thread. Only the value "000" does anything: it switches the pager back to the first tab.
 */
package com.galravio.module_mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.galravio.module_base.adapter.FragmentViewPageAdapter;
import com.galravio.module_base.utils.DslTabUtils;
import com.galravio.module_base.utils.StatusBarUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*邀请Activity*/
public class MyInvitationMsgActivity extends AppCompatActivity {

    private RelativeLayout my_invitation_title_layout;//标题布局
    private ImageView my_invitation_back;//返回
    private TextView my_invitation_title;
    private DslTabLayout my_invitation_tab;
    private ViewPager my_invitation_viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarFullTransparent(this);
        setContentView(R.layout.activity_my_invitation_msg);

        // Registration must come before any event is expected. It is paired with the unregister in
        // onDestroy, so the finished activity stops receiving events.
        EventBus.getDefault().register(this);

        initView();
    }

    private void initView() {
        my_invitation_title_layout = findViewById(R.id.my_invitation_title_layout);
        my_invitation_back = findViewById(R.id.my_invitation_back);
        my_invitation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        my_invitation_tab = findViewById(R.id.my_invitation_tab);
        my_invitation_viewPager = findViewById(R.id.my_invitation_viewPager);

        ArrayList<String> titleList = new ArrayList<>();
        ArrayList<Fragment> fragmentList = new ArrayList<>();

        // Titles and fragments are matched by index, so titleList and fragmentList must be kept in
        // the same order.
        titleList.add("我的邀请码");
        titleList.add("输入邀请码");
        titleList.add("邀请记录");

        fragmentList.add(MyInvitationCodeFragment.newsInterface());
        fragmentList.add(InputInvitationCodeFragment.newsInterface());
        fragmentList.add(InvitationRecordFragment.newsInterface());

        FragmentViewPageAdapter fragmentViewPageAdapter = new FragmentViewPageAdapter(getSupportFragmentManager());
        fragmentViewPageAdapter.setData(fragmentList);
        my_invitation_viewPager.setAdapter(fragmentViewPageAdapter);
        // The tab titles come from titleList. Colours, sizes and the indicator drawable are passed
        // straight to DslTabUtils.
        DslTabUtils.setTabStyle(MyInvitationMsgActivity.this,my_invitation_tab,titleList,true, R.drawable.tab_indicator,R.dimen.dp_m_1,R.dimen.dp_10,R.dimen.dp_5,"#000000","#8A8A8A",true, false, false, 18,R.dimen.dp_16,R.dimen.dp_11,R.dimen.dp_11);
        // Links the tab layout and the pager, so choosing a tab changes the page and swiping a
        // page moves the tab.
        ViewPager1Delegate.Companion.install(my_invitation_viewPager,my_invitation_tab);


    }

    //EventMsg
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void check(String fragmentNum) {
        // Every other String is ignored. Any String posted on the default bus arrives here, not
        // only invitation events.
        if ("000".equals(fragmentNum)){
            my_invitation_viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
