/*
 * Shows comment entries in a RecyclerView, one row per element of the list passed to the
 * constructor, with the commenter's avatar, name, comment text and formatted time.
 * onCreateViewHolder inflates a row, the ViewHolder looks up its child views once, and
 * onBindViewHolder fills them from the element at the bound position. The list is stored by
 * reference, so the caller must notify the adapter after changing it.
 */
package com.galravio.module_douyin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_douyin.R;
import com.galravio.module_douyin.bean.DY_CommentDataBean;

import java.util.List;

public class DouYinCommentRecAdapter extends RecyclerView.Adapter<DouYinCommentRecAdapter.ViewHolder> {
    private Context mContext;
    private List<DY_CommentDataBean.DataBean.ListBean> list;
    private RecyclerView.ViewHolder firstHolder;
    public DouYinCommentRecAdapter(Context mContext, List<DY_CommentDataBean.DataBean.ListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false keeps the XML layout params on the
        // row root and leaves attaching the row to RecyclerView.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_douyin_comment_rec,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        //加载用户图像
        if (list.get(position).getHeadPath() != null && list.get(position).getHeadPath().length() > 0){
            // When both the head path and the icon path are non-empty, both are passed; a head
            // path alone passes "" in place of the icon path.
            if (list.get(position).getHeadIconPath() != null && list.get(position).getHeadIconPath().length() > 0){
                FrescoUtils.setFrescoImg(holder.DY_CommentRec_UserHead,list.get(position).getHeadIconPath(),list.get(position).getHeadPath(), AppResource.AppMipmap.perch_pic_small,true);
            }else {
                FrescoUtils.setFrescoImg(holder.DY_CommentRec_UserHead,"",list.get(position).getHeadPath(), AppResource.AppMipmap.perch_pic_small,true);
            }
        }else {
            // With no head path both paths are "", so only the placeholder image is left to show.
            FrescoUtils.setFrescoImg(holder.DY_CommentRec_UserHead,"","", AppResource.AppMipmap.perch_pic_small,true);
        }
        //设置用户名称
        holder.DY_CommentRec_UserName.setText(list.get(position).getName());

        //设置评论内容
        holder.DY_CommentRec_info_text.setText(list.get(position).getInfo());

        //设置评论时间
        holder.DY_CommentRec_time.setText(MyTimeUtil.getStandardDateListDetails(list.get(position).getTime()+""));



    }

    @Override
    public int getItemCount() {
        // The list must not be null, because size() is called on it directly.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {


        // Returning the position as the view type gives every row its own type, so holders are
        // never shared between positions and each position inflates at least once.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView DY_CommentRec_Like_img;
        private TextView DY_CommentRec_Like_count;
        private SimpleDraweeView DY_CommentRec_UserHead;
        private TextView DY_CommentRec_UserName;
        private TextView DY_CommentRec_info_text;
        private TextView DY_CommentRec_time;
        private ImageView DY_CommentRec_isCreated;

        /**
         * Each child view is found once here, so binding does not search the view tree again.
         */
        public ViewHolder(@NonNull View view) {
            super(view);
            DY_CommentRec_Like_img = view.findViewById(R.id.DY_CommentRec_Like_img);
            DY_CommentRec_Like_count = view.findViewById(R.id.DY_CommentRec_Like_count);
            DY_CommentRec_UserHead = view.findViewById(R.id.DY_CommentRec_UserHead);
            DY_CommentRec_UserName = view.findViewById(R.id.DY_CommentRec_UserName);
            DY_CommentRec_info_text = view.findViewById(R.id.DY_CommentRec_info_text);
            DY_CommentRec_time = view.findViewById(R.id.DY_CommentRec_time);
            DY_CommentRec_isCreated = view.findViewById(R.id.DY_CommentRec_isCreated);

        }
    }
}
