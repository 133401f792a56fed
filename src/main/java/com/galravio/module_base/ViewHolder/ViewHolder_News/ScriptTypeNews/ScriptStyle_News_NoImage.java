/*
 * Binds a ColumnChildBean.ScriptsBean to a text-only news list item with a title, reading count,
 * release time, source and a read-aloud button. No picture is loaded. After the constructor looks
 * up the child views, setData runs the base-class click setup, then the title, the reading count
 * through setReadingVolumeText, and the optional rows. Each optional row is made visible before
 * the check that may hide it, so state left by an earlier bind on this holder does not carry over.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeNews;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;
import com.galravio.module_base.ViewHolder.ViewHolder_News.BaseScriptStyleHolder;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_base.utils.ReadingNewspapersUtil;
import com.galravio.module_base.utils.TextViewUtils;

public class ScriptStyle_News_NoImage extends BaseScriptStyleHolder {
    private Context context;
    private TextView ScriptStyle_News_NoImage_Title,ScriptStyle_News_NoImage_readingVolume,ScriptStyle_News_NoImage_time,ScriptStyle_News_NoImage_source;
    private ImageView ScriptStyle_News_NoImage_dubao_img;

    public View itemView;

    public ScriptStyle_News_NoImage(Context context, @NonNull View itemView) {
        super(context,itemView);
        this.itemView = itemView;
        this.context = context;
        ScriptStyle_News_NoImage_Title = itemView.findViewById(R.id.ScriptStyle_News_NoImage_Title);
        ScriptStyle_News_NoImage_readingVolume = itemView.findViewById(R.id.ScriptStyle_News_NoImage_readingVolume);
        ScriptStyle_News_NoImage_time = itemView.findViewById(R.id.ScriptStyle_News_NoImage_time);
        ScriptStyle_News_NoImage_source = itemView.findViewById(R.id.ScriptStyle_News_NoImage_source);
        ScriptStyle_News_NoImage_dubao_img = itemView.findViewById(R.id.ScriptStyle_News_NoImage_dubao_img);




    }

    @Override
    public <T> void setData(T t) {
        if(t == null){
            return;
        }
        // Arguments that are non-null but of another type are ignored without touching the views.
        if(t instanceof ColumnChildBean.ScriptsBean) {
            final ColumnChildBean.ScriptsBean dataBean = (ColumnChildBean.ScriptsBean) t;
            setViewClick(dataBean);

            // Only the exact tag "1" routes the title through TextViewUtils.showTopImage with the
            // stored context. Every other value shows the plain title.
            if(dataBean.getReleaseToptag().equals("1")){
                ScriptStyle_News_NoImage_Title.setText(TextViewUtils.showTopImage(context,dataBean.getTitle()));
            }else{
                ScriptStyle_News_NoImage_Title.setText(dataBean.getTitle());
            }
            setReadingVolumeText(ScriptStyle_News_NoImage_readingVolume,dataBean);
            ScriptStyle_News_NoImage_time.setVisibility(View.VISIBLE);
            // A release time of 0 hides the time row. Otherwise the number is passed as a string
            // to MyTimeUtil.getStandardDate.
            if(dataBean.getReleaseCreateTime() != 0){
                ScriptStyle_News_NoImage_time.setText(MyTimeUtil.getStandardDate(dataBean.getReleaseCreateTime()+""));
            }else{
                ScriptStyle_News_NoImage_time.setVisibility(View.GONE);
            }

            ScriptStyle_News_NoImage_source.setVisibility(View.VISIBLE);
            // A null or empty source hides the row. Any other text is shown unchanged, with no
            // length limit.
            if(dataBean.getSource() == null || "".equals(dataBean.getSource())){
                ScriptStyle_News_NoImage_source.setVisibility(View.GONE);

            }else{
                ScriptStyle_News_NoImage_source.setText(dataBean.getSource());
            }
            // This only raises the button to VISIBLE, so with the flag off its visibility stays as
            // it already was.
            if(AppResource.AppOther.isShowReadingNewspapers) {
                ScriptStyle_News_NoImage_dubao_img.setVisibility(View.VISIBLE);
            }
            // A new listener per bind captures this dataBean and passes its getWord() text to
            // ReadingNewspapersUtil.startSpeak.
            ScriptStyle_News_NoImage_dubao_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReadingNewspapersUtil.startSpeak(dataBean.getWord());


                }
            });
        }
    }

}
