/*
 * Binds one ColumnChildBean.ScriptsBean feed item into a layout with an inline video player,
 * title, reading count, release time and source. The constructor looks up the views once; setData
 * registers clicks via setViewClick, sets the player up lazily with a video URL, installs a fresh
 * cover thumb and rotation helper, and wires the fullscreen button. It then fills the text rows,
 * showing or hiding time and source per item. The context is cast to AppCompatActivity in several
 * places, so it must be one.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeVideo;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;
import com.galravio.module_base.ViewHolder.ViewHolder_News.BaseScriptStyleHolder;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_base.utils.TextViewUtils;
import com.galravio.module_base.view.MyWidgetView.video.StandardGSYVideoPlayer;

public class ScriptStyle_Video_CanPlay extends BaseScriptStyleHolder {

    /**
     * Used for Glide, showTopImage, and the AppCompatActivity casts for the thumb,
     * OrientationUtils and fullscreen.
     */
    private Context context;

    public View itemView;

    private TextView ScriptStyle_Video_CanPlay_Title;
    private StandardGSYVideoPlayer ScriptStyle_Video_CanPlay_GSYVideo;
    private TextView ScriptStyle_Video_CanPlay_readingVolume;
    private TextView ScriptStyle_Video_CanPlay_time;
    private TextView ScriptStyle_Video_CanPlay_source;

    private StandardGSYVideoPlayer itemPlayer;
    protected boolean isPlay;
    private StandardGSYVideoPlayer curPlayer;

    /**
     * Replaced on every bind; the fullscreen listener reads this field when clicked, not when it
     * was created.
     */
    private OrientationUtils orientationUtils;

    public ScriptStyle_Video_CanPlay(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        this.context = context;

        ScriptStyle_Video_CanPlay_Title = itemView.findViewById(R.id.ScriptStyle_Video_CanPlay_Title);
        ScriptStyle_Video_CanPlay_GSYVideo = (StandardGSYVideoPlayer)itemView.findViewById(R.id.ScriptStyle_Video_CanPlay_GSYVideo);
        ScriptStyle_Video_CanPlay_readingVolume = (TextView)itemView.findViewById(R.id.ScriptStyle_Video_CanPlay_readingVolume);
        ScriptStyle_Video_CanPlay_time = (TextView)itemView.findViewById(R.id.ScriptStyle_Video_CanPlay_time);
        ScriptStyle_Video_CanPlay_source = (TextView)itemView.findViewById(R.id.ScriptStyle_Video_CanPlay_source);
    }

    @Override
    public <T> void setData(T o) {
        // Null input or a non-ScriptsBean type returns without touching any view or the player.
        if (o != null){
            if (o instanceof ColumnChildBean.ScriptsBean){
                final ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) o;

                setViewClick(bean);

                // The low-quality URL wins whenever it is non-empty; for example a low URL of ""
                // with a full URL "v" sets up "v". The player is only set up here, not started.
                if (bean.getVideoLowUrl().length() > 0) {
                    ScriptStyle_Video_CanPlay_GSYVideo.setUpLazy(
                            bean.getVideoLowUrl(), true, null, null, "");
                }else {
                    ScriptStyle_Video_CanPlay_GSYVideo.setUpLazy(
                            bean.getVideoUrl(), true, null, null, "");
                }

                // A new thumb ImageView is built on every bind. An empty cover list leaves it blank.
                ImageView imageView = new ImageView((AppCompatActivity)context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Guarding the empty list keeps get(0) from throwing; an empty cover string is
                // passed to Glide as is.
                String cover = bean.getCoverimgPathList().isEmpty() ? "" : bean.getCoverimgPathList().get(0);
                Log.d("ScriptStyle_Video_CanPl","视频封面地址 --> " + cover);
                Glide.with(context)
                        .load(cover)
                        .into(imageView);
                // The thumb layout is made visible and the back button hidden on every bind,
                // whatever an earlier bind left.
                ScriptStyle_Video_CanPlay_GSYVideo.getThumbImageViewLayout().setVisibility(View.VISIBLE);
                ScriptStyle_Video_CanPlay_GSYVideo.setThumbImageView(imageView);
                ScriptStyle_Video_CanPlay_GSYVideo.getBackButton().setVisibility(View.GONE);

                //外部辅助的旋转，帮助全屏
                orientationUtils = new OrientationUtils((AppCompatActivity) context, ScriptStyle_Video_CanPlay_GSYVideo);
                //初始化不打开外部的旋转
                orientationUtils.setEnable(false);

                //设置全屏按键功能
                ScriptStyle_Video_CanPlay_GSYVideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orientationUtils.resolveByClick();
                        //直接横屏
                        ScriptStyle_Video_CanPlay_GSYVideo.startWindowFullscreen((AppCompatActivity)context, true, true);
                    }
                });

                // A top tag equal to "1" routes the title through showTopImage; other values set
                // it plain.
                if (bean.getReleaseToptag().equals("1")){
                    ScriptStyle_Video_CanPlay_Title.setText(TextViewUtils.showTopImage(context,bean.getTitle()));
                }else {
                    ScriptStyle_Video_CanPlay_Title.setText(bean.getTitle());
                }
                // The reading count is set only while the app-wide videoPageView flag is on.
                if (AppResource.AppOther.videoPageView) {
                    setReadingVolumeText(ScriptStyle_Video_CanPlay_readingVolume,bean);
                }
                // Reset to VISIBLE before the check, so a row hidden by an earlier item reappears;
                // a time of 0 hides it, any other value is formatted as its decimal string.
                ScriptStyle_Video_CanPlay_time.setVisibility(View.VISIBLE);
                if (bean.getReleaseCreateTime() != 0){
                    ScriptStyle_Video_CanPlay_time.setText(MyTimeUtil.getStandardDate(bean.getReleaseCreateTime() + ""));
                }else {
                    ScriptStyle_Video_CanPlay_time.setVisibility(View.GONE);
                }
                // A null or empty source hides the row; otherwise it is shown with the text.
                ScriptStyle_Video_CanPlay_source.setVisibility(View.VISIBLE);
                if (bean.getSource() != null && !"".equals(bean.getSource())){
                    ScriptStyle_Video_CanPlay_source.setText(bean.getSource());
                }else {
                    ScriptStyle_Video_CanPlay_source.setVisibility(View.GONE);
                }
            }
        }
    }
}
