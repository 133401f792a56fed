/*
 * Binds a TV live script item to a row with one cover image, a title and a fixed sign icon. The
 * constructor finds the child views and sets the sign image once; setData passes a
 * ColumnChildBean.ScriptsBean to the base class's setViewClick, loads the first cover through a
 * fallback chain, then sets the title.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeTVLive;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;
import com.galravio.module_base.ViewHolder.ViewHolder_News.BaseScriptStyleHolder;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.TextViewUtils;

public class ScriptStyle_TvLive_LeftImage extends BaseScriptStyleHolder {

    public View itemView;
    private Context context;

    private SimpleDraweeView ScriptStyle_TvLive_LeftImage_Pic;
    private TextView ScriptStyle_TvLive_LeftImage_Title;

    private ImageView ScriptStyle_TvLive_Sign;

    public ScriptStyle_TvLive_LeftImage(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        this.context = context;

        ScriptStyle_TvLive_LeftImage_Pic = itemView.findViewById(R.id.ScriptStyle_TvLive_LeftImage_Pic);
        ScriptStyle_TvLive_LeftImage_Title = itemView.findViewById(R.id.ScriptStyle_TvLive_LeftImage_Title);
        ScriptStyle_TvLive_Sign = itemView.findViewById(R.id.ScriptStyle_TvLive_Sign);

        // Set here rather than in setData because the icon does not depend on the bound item.
        ScriptStyle_TvLive_Sign.setImageResource(AppResource.AppMipmap.ScriptStyle_TvLive_Sign);
    }

    @Override
    public <T> void setData(T data) {
        // Null, or a type other than ScriptsBean, leaves the views unchanged.
        if (data==null) return;
        if (data instanceof ColumnChildBean.ScriptsBean){
            ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) data;
            setViewClick(bean);

            try {
                // Tries the low-resolution and full paths at index 0, then the full path with an
                // empty low-resolution path, then only the placeholder; each step runs only when
                // the one before it throws.
                FrescoUtils.setFrescoImg(ScriptStyle_TvLive_LeftImage_Pic,bean.getCoverimgLowPathList().get(0), bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
            }catch (Exception e){
                try {
                    FrescoUtils.setFrescoImg(ScriptStyle_TvLive_LeftImage_Pic, "", bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
                }catch (Exception e2){
                    FrescoUtils.setFrescoImg(ScriptStyle_TvLive_LeftImage_Pic, "", "", AppResource.AppMipmap.perch_pic_small);
                }
            }
            // Only a top tag equal to "1" routes the title through TextViewUtils.showTopImage with
            // the context; every other value shows the plain title.
            if (bean.getReleaseToptag().equals("1")){
                ScriptStyle_TvLive_LeftImage_Title.setText(TextViewUtils.showTopImage(context, bean.getTitle()));
            }else {
                ScriptStyle_TvLive_LeftImage_Title.setText(bean.getTitle());
            }
        }
    }
}
