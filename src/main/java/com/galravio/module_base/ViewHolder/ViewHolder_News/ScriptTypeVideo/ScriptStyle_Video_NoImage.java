/*
 * Binds one ColumnChildBean.ScriptsBean feed item into a text-only layout with a title, reading
 * count, release time and source. The constructor looks up the views once, and setData refills
 * them on each call after wiring clicks through the base class's setViewClick.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeVideo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;
import com.galravio.module_base.ViewHolder.ViewHolder_News.BaseScriptStyleHolder;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_base.utils.TextViewUtils;

public class ScriptStyle_Video_NoImage extends BaseScriptStyleHolder {

    /**
     * Kept so setData can pass it to TextViewUtils.showTopImage.
     */
    private Context context;

    public View itemView;

    private TextView ScriptStyle_Video_NoImage_Title;

    private TextView ScriptStyle_Video_NoImage_time;
    private TextView ScriptStyle_Video_NoImage_source;
    private TextView ScriptStyle_Video_NoImage_readingVolume;

    public ScriptStyle_Video_NoImage(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        this.context = context;

        ScriptStyle_Video_NoImage_Title = itemView.findViewById(R.id.ScriptStyle_Video_NoImage_Title);
        ScriptStyle_Video_NoImage_readingVolume = (TextView)itemView.findViewById(R.id.ScriptStyle_Video_NoImage_readingVolume);
        ScriptStyle_Video_NoImage_time = (TextView)itemView.findViewById(R.id.ScriptStyle_Video_NoImage_time);
        ScriptStyle_Video_NoImage_source = (TextView)itemView.findViewById(R.id.ScriptStyle_Video_NoImage_source);
    }

    @Override
    public <T> void setData(T o) {
        // Null input or any type other than ScriptsBean returns without touching the views.
        if (o != null){
            if (o instanceof ColumnChildBean.ScriptsBean){
                ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) o;

                setViewClick(bean);

                // A top tag equal to "1" routes the title through showTopImage; other values set
                // it plain.
                if (bean.getReleaseToptag().equals("1")){
                    ScriptStyle_Video_NoImage_Title.setText(TextViewUtils.showTopImage(context,bean.getTitle()));
                }else {
                    ScriptStyle_Video_NoImage_Title.setText(bean.getTitle());
                }
                // The reading count is set only while the app-wide videoPageView flag is on.
                if (AppResource.AppOther.videoPageView) {
                    setReadingVolumeText(ScriptStyle_Video_NoImage_readingVolume,bean);
                }
                // Reset to VISIBLE first so a row hidden for an earlier item reappears when this
                // one has a time.
                ScriptStyle_Video_NoImage_time.setVisibility(View.VISIBLE);
                if (bean.getReleaseCreateTime() != 0){
                    // The long becomes its decimal string, so 1234 becomes "1234", before
                    // getStandardDate formats it; 0 hides the row.
                    ScriptStyle_Video_NoImage_time.setText(MyTimeUtil.getStandardDate(bean.getReleaseCreateTime() + ""));
                }else {
                    ScriptStyle_Video_NoImage_time.setVisibility(View.GONE);
                }
                // A null or empty source hides the row, after the same visibility reset.
                ScriptStyle_Video_NoImage_source.setVisibility(View.VISIBLE);
                if (bean.getSource() != null && !"".equals(bean.getSource())){
                    ScriptStyle_Video_NoImage_source.setText(bean.getSource());
                }else {
                    ScriptStyle_Video_NoImage_source.setVisibility(View.GONE);
                }
            }
        }
    }
}
