/*
 * Binds a broadcast script item to a row with one cover image, a title and a fixed sign icon. The
 * constructor finds the three child views; setData passes a ColumnChildBean.ScriptsBean to the
 * base class's setViewClick, loads the first cover and sets the plain title.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeRadio;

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

public class ScriptStyle_BroadCast_LeftImage extends BaseScriptStyleHolder {

    public View itemView;
    private Context context;

    private SimpleDraweeView ScriptStyle_BroadCast_LeftImage_Pic;
    private TextView ScriptStyle_BroadCast_LeftImage_Title;

    private ImageView ScriptStyle_BroadCast_Sign;

    public ScriptStyle_BroadCast_LeftImage(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        this.context = context;

        ScriptStyle_BroadCast_LeftImage_Pic = itemView.findViewById(R.id.ScriptStyle_BroadCast_LeftImage_Pic);
        ScriptStyle_BroadCast_LeftImage_Title = itemView.findViewById(R.id.ScriptStyle_BroadCast_LeftImage_Title);
        ScriptStyle_BroadCast_Sign = itemView.findViewById(R.id.ScriptStyle_BroadCast_Sign);

        // The sign icon is the same for every item, so it is set once at construction and setData
        // never touches it.
        ScriptStyle_BroadCast_Sign.setImageResource(AppResource.AppMipmap.ScriptStyle_BroadCast_Sign);


    }

    @Override
    public <T> void setData(T data) {
        // Null, or any type other than ScriptsBean, returns without changing the views.
        if (data==null) return;
        if (data instanceof ColumnChildBean.ScriptsBean){
            ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) data;
            setViewClick(bean);

            try {
                // Only index 0 of each cover list is used. If this throws, the full path is tried
                // alone with an empty low-resolution path, and then only the placeholder; that
                // last call is not guarded.
                FrescoUtils.setFrescoImg(ScriptStyle_BroadCast_LeftImage_Pic,bean.getCoverimgLowPathList().get(0), bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
            }catch (Exception e){
                try {
                    FrescoUtils.setFrescoImg(ScriptStyle_BroadCast_LeftImage_Pic, "", bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
                }catch (Exception e2){
                    FrescoUtils.setFrescoImg(ScriptStyle_BroadCast_LeftImage_Pic, "", "", AppResource.AppMipmap.perch_pic_small);
                }
            }

            ScriptStyle_BroadCast_LeftImage_Title.setText(bean.getTitle());

        }
    }

}
