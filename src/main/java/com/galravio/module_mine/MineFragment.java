/*
 * The "mine" tab shows a profile header, three counters and a menu list that opens other screens.
 * The header is filled from values in BaseApp.userSP, while count() posts the userId and writes
 * the subscription, collection and like totals into the header. The fragment registers on the
 * default EventBus when its view is built and unregisters in onDestroy. Through that bus, login
 * and logout events rebuild or reset the header, profile-change events update single fields, and
 * the string "10" reloads the counters. Counters also reload when the fragment is shown again.
 * Clicking the header or a counter needs a login; without one, LoginUtils opens the login flow.
 */
package com.galravio.module_mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.MineBottomBean;
import com.galravio.module_base.Bean.eventBusBean.LoginEB;
import com.galravio.module_base.Bean.eventBusBean.UserDataChangeEB;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.adapter.MyRecyclerAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.PageUtils;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_mine.adapter.MineBottomAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends Fragment implements View.OnClickListener, MyRecyclerAdapter.OnItemClickListener {

    private RelativeLayout mineTitle;

    private ImageView mineTitleBackImg;

    private LinearLayout mineTitleLinear;

    private RelativeLayout userLayout;

    private SimpleDraweeView userHead;

    private TextView userName;

    private TextView userSignature;

    private LinearLayout mineTitleBottomLinear;

    private LinearLayout mineSubscriptionLayout;

    private TextView mineSubscriptionNum, mineSubscriptionText;

    private LinearLayout mineCollectionLayout;

    private TextView mineCollectionNum, mineCollectionText;

    private LinearLayout mineClickLikeLayout;

    private TextView mineClickLikeNum, mineClickLikeText;

    private RecyclerView mineBottomRec;

    /**
     * onItemClick reads this same list by position, so it must stay in the order the adapter
     * shows.
     */
    private List<MineBottomBean> list;

    private LinearLayout mineIntegralLayout;

    private TextView mineIntegralNum, mineIntegralText;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("CustomListFrag_01生命周期","触发 onCreateView ");
        View view = inflater.inflate(R.layout.fragment_mine,container,false);
        // initView must run before initData, which writes into the views it finds.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        // onCreateView can run again while the earlier registration is still in force until
        // onDestroy, so the check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mineTitle = view.findViewById(R.id.mine_title);
        mineTitleBackImg = view.findViewById(R.id.mine_title_back_img);
        mineTitleLinear = view.findViewById(R.id.mine_title_linear);
        userLayout = view.findViewById(R.id.userLayout);
        userHead = view.findViewById(R.id.userHead);
        userName = view.findViewById(R.id.userName);
        userSignature = view.findViewById(R.id.userSignature);
        mineTitleBottomLinear = view.findViewById(R.id.mine_title_bottom_linear);
        mineSubscriptionLayout = view.findViewById(R.id.mine_Subscription_Layout);
        mineSubscriptionNum = view.findViewById(R.id.mine_Subscription_num);
        mineSubscriptionText = view.findViewById(R.id.mine_Subscription_text);
        mineCollectionLayout = view.findViewById(R.id.mine_Collection_Layout);
        mineCollectionNum = view.findViewById(R.id.mine_Collection_num);
        mineCollectionText = view.findViewById(R.id.mine_Collection_text);
        mineClickLikeLayout = view.findViewById(R.id.mine_ClickLike_Layout);
        mineClickLikeNum = view.findViewById(R.id.mine_ClickLike_num);
        mineClickLikeText = view.findViewById(R.id.mine_ClickLike_text);
        mineBottomRec = view.findViewById(R.id.mine_bottom_rec);
        mineIntegralLayout = view.findViewById(R.id.mine_integral_Layout);
        mineIntegralNum = view.findViewById(R.id.mine_integral_num);
        mineIntegralText = view.findViewById(R.id.mine_integral_text);

        // The header background is set here from AppResource, not from the layout.
        mineTitleBackImg.setImageResource(AppResource.AppMipmap.mine_bg);

        // Only the user header and the three counter blocks get click handling here; onClick
        // checks their ids.
        userLayout.setOnClickListener(this);
        mineSubscriptionLayout.setOnClickListener(this);
        mineCollectionLayout.setOnClickListener(this);
        mineClickLikeLayout.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        mineBottomRec.setLayoutManager(layoutManager);

        list = AppResource.getMineBottomList();

        // The adapter lays out each entry with item_mine_bottom, and item clicks reach onItemClick
        // through setOnItemClick.
        MineBottomAdapter adapter = new MineBottomAdapter(getContext(),list,R.layout.item_mine_bottom);
        mineBottomRec.setAdapter(adapter);
        adapter.setOnItemClick(this);

    }

    private void initData() {

        // When the user is logged out, the header keeps the layout's defaults. When logged in, the
        // nickname is shown if it is non-empty, and the account name otherwise.
        if (UserStatusUtils.getInstance().checkLogingStatus()) {
            userHead.setImageURI(BaseApp.userSP.getString("userHeadPath",""));
            if (BaseApp.userSP.getString("userNick","").length()>0){
                userName.setText(BaseApp.userSP.getString("userNick",""));
            }else {
                userName.setText(BaseApp.userSP.getString("userName",""));
            }
            userSignature.setText(BaseApp.userSP.getString("userSign",""));
        }

        // Runs whatever the login check says; count() makes its own check and returns when no
        // userId is stored.
        count();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.userLayout) {
            // Each block below follows the same pattern: without a login, open the login flow;
            // with one, open the target page.
            if (!UserStatusUtils.getInstance().checkLogingStatus()) {
                LoginUtils.getInstance().toLogin((AppCompatActivity) getActivity());
            } else {
                Intent intent = new Intent(getActivity(),UserMsgActivity.class);
                startActivity(intent);
            }
        }
        if (v.getId() == R.id.mine_Subscription_Layout) {
            if (!UserStatusUtils.getInstance().checkLogingStatus()) {
                LoginUtils.getInstance().toLogin((AppCompatActivity) getActivity());
            } else {
                // The int extra "type" picks the list OnlyListActivity shows: 0 for subscriptions,
                // 1 for collections, 2 for likes.
                ARouter.getInstance().build("/module_mine/OnlyListActivity").withInt("type",0).navigation();
            }
        }
        if (v.getId() == R.id.mine_Collection_Layout) {
            if (!UserStatusUtils.getInstance().checkLogingStatus()) {
                LoginUtils.getInstance().toLogin((AppCompatActivity) getActivity());
            } else {
                ARouter.getInstance().build("/module_mine/OnlyListActivity").withInt("type",1).navigation();
            }
        }
        if (v.getId() == R.id.mine_ClickLike_Layout) {
            if (!UserStatusUtils.getInstance().checkLogingStatus()) {
                LoginUtils.getInstance().toLogin((AppCompatActivity) getActivity());
            } else {
                ARouter.getInstance().build("/module_mine/OnlyListActivity").withInt("type",2).navigation();
            }
        }
    }


    /**
     * Runs on the main thread, so views can be touched directly. Status 1 reloads counters and the
     * header from stored values, status 0 resets to logged-out defaults, and any other status
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(LoginEB loginEB) {
        if (loginEB.getLoginStatus() == 1) {
            count();
            userHead.setImageURI(BaseApp.userSP.getString("userHeadPath", ""));
            if (BaseApp.userSP.getString("userNick", "").length() > 0) {
                userName.setText(BaseApp.userSP.getString("userNick", ""));
            } else {
                userName.setText(BaseApp.userSP.getString("userName", ""));
            }
            userSignature.setText(BaseApp.userSP.getString("userSign", ""));
        }

        if (loginEB.getLoginStatus() == 0) {
            userHead.setImageURI("res://mipmap/" + R.mipmap.userhead_default);
            userName.setText("未登录");
            userSignature.setText("登录内容更丰富");
            mineSubscriptionNum.setText("0");
            mineCollectionNum.setText("0");
            mineClickLikeNum.setText("0");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UserDataChangeEB userDataChangeEB) {
        // UserHead uses the value carried by the event, while the nickname and signature cases
        // read the new text back from userSP; any other type is ignored.
        switch (userDataChangeEB.getUserDataChangeType()) {
            case "UserHead":
                userHead.setImageURI(userDataChangeEB.getUserDataChangeValue());
                break;
            case "UserNickName":
                userName.setText(BaseApp.userSP.getString("userNick", ""));
                break;
            case "UserInfo":
                userSignature.setText(BaseApp.userSP.getString("userSign", ""));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(String s) {
        // Only "10" reloads the counters; other strings posted on the bus, such as "000", are
        // ignored here.
        if ("10".equals(s)) {
            count();
        }
    }


    @Override
    public void onDestroy() {
        // Matches the registration in initView, so the handlers stop getting events once the
        // fragment is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called when the fragment is shown or hidden with show or hide; counters reload only when
        // it becomes visible again.
        if (!hidden) {
            count();
        }
    }

    private void count() {
        // With no stored userId, the request is skipped and the counters keep their current text.
        if (BaseApp.userSP.getString("userId", "").length() > 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", BaseApp.userSP.getString("userId", ""));

            OkhttpUtils.getInstener().doPostJson(Api.USER_COUNT, params, new OnNetListener() {
                @Override
                public void OnSuccess(String result) {
                    Log.e("MineFragment", "订阅,收藏,点赞数量请求成功------->" + result);
                    JSONObject object = JSON.parseObject(result);
                    // getString turns a numeric status into text, so both 0 and "0" from the
                    // server count as success; on any other status the counters stay as they are.
                    if ("0".equals(object.getString("status"))) {
                        // The data field is read back as a string and parsed again into a Map, and
                        // the String casts expect each count to arrive as a JSON string.
                        Map<String, Object> map = JSON.parseObject(object.getString("data"), Map.class);
                        String followCount = (String) map.get("followCount");
                        String collectionCount = (String) map.get("collectionCount");
                        String userLoveCount = (String) map.get("userLoveCount");
                        mineSubscriptionNum.setText(followCount);
                        mineCollectionNum.setText(collectionCount);
                        mineClickLikeNum.setText(userLoveCount);
                    }
                }

                @Override
                public void OnFailed(Exception e) {
                    Log.e("MineFragment", "订阅,收藏,点赞数量请求失败------->" + e.getMessage());
                }
            });
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {

        // The checks are independent ifs that compare the clicked entry's name with AppResource
        // constants, so an entry whose name matches none of them does nothing. Profile,
        // invitation, fact-data and feedback entries need a login; contact, font-size and settings
        // entries open directly.
        if (AppResource.MineBottomAllocationDefault.userDataName.equals(list.get(position).getName())) {

            if (UserStatusUtils.getInstance().checkLogingStatus()) {

                Intent intent = new Intent(getActivity(), UserMsgActivity.class);
                startActivity(intent);

            } else {
                LoginUtils.getInstance().toLogin((AppCompatActivity) getActivity());
            }

        }

        if (AppResource.MineBottomAllocationDefault.userPopularizeName.equals(list.get(position).getName())) {

            if (UserStatusUtils.getInstance().checkLogingStatus()) {

                Intent intent = new Intent(getActivity(), MyInvitationMsgActivity.class);
                startActivity(intent);
            } else {
                LoginUtils.getInstance().toLogin((AppCompatActivity) getActivity());
            }

        }

        if (AppResource.MineBottomAllocationDefault.userFactName.equals(list.get(position).getName())) {

            if (UserStatusUtils.getInstance().checkLogingStatus()) {

                Intent intent = new Intent(getActivity(), MyFactDataActivity.class);
                startActivity(intent);

            } else {
                LoginUtils.getInstance().toLogin((AppCompatActivity) getActivity());
            }

        }

        if (AppResource.MineBottomAllocationDefault.contactUsName.equals(list.get(position).getName())) {
            Intent intent = new Intent(getActivity(), AboutUsActivity.class);
            startActivity(intent);
        }

        if (AppResource.MineBottomAllocationDefault.fontSizeName.equals(list.get(position).getName())) {
            Intent intent = new Intent(getActivity(), FontSizeSettingActivity.class);
            startActivity(intent);
        }

        if (AppResource.MineBottomAllocationDefault.settingName.equals(list.get(position).getName())) {
            Intent intent = new Intent(getActivity(), MineSettingActivity.class);
            startActivity(intent);
        }

        if (AppResource.MineBottomAllocationDefault.feedbackName.equals(list.get(position).getName())) {

            if (UserStatusUtils.getInstance().checkLogingStatus()) {

                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);

            } else {
                LoginUtils.getInstance().toLogin((AppCompatActivity) getActivity());
            }
        }

        if (AppResource.MineBottomAllocationDefault.authenticationName.equals(list.get(position).getName())) {

            // This entry has no login check here; PageUtils decides what opens.
            PageUtils.getInstance().toApplyForEntryActivity(getActivity());

        }

    }
}
