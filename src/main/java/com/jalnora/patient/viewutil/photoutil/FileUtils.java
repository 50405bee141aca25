package com.jalnora.patient.viewutil.photoutil;

import android.graphics.Bitmap;

import com.jalnora.patient.MyApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes pictures to the app's files folder.
 */
public class FileUtils {

    /** Saves bm as a PNG under the given file name and returns its path, or null if it fails. */
    public static String saveBitmap(Bitmap bm, String picName) {
        try {
            File dir = new File(MyApplication.getContextObject().getFilesDir(), "photo");
            dir.mkdirs();
            File f = new File(dir, picName);
            FileOutputStream out = new FileOutputStream(f);
            try {
                bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            } finally {
                out.close();
            }
            return f.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
