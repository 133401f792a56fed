/*
 * Builds the video tab: it inflates its layout, colours the title bar and sets the title text from
 * AppResource, then fills the content container with the component list fragment that PageUtils
 * returns for the video column id. The child fragment is added only when the container holds none,
 * so a rebuilt view keeps the child that the child FragmentManager restored instead of stacking a
 * second one.
 */
package com.galravio.module_video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.utils.PageUtils;

/**
 * 视频 tab: 标题 + 视频栏目 (AppOther.VideoColumnId) 的稿件列表 (ComponentViewFragment), 点击视频进入 PlayVideoActivity
 */
@Route(path = "/module_video/VideoFragment")
public class VideoFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        view.findViewById(R.id.fragment_video_title_layout).setBackgroundResource(AppResource.AppDrawable.app_color);
        ((TextView) view.findViewById(R.id.fragment_video_title)).setText(AppResource.AppString.video_title_text);
        //视图重建时子页面已由 FragmentManager 恢复
        if (getChildFragmentManager().findFragmentById(R.id.fragment_video_content) == null) {
            // commit() only schedules the transaction, so the child is attached on a later
            // main-loop pass, after this view has been returned.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_video_content, PageUtils.getInstance().getComponentViewFragment(AppResource.AppOther.VideoColumnId))
                    .commit();
        }
        return view;
    }
}
