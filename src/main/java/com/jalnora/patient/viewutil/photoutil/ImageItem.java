package com.jalnora.patient.viewutil.photoutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One picture chosen from the phone: its file path and, once read, its bitmap.
 */
public class ImageItem {
    public String imagePath;
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        if (bitmap == null && imagePath != null) {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }
        return bitmap;
    }
}
