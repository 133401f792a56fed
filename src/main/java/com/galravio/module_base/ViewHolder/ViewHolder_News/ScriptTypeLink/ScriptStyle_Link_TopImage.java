/*
 * Binds a ColumnChildBean.ScriptsBean to a link-style list item that has a cover picture and a
 * title. The constructor looks up the two child views once. setData then hands the bean to the
 * base class's setViewClick, loads the first cover image through FrescoUtils with up to three
 * attempts, and sets the title. The title is decorated through TextViewUtils.showTopImage when the
 * top tag is "1".
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeLink;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;
import com.galravio.module_base.ViewHolder.ViewHolder_News.BaseScriptStyleHolder;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.TextViewUtils;

public class ScriptStyle_Link_TopImage extends BaseScriptStyleHolder {
    private Context context;
    private final SimpleDraweeView scriptStyle_link_topImage_pic;
    private final TextView scriptStyle_link_topImage_title;

    public ScriptStyle_Link_TopImage(Context context, @NonNull View itemView) {
        super(context,itemView);
        this.context = context;
        scriptStyle_link_topImage_pic = itemView.findViewById(R.id.ScriptStyle_Link_TopImage_Pic);
        scriptStyle_link_topImage_title = itemView.findViewById(R.id.ScriptStyle_Link_TopImage_Title);
    }

    @Override
    public <T> void setData(T t) {
        if(t == null){
            return;
        }
        // Any other non-null argument type is ignored, and the views keep their previous content.
        if(t instanceof ColumnChildBean.ScriptsBean) {
            ColumnChildBean.ScriptsBean dataBean = (ColumnChildBean.ScriptsBean) t;
            setViewClick(dataBean);
            // Fall back to the full image only, then to the placeholder
            try {
                // get(0) throws on a null or empty list, and any exception from the load itself is
                // caught as well. For example, an empty low-resolution list with one full image
                // moves on to the next attempt, which uses that full image.
                FrescoUtils.setFrescoImg(scriptStyle_link_topImage_pic, dataBean.getCoverimgLowPathList().get(0), dataBean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
            }catch (Exception e){
                try {
                    FrescoUtils.setFrescoImg(scriptStyle_link_topImage_pic, "", dataBean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
                }catch (Exception e1){
                    FrescoUtils.setFrescoImg(scriptStyle_link_topImage_pic, "", "", AppResource.AppMipmap.perch_pic_small);
                }
            }
            // Only the exact string "1" selects the decorated title. Every other tag shows the
            // plain title.
            if(dataBean.getReleaseToptag().equals("1")){
                scriptStyle_link_topImage_title.setText(TextViewUtils.showTopImage(context,dataBean.getTitle()));
            }else{
                scriptStyle_link_topImage_title.setText(dataBean.getTitle());
            }
        }
    }
}
