/*
 * Binds one news script item with three cover images to its row views. The constructor looks up
 * every child view once; setData takes a ColumnChildBean.ScriptsBean, passes it to the base
 * class's setViewClick, loads the three covers through a fallback chain, then fills title, reading
 * volume, time and source, and wires the dubao_img button. setData may run again on the same
 * holder, so the time and source views are made visible before each decides whether to hide.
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

public class ScriptStyle_News_ThreeImage extends BaseScriptStyleHolder {

    public View itemView;
    private Context context;

    private SimpleDraweeView ScriptStyle_News_ThreeImage_Pic_01;
    private SimpleDraweeView ScriptStyle_News_ThreeImage_Pic_02;
    private SimpleDraweeView ScriptStyle_News_ThreeImage_Pic_03;
    private TextView ScriptStyle_News_ThreeImage_Title;
    private TextView ScriptStyle_News_ThreeImage_readingVolume;
    private TextView ScriptStyle_News_ThreeImage_time;
    private TextView ScriptStyle_News_ThreeImage_source;
    private ImageView ScriptStyle_News_ThreeImage_dubao_img;

    /**
     * Each child view is resolved by id once here so that setData only sets content; if the layout
     * lacks one of these ids, findViewById returns null for that field.
     */
    public ScriptStyle_News_ThreeImage(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        this.context = context;

        ScriptStyle_News_ThreeImage_Pic_01 = itemView.findViewById(R.id.ScriptStyle_News_ThreeImage_Pic_01);
        ScriptStyle_News_ThreeImage_Pic_02 = itemView.findViewById(R.id.ScriptStyle_News_ThreeImage_Pic_02);
        ScriptStyle_News_ThreeImage_Pic_03 = itemView.findViewById(R.id.ScriptStyle_News_ThreeImage_Pic_03);
        ScriptStyle_News_ThreeImage_Title = itemView.findViewById(R.id.ScriptStyle_News_ThreeImage_Title);
        ScriptStyle_News_ThreeImage_readingVolume = itemView.findViewById(R.id.ScriptStyle_News_ThreeImage_readingVolume);
        ScriptStyle_News_ThreeImage_time = itemView.findViewById(R.id.ScriptStyle_News_ThreeImage_time);
        ScriptStyle_News_ThreeImage_source = itemView.findViewById(R.id.ScriptStyle_News_ThreeImage_source);
        ScriptStyle_News_ThreeImage_dubao_img = itemView.findViewById(R.id.ScriptStyle_News_ThreeImage_dubao_img);

    }

    @Override
    public <T> void setData(T data) {
        // Null, or any type other than ScriptsBean, returns and leaves the views as an earlier
        // bind left them.
        if (data==null) return;
        if (data instanceof ColumnChildBean.ScriptsBean){
            // Declared final so the anonymous click listener at the end of this method can capture
            // it.
            final ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) data;
            setViewClick(bean);

            // Indices 0 to 2 map to the three views, so extra covers are ignored. A missing cover
            // throws below and that view gets the placeholder.
            for (int i = 0; i < 3; i++) {
                try {
                    if (i==0){
                        // First try passes the low-resolution path and the full path at the same
                        // index, with perch_pic_small as placeholder. A null or too-short list, or
                        // a throw from the call itself, moves control to the catch.
                        FrescoUtils.setFrescoImg(ScriptStyle_News_ThreeImage_Pic_01, bean.getCoverimgLowPathList().get(i), bean.getCoverimgPathList().get(i),AppResource.AppMipmap.perch_pic_small);
                    }
                    if (1==i) {
                        FrescoUtils.setFrescoImg(ScriptStyle_News_ThreeImage_Pic_02, bean.getCoverimgLowPathList().get(i), bean.getCoverimgPathList().get(i),AppResource.AppMipmap.perch_pic_small);
                    }
                    if ( 2==i) {
                        FrescoUtils.setFrescoImg(ScriptStyle_News_ThreeImage_Pic_03, bean.getCoverimgLowPathList().get(i), bean.getCoverimgPathList().get(i),AppResource.AppMipmap.perch_pic_small);
                    }
                }catch (Exception e){
                    try {
                        if (i==0){
                            // Second try passes an empty low-resolution path and keeps only the
                            // full path; it throws again if the full list has no entry at index i.
                            FrescoUtils.setFrescoImg(ScriptStyle_News_ThreeImage_Pic_01, "", bean.getCoverimgPathList().get(i), AppResource.AppMipmap.perch_pic_small);
                        }
                        if (1==i) {
                            FrescoUtils.setFrescoImg(ScriptStyle_News_ThreeImage_Pic_02, "", bean.getCoverimgPathList().get(i), AppResource.AppMipmap.perch_pic_small);
                        }
                        if ( 2==i) {
                            FrescoUtils.setFrescoImg(ScriptStyle_News_ThreeImage_Pic_03, "", bean.getCoverimgPathList().get(i),AppResource.AppMipmap.perch_pic_small);
                        }
                    }catch (Exception e2){
                        if (i==0){
                            // Last resort passes both paths empty, so only the placeholder is set.
                            // This call sits outside any try, so a throw here leaves setData.
                            FrescoUtils.setFrescoImg(ScriptStyle_News_ThreeImage_Pic_01, "", "",AppResource.AppMipmap.perch_pic_small);
                        }
                        if (1==i) {
                            FrescoUtils.setFrescoImg(ScriptStyle_News_ThreeImage_Pic_02, "", "",AppResource.AppMipmap.perch_pic_small);
                        }
                        if ( 2==i) {
                            FrescoUtils.setFrescoImg(ScriptStyle_News_ThreeImage_Pic_03, "", "",AppResource.AppMipmap.perch_pic_small);
                        }
                    }
                }
            }
            // A top tag of exactly "1" sends the title through TextViewUtils.showTopImage with the
            // context; any other value shows the plain title.
            if (bean.getReleaseToptag().equals("1")){
                ScriptStyle_News_ThreeImage_Title.setText(TextViewUtils.showTopImage(context, bean.getTitle()));
            }else {
                ScriptStyle_News_ThreeImage_Title.setText(bean.getTitle());
            }

            // The base class's setReadingVolumeText fills this view from the whole bean.
            setReadingVolumeText(ScriptStyle_News_ThreeImage_readingVolume,bean);

            ScriptStyle_News_ThreeImage_time.setVisibility(View.VISIBLE);
            // A create time of 0 hides the time view; any other value is turned into its decimal
            // string and formatted by MyTimeUtil.getStandardDate.
            if(bean.getReleaseCreateTime() !=0)
                ScriptStyle_News_ThreeImage_time.setText(MyTimeUtil.getStandardDate(bean.getReleaseCreateTime()+""));
            else
                ScriptStyle_News_ThreeImage_time.setVisibility(View.GONE);


            ScriptStyle_News_ThreeImage_source.setVisibility(View.VISIBLE);
            if (bean.getSource()!=null && !"".equals(bean.getSource())) {
                // A source longer than 15 characters is cut to its first 14 plus "...": a
                // 20-character source shows 14 characters and the dots, while one of exactly 15
                // shows whole. A null or empty source hides the view.
                if (bean.getSource().length()>15)
                    ScriptStyle_News_ThreeImage_source.setText(bean.getSource().substring(0,14)+"...");
                else
                    ScriptStyle_News_ThreeImage_source.setText(bean.getSource());
            }else {
                ScriptStyle_News_ThreeImage_source.setVisibility(View.GONE);
            }

            // Visibility is set only to VISIBLE here, when the app-wide isShowReadingNewspapers
            // flag is on; otherwise the view keeps the visibility it already had.
            if (AppResource.AppOther.isShowReadingNewspapers){
                ScriptStyle_News_ThreeImage_dubao_img.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on every bind, so a click passes the word text of the most
            // recently bound bean to ReadingNewspapersUtil.startSpeak.
            ScriptStyle_News_ThreeImage_dubao_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReadingNewspapersUtil.startSpeak(bean.getWord());
                }
            });
        }
    }


}
