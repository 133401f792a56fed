/*
 * Prefixes a title with a pinned tag drawn by a custom span: the tag text is rendered in the app
 * theme colour at three quarters of the line's text size inside a rounded outline, followed by a
 * space and the title. The span's measured width and its drawn box both come from the same scaled
 * paint and screen density, so they line up.
 */
package com.galravio.module_base.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galravio.module_base.MyApp.AppResource;

/**
 * 标题前的 "置顶" 标记
 */
public class TextViewUtils {

    private static final String TOP_TAG = "置顶";

    // 返回 "[置顶] 标题", 标记为主题色圆角边框
    public static CharSequence showTopImage(Context context, String title) {
        SpannableStringBuilder builder = new SpannableStringBuilder(TOP_TAG);
        int color = ContextCompat.getColor(context, AppResource.AppColor.app_theme_color);
        float density = context.getResources().getDisplayMetrics().density;
        // The span covers only the tag characters; EXCLUSIVE_EXCLUSIVE keeps the appended space
        // and title out of it.
        builder.setSpan(new TopTagSpan(color, density), 0, TOP_TAG.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ").append(title == null ? "" : title);
        return builder;
    }

    // 圆角边框 + 缩小的文字
    private static class TopTagSpan extends ReplacementSpan {
        private final int color;
        private final float density;

        TopTagSpan(int color, float density) {
            this.color = color;
            this.density = density;
        }

        private Paint tagPaint(Paint paint) {
            Paint p = new Paint(paint);
            p.setTextSize(paint.getTextSize() * 0.75f);
            p.setColor(color);
            return p;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Width is the scaled tag text plus 8dp, 4dp on each side; for example 24px of text at
            // density 2 gives 40px.
            return (int) (tagPaint(paint).measureText(text, start, end) + 8 * density);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Paint p = tagPaint(paint);
            float textWidth = p.measureText(text, start, end);
            Paint.FontMetrics fm = p.getFontMetrics();
            // centerY is the vertical middle of the line's full-size glyphs, since ascent is
            // negative: with y 100, ascent -30 and descent 8 it is 89.
            float centerY = y + (paint.getFontMetrics().ascent + paint.getFontMetrics().descent) / 2;
            float half = (fm.descent - fm.ascent) / 2 + density;
            // The box runs from 1dp to textWidth + 7dp, inside the 8dp-wider reserved width, and
            // reaches 1dp above and below the smaller text.
            RectF rect = new RectF(x + density, centerY - half, x + textWidth + 7 * density, centerY + half);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(density);
            canvas.drawRoundRect(rect, 2 * density, 2 * density, p);
            p.setStyle(Paint.Style.FILL);
            // The baseline is shifted so the smaller text sits centred on centerY, 4dp in from the
            // span's start.
            canvas.drawText(text, start, end, x + 4 * density, centerY - (fm.ascent + fm.descent) / 2, p);
        }
    }
}
