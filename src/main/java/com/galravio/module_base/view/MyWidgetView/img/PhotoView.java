/*
 * Image view that, once enabled, zooms and pans by changing its own scale and translation rather
 * than the image matrix. A scale gesture detector handles pinches and a gesture detector handles
 * taps, double taps and drags; both feed zoomTo and moveTo, which share the current scale so the
 * pan limits match the zoom. Until enable is called, touches go through the normal ImageView
 * handling.
 */
package com.galravio.module_base.view.MyWidgetView.img;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放图片 : enable() 后双指缩放(1 ~ maxScale)、放大后拖动、双击放大/还原, 单击仍走 OnClickListener
 */
public class PhotoView extends AppCompatImageView {

    private boolean isEnable = false;
    private float maxScale = 2.5f;
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector go on to report scrolls and
                // taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap becomes a normal click, so an OnClickListener still fires
                // while zoom is on.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(scale > 1f ? 1f : maxScale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are in the view's own unscaled coordinates, so they are multiplied by
                // scale to move the view by the on-screen finger distance.
                moveTo(getTranslationX() - dx * scale, getTranslationY() - dy * scale);
                return true;
            }
        });
    }

    //开启缩放
    public void enable() {
        isEnable = true;
    }

    //最大缩放倍数
    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnable) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // Drags and taps are skipped while a pinch is in progress so the two don't fight over the
        // translation.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    // 以 (x, y) 为中心缩放, 放大倍数限制在 1 ~ maxScale
    private void zoomTo(float newScale, float x, float y) {
        newScale = Math.max(1f, Math.min(newScale, maxScale));
        // Keeps the focus point fixed on screen: e.g. width 400, x 300, scale 1 to 2 shifts tx by
        // -100, so that point stays 100px right of centre.
        float tx = getTranslationX() + (x - getWidth() / 2f) * (scale - newScale);
        float ty = getTranslationY() + (y - getHeight() / 2f) * (scale - newScale);
        scale = newScale;
        setScaleX(scale);
        setScaleY(scale);
        moveTo(tx, ty);
    }

    // 平移, 不超出放大后的边界
    private void moveTo(float tx, float ty) {
        // At scale s the view overhangs each side by width*(s-1)/2, e.g. 300px for width 400 at
        // 2.5; clamping there keeps an edge from being dragged inside the frame, and at scale 1
        // the offset returns to 0.
        float maxX = getWidth() * (scale - 1f) / 2f;
        float maxY = getHeight() * (scale - 1f) / 2f;
        setTranslationX(Math.max(-maxX, Math.min(tx, maxX)));
        setTranslationY(Math.max(-maxY, Math.min(ty, maxY)));
    }
}
