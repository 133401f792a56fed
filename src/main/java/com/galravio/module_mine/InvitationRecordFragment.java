/*
 * Pages through the users invited by the current user, ten per request. Each page is appended to
 * dataList, and every row shows an avatar, a nick and a formatted time. Pull-to-refresh is turned
 * off, so only load-more asks for later pages; it raises pageIndex and then calls loadData.
 * onCreateView clears the list and resets the page, so a re-created view starts again at page 1.
 * The callback sets the total count and shows either the list or an empty image, depending on
 * whether dataList holds any rows.
 */
package com.galravio.module_mine;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.adapter.MyRecyclerAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.MyTimeUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请记录: user/InviterList 分页 (被我邀请的用户: 头像, 昵称, 关联时间)
 */
public class InvitationRecordFragment extends Fragment implements OnLoadMoreListener {

    private TextView invitation_record_count;
    private SmartRefreshLayout invitation_record_refresh;
    private RecyclerView invitation_record_rec;
    private ImageView invitation_record_noValue;

    /**
     * The adapter holds this same list instance, so clearing it or appending to it and then
     * calling notifyDataSetChanged is enough to update the rows.
     */
    private final List<JSONObject> dataList = new ArrayList<>();
    /**
     * Page numbers start at 1 and are sent to the server as is.
     */
    private int pageIndex = 1;

    public static InvitationRecordFragment newsInterface() {
        return new InvitationRecordFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invitation_record, container, false);
        view.findViewById(R.id.invitation_record_bg).setBackgroundResource(AppResource.AppMipmap.invitation_record_back);
        invitation_record_count = view.findViewById(R.id.invitation_record_count);
        invitation_record_refresh = view.findViewById(R.id.invitation_record_refresh);
        invitation_record_rec = view.findViewById(R.id.invitation_record_rec);
        invitation_record_noValue = view.findViewById(R.id.invitation_record_noValue);

        // Refresh is disabled, so only load-more calls loadData after the first page.
        invitation_record_refresh.setEnableRefresh(false);
        invitation_record_refresh.setOnLoadMoreListener(this);
        invitation_record_rec.setLayoutManager(new LinearLayoutManager(getContext()));
        // The row binding appends "000" to the time as text, which multiplies it by 1000 before
        // MyTimeUtil formats it; 1234567890 becomes "1234567890000".
        invitation_record_rec.setAdapter(new MyRecyclerAdapter<JSONObject>(getContext(), dataList, R.layout.item_invitation_record) {
            @Override
            protected void convert(ViewHolder holder, JSONObject data, int position) {
                ((SimpleDraweeView) holder.getView(R.id.item_invitation_record_head)).setImageURI(data.getString("headPath"));
                ((TextView) holder.getView(R.id.item_invitation_record_name)).setText(data.getString("nick"));
                ((TextView) holder.getView(R.id.item_invitation_record_time)).setText(MyTimeUtil.date2String(data.getLong("time") + "000"));
            }
        });

        // 每次创建视图从第一页重新加载
        dataList.clear();
        // The page and the list are reset together, so page 1 is never appended on top of old
        // rows.
        pageIndex = 1;
        loadData();
        return view;
    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", BaseApp.userSP.getString("userId", ""));
        map.put("pageIndex", pageIndex);
        map.put("pageSize", 10);
        OkhttpUtils.getInstener().doPostJson(Api.User_InviterList, map, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Log.d("InvitationRecordFragmen", "邀请记录 成功 --> " + result);
                // Stopping the load-more footer comes first, so it stops even when the status is
                // not 0.
                invitation_record_refresh.finishLoadMore();
                JSONObject object = JSON.parseObject(result);
                if (object.getIntValue("status") == 0) {
                    JSONObject data = object.getJSONObject("data");
                    // Each page's rows are appended without checking for duplicates.
                    dataList.addAll(data.getJSONArray("list").toJavaList(JSONObject.class));
                    invitation_record_rec.getAdapter().notifyDataSetChanged();
                    // The count uses the server's total, not the number of rows loaded so far;
                    // with 25 invited and one page loaded it still shows 25.
                    invitation_record_count.setText("已邀请 " + data.getIntValue("total") + " 人");
                }
                // This also runs when the status is not 0, so a rejected first request shows the
                // empty image.
                invitation_record_rec.setVisibility(dataList.isEmpty() ? View.GONE : View.VISIBLE);
                invitation_record_noValue.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                invitation_record_noValue.setImageResource(AppResource.PromptImg.wsj);
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("InvitationRecordFragmen", "邀请记录 失败 --> " + e);
                // Only the footer is stopped; the list and its visibility stay as they were.
                invitation_record_refresh.finishLoadMore();
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number goes up before the request, so the request asks for the next page.
        pageIndex++;
        loadData();
    }
}
