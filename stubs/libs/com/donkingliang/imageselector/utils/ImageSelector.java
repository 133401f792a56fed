// Stand-in for ImageSelector (com.donkingliang.imageselector.utils), which no registry serves: a picker is a device, so the builder's start(...) opens nothing.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class ImageSelector {
    private ImageSelector() {
    }

    /**
     * Does nothing in this stub, whereas the library preloads the device's images into a cache;
     * clearCache below likewise clears nothing.
     */
    public static void preload(Context context) {
    }

    public static void clearCache(Context context) {
    }

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static class ImageSelectorBuilder {
        private boolean useCamera = true, single, canPreview = true;
        private int maxSelectCount;
        private ArrayList<String> selected = new ArrayList<>();

        public ImageSelectorBuilder useCamera(boolean useCamera) {
            this.useCamera = useCamera;
            return this;
        }

        public ImageSelectorBuilder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        public ImageSelectorBuilder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public ImageSelectorBuilder setSelected(ArrayList<String> selected) {
            this.selected = selected;
            return this;
        }

        public ImageSelectorBuilder canPreview(boolean canPreview) {
            this.canPreview = canPreview;
            return this;
        }

        /** No picker here: nothing starts and no result comes back. */
        public void start(Activity activity, int requestCode) {
            Log.d("ImageSelector", "start: no picker (request " + requestCode + ", max " + maxSelectCount + ")");
        }
    }
}
