/*
 * Builds the tabs of a DslTabLayout as plain TextViews and restyles them whenever the selection
 * changes. Both public entry points fill one TabStyle. setDefault uses app colors and fixed dp and
 * sp values, while setTabStyle takes colors and dimen resources from the caller. setTabs rebuilds
 * the children and registers a selection callback. The callback keeps the style and passes it to
 * applyStyle for every tab, so the selected tab gets the selected color, size, weight and an
 * indicator drawn as the TextView's bottom compound drawable.
 */
package com.galravio.module_base.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.angcyo.tablayout.DslTabLayout;
import com.galravio.module_base.MyApp.AppResource;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * DslTabLayout 的标签: 每个标题一个 TextView, 选中时切换文字颜色 / 字号 / 粗细, 指示条画在文字下方
 */
public class DslTabUtils {

    // 默认样式: 固定宽度的指示条
    public static void setTabDataDefault(Context context, DslTabLayout tabLayout, ArrayList<String> titles) {
        setDefault(context, tabLayout, titles, false);
    }

    // 默认样式: 指示条与文字同宽
    public static void setTabDataDefaultTextWidthDslTabIndicator(Context context, DslTabLayout tabLayout, ArrayList<String> titles) {
        setDefault(context, tabLayout, titles, true);
    }

    private static void setDefault(Context context, DslTabLayout tabLayout, ArrayList<String> titles, boolean indicatorTextWidth) {
        // All sizes are converted to pixels once. At density 3.0, the corner radius is 6 px, the
        // fixed indicator is 48 x 9 px, the offset is 12 px and each side padding is 36 px.
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable line = new GradientDrawable();
        line.setColor(Color.parseColor(AppResource.AppColor.tab_LineColor));
        line.setCornerRadius(2 * density);
        TabStyle style = new TabStyle();
        style.selectColor = Color.parseColor(AppResource.AppColor.tab_SelectColor);
        style.unSelectColor = Color.parseColor(AppResource.AppColor.tab_UnSelectColor);
        // Text sizes use scaledDensity, so they follow the user's font scale as well as the screen
        // density.
        style.selectTextSizePx = 17 * context.getResources().getDisplayMetrics().scaledDensity;
        style.unSelectTextSizePx = 15 * context.getResources().getDisplayMetrics().scaledDensity;
        style.selectBold = true;
        style.indicator = line;
        // -1 is the marker that applyStyle reads as "use the text's own width".
        style.indicatorWidth = indicatorTextWidth ? -1 : (int) (16 * density);
        style.indicatorHeight = (int) (3 * density);
        style.indicatorOffset = (int) (4 * density);
        style.paddingLeft = style.paddingRight = (int) (12 * density);
        setTabs(context, tabLayout, titles, style);
    }

    /**
     * @param enableIndicator    是否显示指示条
     * @param indicatorDrawable  指示条 drawable, -1 为不显示
     * @param indicatorWidthRes  指示条宽度 (dimen), 负值为与文字同宽
     * @param indicatorOffsetRes 指示条与文字的间距 (dimen)
     * @param indicatorHeightRes 指示条高度 (dimen)
     * @param selectColor        选中文字颜色 (#RRGGBB)
     * @param unSelectColor      未选中文字颜色
     * @param selectBold         选中时加粗
     * @param gradientColor      颜色渐变 (标签切换无动画, 仅保留参数)
     * @param gradientScale      字号渐变 (同上)
     * @param selectTextSize     选中字号 (sp)
     * @param unSelectTextSizeRes 未选中字号 (dimen)
     * @param paddingLeftRes     标签左内边距 (dimen)
     * @param paddingRightRes    标签右内边距 (dimen)
     */
    public static void setTabStyle(Context context, DslTabLayout tabLayout, ArrayList<String> titles,
                                   boolean enableIndicator, int indicatorDrawable,
                                   int indicatorWidthRes, int indicatorOffsetRes, int indicatorHeightRes,
                                   String selectColor, String unSelectColor,
                                   boolean selectBold, boolean gradientColor, boolean gradientScale,
                                   int selectTextSize, int unSelectTextSizeRes,
                                   int paddingLeftRes, int paddingRightRes) {
        TabStyle style = new TabStyle();
        style.selectColor = Color.parseColor(selectColor);
        style.unSelectColor = Color.parseColor(unSelectColor);
        // The selected size comes in as a plain sp number, while the unselected size is a dimen
        // resource already resolved to px by getDimension.
        style.selectTextSizePx = selectTextSize * context.getResources().getDisplayMetrics().scaledDensity;
        style.unSelectTextSizePx = context.getResources().getDimension(unSelectTextSizeRes);
        style.selectBold = selectBold;
        // The indicator stays null when it is disabled or the drawable id is -1. applyStyle then
        // clears any compound drawables.
        if (enableIndicator && indicatorDrawable != -1) {
            style.indicator = ContextCompat.getDrawable(context, indicatorDrawable);
        }
        style.indicatorWidth = context.getResources().getDimensionPixelSize(indicatorWidthRes);
        style.indicatorOffset = context.getResources().getDimensionPixelSize(indicatorOffsetRes);
        style.indicatorHeight = context.getResources().getDimensionPixelSize(indicatorHeightRes);
        style.paddingLeft = context.getResources().getDimensionPixelSize(paddingLeftRes);
        style.paddingRight = context.getResources().getDimensionPixelSize(paddingRightRes);
        setTabs(context, tabLayout, titles, style);
    }

    /**
     * One instance is shared by every tab in a layout and captured by the selection callback, so
     * it must not change after setTabs.
     */
    private static class TabStyle {
        int selectColor;
        int unSelectColor;
        float selectTextSizePx;
        float unSelectTextSizePx;
        boolean selectBold;
        Drawable indicator; // null: 无指示条
        int indicatorWidth; // < 0: 与文字同宽
        int indicatorHeight;
        int indicatorOffset;
        int paddingLeft;
        int paddingRight;
    }

    // 重建全部标签; 选中状态由 DslTabLayout (或 ViewPager1Delegate) 决定
    private static void setTabs(Context context, DslTabLayout tabLayout, List<String> titles, final TabStyle style) {
        // Removing the old children lets repeated calls replace the tabs instead of appending
        // duplicates.
        tabLayout.removeAllViews();
        if (titles != null) {
            for (String title : titles) {
                TextView tab = new TextView(context);
                tab.setText(title);
                tab.setGravity(Gravity.CENTER);
                tab.setSingleLine(true);
                tab.setPadding(style.paddingLeft, 0, style.paddingRight, 0);
                // Each tab wraps its text horizontally and fills the layout's height.
                tabLayout.addView(tab, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Every tab starts unselected. Selected styling appears only when the layout
                // reports a selection through the callback below.
                applyStyle(tab, false, style);
            }
        }
        // Setting the callback replaces any previous one on the layout's config. Each change
        // restyles all TextView children, not only the old and new selections.
        tabLayout.getTabLayoutConfig().setOnSelectViewChange(new Function4<View, List<? extends View>, Boolean, Boolean, Unit>() {
            @Override
            public Unit invoke(View fromView, List<? extends View> selectViewList, Boolean reselect, Boolean fromUser) {
                // Only the first selected view counts. An empty or null list leaves every tab
                // styled as unselected.
                View selected = selectViewList == null || selectViewList.isEmpty() ? null : selectViewList.get(0);
                for (int i = 0; i < tabLayout.getChildCount(); i++) {
                    View child = tabLayout.getChildAt(i);
                    if (child instanceof TextView) {
                        applyStyle((TextView) child, child == selected, style);
                    }
                }
                return Unit.INSTANCE;
            }
        });
        tabLayout.requestLayout();
    }

    private static void applyStyle(TextView tab, boolean selected, TabStyle style) {
        tab.setTextColor(selected ? style.selectColor : style.unSelectColor);
        // Sizes are set in COMPLEX_UNIT_PX because TabStyle already holds pixel values. Passing sp
        // here would scale them twice.
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? style.selectTextSizePx : style.unSelectTextSizePx);
        tab.setTypeface(Typeface.DEFAULT, selected && style.selectBold ? Typeface.BOLD : Typeface.NORMAL);
        if (style.indicator == null) {
            tab.setCompoundDrawables(null, null, null, null);
            return;
        }
        // 未选中的标签放同样大小的透明占位, 文字位置不随选中变化
        int width = style.indicatorWidth < 0 ? (int) tab.getPaint().measureText(tab.getText().toString()) : style.indicatorWidth;
        // A fresh transparent drawable is made for each call. The shared indicator is used only
        // for the selected tab and gets its bounds reset each time.
        Drawable drawable = selected ? style.indicator : new ColorDrawable(Color.TRANSPARENT);
        drawable.setBounds(0, 0, width, style.indicatorHeight);
        // The compound padding becomes the gap between the text baseline area and the indicator
        // below it.
        tab.setCompoundDrawablePadding(style.indicatorOffset);
        tab.setCompoundDrawables(null, null, null, drawable);
    }
}
