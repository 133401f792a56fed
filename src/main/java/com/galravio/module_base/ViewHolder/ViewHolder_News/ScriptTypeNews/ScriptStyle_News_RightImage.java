/*
 * Binds a ColumnChildBean.ScriptsBean to a news list item with a cover picture, title, reading
 * count, release time, source and a read-aloud button. The constructor caches the child views and
 * the context. setData applies the base-class click setup, then the cover image with two
 * fallbacks, the title, the reading count through setReadingVolumeText, and the optional rows in
 * that order. The time and source rows are reset to visible and then hidden when their data is
 * missing, so a holder bound again never keeps a row hidden from a previous bean.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeNews;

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
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_base.utils.ReadingNewspapersUtil;
import com.galravio.module_base.utils.TextViewUtils;

public class ScriptStyle_News_RightImage extends BaseScriptStyleHolder {
    private Context context;
    private SimpleDraweeView ScriptStyle_News_RightImage_Pic;
    private TextView ScriptStyle_News_RightImage_Title,ScriptStyle_News_RightImage_readingVolume,ScriptStyle_News_RightImage_time,ScriptStyle_News_RightImage_source;
    private ImageView ScriptStyle_News_RightImage_dubao_img;
    public View itemView;

    public ScriptStyle_News_RightImage(Context context, @NonNull View itemView) {
        super(context,itemView);
        this.itemView = itemView;
        this.context = context;
        ScriptStyle_News_RightImage_Pic = itemView.findViewById(R.id.ScriptStyle_News_RightImage_Pic);
        ScriptStyle_News_RightImage_Title = itemView.findViewById(R.id.ScriptStyle_News_RightImage_Title);
        ScriptStyle_News_RightImage_readingVolume = itemView.findViewById(R.id.ScriptStyle_News_RightImage_readingVolume);
        ScriptStyle_News_RightImage_time = itemView.findViewById(R.id.ScriptStyle_News_RightImage_time);
        ScriptStyle_News_RightImage_source = itemView.findViewById(R.id.ScriptStyle_News_RightImage_source);
        ScriptStyle_News_RightImage_dubao_img = itemView.findViewById(R.id.ScriptStyle_News_RightImage_dubao_img);


    }

    @Override
    public <T> void setData(T t) {
        if(t == null){
            return;
        }
        // A non-null argument of another type is ignored, and the views keep their previous
        // content.
        if(t instanceof ColumnChildBean.ScriptsBean) {
            final ColumnChildBean.ScriptsBean dataBean = (ColumnChildBean.ScriptsBean) t;
            setViewClick(dataBean);
            // Fall back to the full image only, then to the placeholder
            try {
                // get(0) throws on a null or empty list, and a failing load throws too. Both move
                // on to the next attempt, so an item with no covers at all still gets the
                // placeholder.
                FrescoUtils.setFrescoImg(ScriptStyle_News_RightImage_Pic, dataBean.getCoverimgLowPathList().get(0), dataBean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
            }catch (Exception e){
                try {
                    FrescoUtils.setFrescoImg(ScriptStyle_News_RightImage_Pic, "", dataBean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
                }catch (Exception e1){
                    FrescoUtils.setFrescoImg(ScriptStyle_News_RightImage_Pic, "", "", AppResource.AppMipmap.perch_pic_small);
                }
            }
            // Only the exact tag "1" shows the decorated title. Any other value shows the plain
            // title.
            if(dataBean.getReleaseToptag().equals("1")){
                ScriptStyle_News_RightImage_Title.setText(TextViewUtils.showTopImage(context,dataBean.getTitle()));
            }else{
                ScriptStyle_News_RightImage_Title.setText(dataBean.getTitle());
            }
            setReadingVolumeText(ScriptStyle_News_RightImage_readingVolume,dataBean);
            ScriptStyle_News_RightImage_time.setVisibility(View.VISIBLE);
            // A release time of 0 is treated as missing and hides the row. Any other value is
            // formatted from its decimal string.
            if(dataBean.getReleaseCreateTime() != 0){
                ScriptStyle_News_RightImage_time.setText(MyTimeUtil.getStandardDate(dataBean.getReleaseCreateTime()+""));
            }else{
                ScriptStyle_News_RightImage_time.setVisibility(View.GONE);
            }

            ScriptStyle_News_RightImage_source.setVisibility(View.VISIBLE);
            // Null and empty sources both hide the row. Any other source is shown in full.
            if(dataBean.getSource() == null || "".equals(dataBean.getSource())){
                ScriptStyle_News_RightImage_source.setVisibility(View.GONE);

            }else{
                ScriptStyle_News_RightImage_source.setText(dataBean.getSource());
            }
            // The button is only ever made VISIBLE here. When the flag is off, it keeps the
            // visibility it already had.
            if(AppResource.AppOther.isShowReadingNewspapers) {
                ScriptStyle_News_RightImage_dubao_img.setVisibility(View.VISIBLE);
            }
            // Each bind replaces the listener. The listener captures the final dataBean, so a tap
            // reads out this bean's getWord() text.
            ScriptStyle_News_RightImage_dubao_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReadingNewspapersUtil.startSpeak(dataBean.getWord());
                }
            });
        }
    }

}
