/*
 * Binds each UnitBean row to an item view. The unit's head image path goes through FrescoUtils
 * into the item's SimpleDraweeView, using a shared small image resource. The unit name goes into a
 * TextView. List storage, inflation and click handling come from the MyRecyclerAdapter base class.
 */
package com.galravio.module_net_ask_politics.adapter;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.adapter.MyRecyclerAdapter;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_net_ask_politics.R;
import com.galravio.module_net_ask_politics.bean.UnitBean;

import java.util.List;

/**
 * 单位列表: 头像 + 单位名称
 */
public class AllUnitAdapter extends MyRecyclerAdapter<UnitBean> {

    public AllUnitAdapter(Context context, List<UnitBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, UnitBean data, int position) {
        FrescoUtils.setFrescoImg((SimpleDraweeView) holder.getView(R.id.item_all_unit_head), "", data.getHeadPath(), AppResource.AppMipmap.perch_pic_small, true);
        ((TextView) holder.getView(R.id.item_all_unit_name)).setText(data.getPoliticsUnitName());
    }
}
