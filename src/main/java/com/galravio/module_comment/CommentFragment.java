/*
 * Shows a paged list of comments for the ownerId and type injected by ARouter, fetched by a JSON
 * POST to Api.GetCommentList. onCreateView injects the arguments, registers with EventBus once,
 * binds the RecyclerView to dataList and loads page 1. Later loads come from CommentStatusEB
 * events: "refreshData" reloads page 1 and replaces the rows, and "isCommentLoadMore" asks for the
 * next page and appends it. Every load-more answer, good or bad, posts "isLoadMoreFinish" back.
 * nowIndex and isLoadMore are shared between a request and its callback. After each answer,
 * dataList's size decides whether the list or the empty-state text is shown.
 */
package com.galravio.module_comment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.eventBusBean.CommentStatusEB;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_comment.R;
import com.galravio.module_comment.adapter.CommentRecAdapter;
import com.galravio.module_comment.bean.CommentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/module_comment/CommentFragment")
public class CommentFragment extends Fragment{

    /**
     * Filled by ARouter.inject in onCreateView, keyed by the field name. It is sent as the ownerId
     * parameter alongside type.
     */
    @Autowired
    public String ownerId;  //评论对象id
    @Autowired
    public String type;   //类型

    private RecyclerView fragment_comment_rec;
    private LinearLayout fragment_comment_layout;
    private ImageView fragment_comment_rec_noValue;         //没有数据时显示
    private TextView fragment_comment_rec_noValue_text;     //没有数据时显示

    private CommentRecAdapter commentRecAdapter;
    /**
     * Page number sent as pageIndex, starting at 1. refreshData resets it to 1, loadData adds one
     * before the request, and a failed load-more subtracts one.
     */
    private int nowIndex = 1;
    /**
     * The same instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged. Assigning a new list would leave the adapter showing the old one.
     */
    private List<CommentBean.DataBean.ListBean> dataList = new ArrayList<>();
    /**
     * Set by refreshData or loadData just before initData. The callback reads it when the answer
     * arrives, not when the request was sent.
     */
    private boolean isLoadMore;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("ComponentView生命周期","触发 onCreateView ");
        View view = inflater.inflate(R.layout.fragment_comment,container,false);

        // Injection must come before refreshData, because initData sends ownerId and type.
        ARouter.getInstance().inject(this);  //允许使用值注入的方式来接受从Activity中传过来的值
        //避免多次注册
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        initView(view);

        // A recreated view starts again from page 1, not from a load-more's page and mode.
        refreshData();
        return view;
    }

    private void initView(View view) {
        fragment_comment_layout = view.findViewById(R.id.fragment_comment_layout);
        fragment_comment_rec = view.findViewById(R.id.fragment_comment_rec);
        fragment_comment_rec_noValue = view.findViewById(R.id.fragment_comment_rec_noValue);
        fragment_comment_rec_noValue_text = view.findViewById(R.id.fragment_comment_rec_noValue_text);

        commentRecAdapter = new CommentRecAdapter(getActivity(),dataList);
        fragment_comment_rec.setLayoutManager(new LinearLayoutManager(getActivity()));
        fragment_comment_rec.setAdapter(commentRecAdapter);
    }

    private void initData() {
        //获取评论信息列表
        Map<String,Object> map = new HashMap<>();
        // Pages are 10 rows each. For example, the third load-more after a refresh asks for
        // pageIndex 4.
        map.put("pageSize",10);
        map.put("pageIndex",nowIndex);  //分页的页面索引
        map.put("ownerId",ownerId);     //评论业务id,跟type搭配使用
        map.put("type",type);           //评论业务类型
        // Reads the stored userId, or an empty string when none has been saved.
        map.put("userId", BaseApp.userSP.getString("userId",""));
        Log.d("CommentFragment","获取评论列表 参数 pageIndex --> "+nowIndex);
        Log.d("CommentFragment","获取评论列表 参数 ownerId --> "+ownerId);
        Log.d("CommentFragment","获取评论列表 参数 type --> "+type);
        Log.d("CommentFragment","获取评论列表 参数 userId --> "+ BaseApp.userSP.getString("userId",""));
        Log.d("CommentFragment","获取评论列表 接口 Api.GetCommentList --> "+Api.GetCommentList);
        OkhttpUtils.getInstener().doPostJson(Api.GetCommentList, map, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Log.d("CommentFragment","获取评论列表 成功 --> "+result);
                try {
                    // Any exception while parsing or reading the bean, including a null data
                    // object, falls through to the catch block below.
                    CommentBean commentBean = GsonUtils.getInstance().json2Bean(result,CommentBean.class);
                    if (commentBean.getStatus()==0){  //成功

                        // A refresh clears the rows before adding, so page 1 replaces them, while
                        // load-more appends. For example, with 10 rows shown, a load-more
                        // returning 10 gives 20 rows, and a refresh returning 4 gives 4.
                        if (!isLoadMore){
                            dataList.clear();
                        }

                        // ArrayList.addAll throws on a null list. That lands in the catch block
                        // after a refresh has already cleared the rows, so the empty state is
                        // shown.
                        dataList.addAll(commentBean.getData().getList());
                        commentRecAdapter.notifyDataSetChanged();

                        //加载更多处理#############
                        if (isLoadMore){
                            //加载更多完毕
                            CommentStatusEB commentStatusEB = new CommentStatusEB();
                            // This tells the host that load-more has ended. It is posted on every
                            // load-more answer, failed ones too. This fragment also receives the
                            // event, but it matches neither status in its own handler, so it is
                            // ignored here.
                            commentStatusEB.setCommentStatus("isLoadMoreFinish");
                            EventBus.getDefault().post(commentStatusEB);
                        }

                        // The choice depends on the total row count, not on this page alone, so a
                        // load-more that returns an empty page still shows the list.
                        if (dataList.size()>0 ){
                            dataProcessing();
                        } else {
                            nonDataProcessing();
                        }
                    } else {  //失败

                        // On a non-zero status or on parse and network failures, the list keeps
                        // its current rows and only the visibility is re-applied; a failed
                        // load-more steps nowIndex back, so the next one asks for the same page,
                        // and posts "isLoadMoreFinish" so the host ends its load-more.
                        if (isLoadMore) {
                            nowIndex--;
                            CommentStatusEB commentStatusEB = new CommentStatusEB();
                            commentStatusEB.setCommentStatus("isLoadMoreFinish");
                            EventBus.getDefault().post(commentStatusEB);
                        }
                        if (dataList.size()>0 ){
                            dataProcessing();
                        } else {
                            nonDataProcessing();
                        }
                        // Shows the server's desc text; the parse and network failure paths below
                        // only log.
                        Toast.makeText(getActivity(), commentBean.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e){
                    //数据解析异常
                    if (isLoadMore) {
                        nowIndex--;
                        CommentStatusEB commentStatusEB = new CommentStatusEB();
                        commentStatusEB.setCommentStatus("isLoadMoreFinish");
                        EventBus.getDefault().post(commentStatusEB);
                    }
                    if (dataList.size()>0) {
                        dataProcessing();
                    } else {
                        nonDataProcessing();
                    }
                    Log.d("CommentFragment","获取评论列表 解析异常 --> "+e,e);
                }
            }

            @Override
            public void OnFailed(Exception exception) {
                // Handled the same way as a non-zero status, minus the toast.
                if (isLoadMore) {
                    nowIndex--;
                    CommentStatusEB commentStatusEB = new CommentStatusEB();
                    commentStatusEB.setCommentStatus("isLoadMoreFinish");
                    EventBus.getDefault().post(commentStatusEB);
                }
                if (dataList.size()>0) {
                    dataProcessing();
                } else {
                    nonDataProcessing();
                }
                Log.d("CommentFragment","获取评论列表 失败 --> "+exception);
            }
        });

    }

    /**
     * 刷新数据
     */
    private void refreshData(){//刷新数据
        // Resetting both fields before the request makes the callback replace the list with page
        // 1.
        isLoadMore = false;
        nowIndex = 1;
        initData();
    }

    /**
     * 加载数据
     */
    private void loadData(){//加载数据
        isLoadMore = true;
        // Incremented before the request so that initData asks for the following page; a failed
        // response steps it back.
        nowIndex++;
        initData();
    }

    /**
     * 有数据页面处理
     */
    private void dataProcessing(){

        // Only the list and the text are toggled. The checks that follow just log the state that
        // was set.
        fragment_comment_rec.setVisibility(View.VISIBLE);
        fragment_comment_rec_noValue_text.setVisibility(View.GONE);

        if (fragment_comment_rec.getVisibility()==View.GONE){
            Log.d("CommentFragment","有数据页面处理------>当前列表不可见");
        }else {
            Log.d("CommentFragment","有数据页面处理------>当前列表可见");
        }

        if (fragment_comment_rec_noValue_text.getVisibility()==View.GONE){
            Log.d("CommentFragment","有数据页面处理------>当前提示文字不可见");
        }else {
            Log.d("CommentFragment","有数据页面处理------>当前提示文字可见");
        }
    }

    /**
     * 无数据页面处理
     */
    private void nonDataProcessing(){

        // Hides the list and shows the empty-state text. Unlike the failure branches, this runs
        // even after a successful answer that returned no rows.
        fragment_comment_rec.setVisibility(View.GONE);
        fragment_comment_rec_noValue_text.setVisibility(View.VISIBLE);

        if (fragment_comment_rec.getVisibility()==View.GONE){
            Log.d("CommentFragment","无数据页面处理------>当前列表不可见");
        }else {
            Log.d("CommentFragment","无数据页面处理------>当前列表可见");
        }

        if (fragment_comment_rec_noValue_text.getVisibility()==View.GONE){
            Log.d("CommentFragment","无数据页面处理------>当前提示文字不可见");
        }else {
            Log.d("CommentFragment","无数据页面处理------>当前提示文字可见");
        }
    }

    /*
    事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadData(CommentStatusEB commentStatusEB) {
        // Delivered on the main thread, so the load and later UI updates start there. Every
        // registered CommentFragment instance receives the same event and reacts to it.
        if ("isCommentLoadMore".equals(commentStatusEB.getCommentStatus())) {
            //加载更多
            loadData();
        }
        if("refreshData".equals(commentStatusEB.getCommentStatus())){
            //刷新
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView, and ends event delivery before the fragment
        // is destroyed.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
