// Stand-in for ImageSelector's UriUtils (com.donkingliang.imageselector.utils), which no registry serves: the MediaStore content Uri of an image file path.
package com.donkingliang.imageselector.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class UriUtils {
    private UriUtils() {
    }

    /** The image's MediaStore Uri, inserting the file when MediaStore lacks it; null when the file doesn't exist. */
    public static Uri getImageContentUri(Context context, String path) {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = context.getContentResolver().query(images, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{path}, null)) {
            if (c != null && c.moveToFirst()) return Uri.withAppendedPath(images, "" + c.getLong(0));
        }
        if (!new File(path).exists()) return null;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        return context.getContentResolver().insert(images, values);
    }
}
