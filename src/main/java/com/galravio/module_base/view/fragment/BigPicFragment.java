/*
 * One page of a picture viewer: a zoomable PhotoView loaded from the url argument, where a tap
 * closes the whole hosting activity.
 */
package com.galravio.module_base.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galravio.module_base.R;
import com.galravio.module_base.view.MyWidgetView.img.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图集中的一页 : 可缩放的单张图片, 点击关闭图集
 */
public class BigPicFragment extends Fragment {

    /**
     * The URL is stored in the arguments bundle so it survives the fragment being recreated by the
     * system.
     */
    public static Fragment newsInstance(String url) {
        BigPicFragment fragment = new BigPicFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_big_pic, container, false);
        PhotoView bigPic = view.findViewById(R.id.bigPic_pic);
        bigPic.enable();
        // Zoom is enabled with a 3x ceiling instead of PhotoView's default 2.5x.
        bigPic.setMaxScale(3f);
        bigPic.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = requireArguments().getString("url");
        // Only strings containing http are loaded; anything else, including null, loads nothing.
        if (url != null && url.contains("http")) {
            ImageLoader.getInstance().displayImage(url, bigPic);
        }
        bigPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PhotoView turns only confirmed single taps into clicks, so a double tap zooms
                // without closing.
                requireActivity().finish();
            }
        });
        return view;
    }
}
