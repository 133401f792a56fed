/*
 * Builds a tabbed pager of unit categories. onCreate injects status, registers for EventBus string
 * events, then requests the category list. For each returned category it adds one title and one
 * AllUnitFragment built from the category id and the injected status. These two lists feed a
 * ViewPager adapter, and the DslTabLayout is linked to that pager. A "1" event closes the screen,
 * and onDestroy unregisters from EventBus.
 */
package com.galravio.module_net_ask_politics.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.adapter.FragmentViewPageAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.DslTabUtils;
import com.galravio.module_base.utils.StatusBarUtil;
import com.galravio.module_net_ask_politics.R;
import com.galravio.module_net_ask_politics.bean.AllUnitsTitleBean;
import com.galravio.module_net_ask_politics.fragment.AllUnitFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/module_net_ask_politics/AllUnitsActivity")
public class AllUnitsActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = "AllUnitsActivity";

    private ImageView baseTopBack;
    private TextView baseTopTitle;
    private DslTabLayout allUnitsTab;
    private ViewPager allUnitsVp;
    /**
     * Parallel with pagesList: index i of both comes from the same category, so the tab titles
     * line up with the pages.
     */
    private final ArrayList<String> titlesList = new ArrayList<>();
    private ArrayList<Fragment> pagesList = new ArrayList<>();
    /**
     * Filled from the "status" extra and passed unchanged to every category fragment.
     */
    @Autowired(name = "status")
    int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarFullTransparent(this);//透明沉浸式
        setContentView(R.layout.activity_all_units);
        ARouter.getInstance().inject(this);
        // Registration lets closeActivity receive string events; it is paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initTab();
    }

    private void initView() {
        baseTopBack = findViewById(R.id.base_top_back);
        baseTopTitle = findViewById(R.id.base_top_title);
        allUnitsTab = findViewById(R.id.all_units_tab);
        allUnitsVp = findViewById(R.id.all_units_vp);

        baseTopTitle.setText("所有单位");

        baseTopBack.setOnClickListener(this);
    }

    private void initTab() {
        // The category request sends no body parameters.
        OkhttpUtils.getInstener().doPostJson(Api.POLITICS_UNITCLASSIFY, null, new OnNetListener() {
            @Override
            public void OnSuccess(String str) {
                Log.e(TAG, "所有单位title成功----->" + str);
                JSONObject jsonObject = JSON.parseObject(str);
                // A non-"0" status, or a failure, leaves the pager without an adapter, so no tabs
                // appear.
                if ("0".equals(jsonObject.getString("status"))) {
                    AllUnitsTitleBean bean = JSON.parseObject(str, AllUnitsTitleBean.class);
                    List<AllUnitsTitleBean.DataBean> list = bean.getData();
                    for (int i = 0; i < list.size(); i++) {
                        titlesList.add(list.get(i).getUnitClassifyName());
                        pagesList.add(AllUnitFragment.getInstance(list.get(i).getUnitClassifyId(), status));
                    }

                    // The adapter is created only after both lists are complete, so each page has
                    // its title when the pager binds.
                    FragmentViewPageAdapter adapter = new FragmentViewPageAdapter(getSupportFragmentManager());
                    adapter.setTitles(titlesList);
                    adapter.setData(pagesList);
                    allUnitsVp.setAdapter(adapter);
                    DslTabUtils.setTabDataDefault(AllUnitsActivity.this, allUnitsTab, titlesList);
                    // Links the pager and the tab layout, so a swipe selects the matching tab and
                    // a tab tap moves the pager.
                    ViewPager1Delegate.Companion.install(allUnitsVp, allUnitsTab);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.e(TAG, "所有单位title失败----->" + e);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.base_top_back) {
            finish();
        }
    }

    //收到 "1" 时关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(String msg) {
        // Events are delivered on the main thread, so finish runs on the UI thread; any string
        // other than "1" is ignored.
        if ("1".equals(msg)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard limits unregistering to the case where this instance is still registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
