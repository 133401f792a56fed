/*
 * Loads images into a SimpleDraweeView, using up to two URLs. The three public overloads differ
 * only in how they prepare the hierarchy: a default corner radius, a circle, or scale types. All
 * three then reach load(). load() sets the placeholder and failure images, falls back to the
 * low-res URL when the main one is empty, and installs a controller that reuses the view's old
 * one. An image request is built only when a usable URL remains.
 */
package com.galravio.module_base.utils;

import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galravio.module_base.MyApp.AppResource;

/**
 * Fresco 加载图片: 先显示低清图 (lowUrl) 再显示原图 (url); 加载中及失败显示占位图; 两个地址都为空时只显示占位图
 */
public class FrescoUtils {

    // 列表图片: 未在布局中设置圆角时使用 AppOther.newsList_Pic_Radius
    public static void setFrescoImg(SimpleDraweeView view, String lowUrl, String url, int placeholder) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        // The default radius applies only when no rounding is already set, so rounding configured
        // in the layout is kept.
        if (hierarchy.getRoundingParams() == null) {
            float radius = view.getResources().getDimension(AppResource.AppOther.newsList_Pic_Radius);
            hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(radius));
        }
        load(view, lowUrl, url, placeholder, null);
    }

    // isCircle 为 true 时显示为圆形 (头像)
    public static void setFrescoImg(SimpleDraweeView view, String lowUrl, String url, int placeholder, boolean isCircle) {
        if (isCircle) {
            // When isCircle is false, the view's existing rounding is left untouched.
            view.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        }
        load(view, lowUrl, url, placeholder, null);
    }

    // scaleTypes[0] 为图片的缩放方式, scaleTypes[1] (可选) 为占位图的缩放方式, 缺省同图片
    public static void setFrescoImg(SimpleDraweeView view, String lowUrl, String url, int placeholder, ScalingUtils.ScaleType[] scaleTypes) {
        load(view, lowUrl, url, placeholder, scaleTypes);
    }

    private static void load(SimpleDraweeView view, String lowUrl, String url, int placeholder, ScalingUtils.ScaleType[] scaleTypes) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        // For example, {CENTER_CROP} applies to both image and placeholder, {FIT_CENTER,
        // CENTER_INSIDE} splits them, and null or an empty array leaves the hierarchy's scale
        // types as they are.
        ScalingUtils.ScaleType imageType = scaleTypes != null && scaleTypes.length > 0 ? scaleTypes[0] : null;
        ScalingUtils.ScaleType placeholderType = scaleTypes != null && scaleTypes.length > 1 ? scaleTypes[1] : imageType;
        if (imageType != null) {
            hierarchy.setActualImageScaleType(imageType);
        }
        // A placeholder of 0 keeps whatever placeholder and failure images the hierarchy already
        // has.
        if (placeholder != 0) {
            if (placeholderType != null) {
                hierarchy.setPlaceholderImage(placeholder, placeholderType);
                hierarchy.setFailureImage(placeholder, placeholderType);
            } else {
                hierarchy.setPlaceholderImage(placeholder);
                hierarchy.setFailureImage(placeholder);
            }
        }
        // 只有低清图时把它当作原图
        if (TextUtils.isEmpty(url)) {
            url = lowUrl;
            lowUrl = null;
        }
        if (TextUtils.isEmpty(url)) {
            // Clearing the controller drops any earlier image, so a reused view shows only its
            // placeholder.
            view.setController(null);
            return;
        }
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequest.fromUri(url))
                .setOldController(view.getController())
                .setAutoPlayAnimations(true);
        // A low-res request is added only when it differs from the main URL, so the same image is
        // not fetched twice.
        if (!TextUtils.isEmpty(lowUrl) && !lowUrl.equals(url)) {
            builder.setLowResImageRequest(ImageRequest.fromUri(lowUrl));
        }
        view.setController(builder.build());
    }
}
