/*
 * Binds a ColumnChildBean.ScriptsBean to a news list item with a cover picture, title, reading
 * count, a time row, a shortened source and a read-aloud button. The constructor looks up the
 * child views once. setData runs the base-class click setup, the cover image fallbacks, the title
 * and the reading count, then fills the optional rows. Unlike the other news holders, the time row
 * can show a like or collection time instead of the release time. The source is cut to fit, and
 * the read-aloud button is tied to the source being present.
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

public class ScriptStyle_News_LeftImage extends BaseScriptStyleHolder {
    private Context context;
    private SimpleDraweeView ScriptStyle_News_LeftImage_Pic;
    private TextView ScriptStyle_News_LeftImage_Title,ScriptStyle_News_LeftImage_readingVolume,ScriptStyle_News_LeftImage_time,ScriptStyle_News_LeftImage_source;
    private ImageView ScriptStyle_News_LeftImage_dubao_img;

    public View itemView;

    public ScriptStyle_News_LeftImage(Context context, @NonNull View itemView) {
        super(context,itemView);
        this.itemView = itemView;
        this.context = context;
        ScriptStyle_News_LeftImage_Pic = itemView.findViewById(R.id.ScriptStyle_News_LeftImage_Pic);
        ScriptStyle_News_LeftImage_Title = itemView.findViewById(R.id.ScriptStyle_News_LeftImage_Title);
        ScriptStyle_News_LeftImage_readingVolume = itemView.findViewById(R.id.ScriptStyle_News_LeftImage_readingVolume);
        ScriptStyle_News_LeftImage_time = itemView.findViewById(R.id.ScriptStyle_News_LeftImage_time);
        ScriptStyle_News_LeftImage_source = itemView.findViewById(R.id.ScriptStyle_News_LeftImage_source);
        ScriptStyle_News_LeftImage_dubao_img = itemView.findViewById(R.id.ScriptStyle_News_LeftImage_dubao_img);


    }

    @Override
    public <T> void setData(T t) {
        if(t == null){
            return;
        }
        // A non-null argument of another type is ignored, leaving the views as the previous bind
        // set them.
        if(t instanceof ColumnChildBean.ScriptsBean) {
            final ColumnChildBean.ScriptsBean dataBean = (ColumnChildBean.ScriptsBean) t;
            setViewClick(dataBean);
            // Fall back to the full image only, then to the placeholder
            try {
                // A null or empty low-resolution list, or a failing load, falls through to the
                // full-image attempt. A failure there ends with the placeholder alone.
                FrescoUtils.setFrescoImg(ScriptStyle_News_LeftImage_Pic, dataBean.getCoverimgLowPathList().get(0), dataBean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
            }catch (Exception e){
                try {
                    FrescoUtils.setFrescoImg(ScriptStyle_News_LeftImage_Pic, "", dataBean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
                }catch (Exception e1){
                    FrescoUtils.setFrescoImg(ScriptStyle_News_LeftImage_Pic, "", "", AppResource.AppMipmap.perch_pic_small);
                }
            }
            // Only the exact tag "1" selects the decorated title built with the stored context.
            if(dataBean.getReleaseToptag().equals("1")){
                ScriptStyle_News_LeftImage_Title.setText(TextViewUtils.showTopImage(context,dataBean.getTitle()));
            }else{
                ScriptStyle_News_LeftImage_Title.setText(dataBean.getTitle());
            }
            setReadingVolumeText(ScriptStyle_News_LeftImage_readingVolume,dataBean);

            // Prefer the like time, then the collection time (seconds, hence "000"), then the release time
            ScriptStyle_News_LeftImage_time.setVisibility(View.VISIBLE);
            // A time string counts as absent when it is null or empty. A like time that is present
            // wins even if a collection time also exists.
            if(dataBean.getUserloveCreateTime() == null || "".equals(dataBean.getUserloveCreateTime()) || dataBean.getUserloveCreateTime().length() == 0){
                if(dataBean.getCollectionCreateTime() == null || "".equals(dataBean.getCollectionCreateTime()) || dataBean.getCollectionCreateTime().length() == 0) {
                    // The release time is numeric, and 0 means none, which hides the row. Any
                    // other value is stringified for getStandardDate.
                    if(dataBean.getReleaseCreateTime() != 0){
                        ScriptStyle_News_LeftImage_time.setText(MyTimeUtil.getStandardDate(dataBean.getReleaseCreateTime()+""));
                    }else{
                        ScriptStyle_News_LeftImage_time.setVisibility(View.GONE);
                    }
                }else{
                    // Appending "000" turns seconds into milliseconds before formatting, so "5"
                    // becomes "5000".
                    ScriptStyle_News_LeftImage_time.setText(MyTimeUtil.date2String(dataBean.getCollectionCreateTime()+"000"));
                }
            }else{
                ScriptStyle_News_LeftImage_time.setText(MyTimeUtil.date2String(dataBean.getUserloveCreateTime()+"000"));
            }




            // Resetting the row to visible first lets a source row hidden for an earlier bean show
            // again on this holder.
            ScriptStyle_News_LeftImage_source.setVisibility(View.VISIBLE);
            if(dataBean.getSource() == null || "".equals(dataBean.getSource())){
                ScriptStyle_News_LeftImage_source.setVisibility(View.GONE);

            }else{
                // Sources longer than 8 characters keep their first 6 plus "...". A 10-character
                // source becomes 6 characters and an ellipsis, while an 8-character source is
                // shown whole.
                if(dataBean.getSource().length() > 8) {//限制最大宽度
                    ScriptStyle_News_LeftImage_source.setText(dataBean.getSource().substring(0, 6) + "...");
                }else{
                    ScriptStyle_News_LeftImage_source.setText(dataBean.getSource());
                }
            }
            // Besides the flag, the button needs a non-empty source here, so a card without a
            // source hides it.
            ScriptStyle_News_LeftImage_dubao_img.setVisibility(AppResource.AppOther.isShowReadingNewspapers &&  dataBean.getSource() != null && !"".equals(dataBean.getSource()) ? View.VISIBLE : View.GONE);
            // The listener is replaced on each bind and speaks the getWord() text of the bean
            // captured here, not that of any bean bound later.
            ScriptStyle_News_LeftImage_dubao_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReadingNewspapersUtil.startSpeak(dataBean.getWord());
                }
            });
        }
    }
}
