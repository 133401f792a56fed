/*
 * Binds one ColumnChildBean.ScriptsBean feed item into a layout with a small cover picture, title,
 * reading count, release time and source. The constructor looks up the child views once, and
 * setData refills them on each call after wiring clicks through the base class's setViewClick. The
 * cover goes through FrescoUtils with falling-back arguments, and the time and source rows are
 * shown or hidden per item.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeVideo;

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
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_base.utils.TextViewUtils;

public class ScriptStyle_Video_LeftImage extends BaseScriptStyleHolder {

    /**
     * Kept so setData can pass it to TextViewUtils.showTopImage.
     */
    private Context context;

    public View itemView;

    private TextView ScriptStyle_Video_LeftImage_Title;
    private SimpleDraweeView ScriptStyle_Video_LeftImage_Pic;
    private TextView ScriptStyle_Video_LeftImage_time;
    private TextView ScriptStyle_Video_LeftImage_source;
    private TextView ScriptStyle_Video_LeftImage_readingVolume;

    public ScriptStyle_Video_LeftImage(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        this.context = context;

        ScriptStyle_Video_LeftImage_Pic = itemView.findViewById(R.id.ScriptStyle_Video_LeftImage_Pic);
        ScriptStyle_Video_LeftImage_Title = itemView.findViewById(R.id.ScriptStyle_Video_LeftImage_Title);
        ScriptStyle_Video_LeftImage_readingVolume = (TextView)itemView.findViewById(R.id.ScriptStyle_Video_LeftImage_readingVolume);
        ScriptStyle_Video_LeftImage_time = (TextView)itemView.findViewById(R.id.ScriptStyle_Video_LeftImage_time);
        ScriptStyle_Video_LeftImage_source = (TextView)itemView.findViewById(R.id.ScriptStyle_Video_LeftImage_source);
    }

    @Override
    public <T> void setData(T o) {
        // Null input or any type other than ScriptsBean returns without touching the views, so
        // they keep what the last bind set.
        if (o != null){
            if (o instanceof ColumnChildBean.ScriptsBean){
                ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) o;

                setViewClick(bean);

                // If either cover list has no first element, get(0) throws and the next attempt
                // drops the low path. For example, an empty low list and a full list ["a"] end in
                // the second call with "" and "a"; both empty reach the third call with two empty
                // strings and only perch_pic_small.
                try {
                    FrescoUtils.setFrescoImg(ScriptStyle_Video_LeftImage_Pic,
                            bean.getCoverimgLowPathList().get(0),
                            bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
                }catch (Exception e){
                    try {
                        FrescoUtils.setFrescoImg(ScriptStyle_Video_LeftImage_Pic,
                                "", bean.getCoverimgPathList().get(0),
                                AppResource.AppMipmap.perch_pic_small);
                    }catch (Exception e1){
                        FrescoUtils.setFrescoImg(ScriptStyle_Video_LeftImage_Pic,
                                "", "", AppResource.AppMipmap.perch_pic_small);
                    }
                }

                // A top tag equal to "1" routes the title through showTopImage; any other value
                // sets the plain title.
                if (bean.getReleaseToptag().equals("1")){
                    ScriptStyle_Video_LeftImage_Title.setText(TextViewUtils.showTopImage(context,bean.getTitle()));
                }else {
                    ScriptStyle_Video_LeftImage_Title.setText(bean.getTitle());
                }
                // The reading count is set only while the app-wide videoPageView flag is on;
                // otherwise that view is left as it was.
                if (AppResource.AppOther.videoPageView) {
                    setReadingVolumeText(ScriptStyle_Video_LeftImage_readingVolume,bean);
                }
                // Visibility is reset first because setData can run again on the same views, and a
                // GONE from an earlier item would otherwise hide a later item's time.
                ScriptStyle_Video_LeftImage_time.setVisibility(View.VISIBLE);
                if (bean.getReleaseCreateTime() != 0){
                    // The long is turned into its decimal string, so 1234 becomes "1234", before
                    // getStandardDate formats it; 0 hides the row.
                    ScriptStyle_Video_LeftImage_time.setText(MyTimeUtil.getStandardDate(bean.getReleaseCreateTime() + ""));
                }else {
                    ScriptStyle_Video_LeftImage_time.setVisibility(View.GONE);
                }
                // Same reset-then-hide rule as the time row: a null or empty source hides it.
                ScriptStyle_Video_LeftImage_source.setVisibility(View.VISIBLE);
                if (bean.getSource() != null && !"".equals(bean.getSource())){
                    ScriptStyle_Video_LeftImage_source.setText(bean.getSource());
                }else {
                    ScriptStyle_Video_LeftImage_source.setVisibility(View.GONE);
                }
            }
        }
    }
}
