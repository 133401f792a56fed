/*
 * Binds each MineBottomBean to a row showing its image resource and name, and shows a spacer above
 * the row only when its type is 1.
 */
package com.galravio.module_mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravio.module_base.Bean.MineBottomBean;
import com.galravio.module_base.adapter.MyRecyclerAdapter;
import com.galravio.module_mine.R;

import java.util.List;

/**
 * 我的页面 - 按钮组 (图标 + 名称), type 1 的按钮前留间隔
 */
public class MineBottomAdapter extends MyRecyclerAdapter<MineBottomBean> {

    public MineBottomAdapter(Context context, List<MineBottomBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, MineBottomBean data, int position) {
        ((ImageView) holder.getView(R.id.item_mine_bottom_img)).setImageResource(data.getImg());
        ((TextView) holder.getView(R.id.item_mine_bottom_name)).setText(data.getName());
        // Any type other than 1 uses GONE, so the spacer takes no room at all instead of staying
        // as blank space.
        holder.getView(R.id.item_mine_bottom_space).setVisibility(data.getType() == 1 ? View.VISIBLE : View.GONE);
    }
}
