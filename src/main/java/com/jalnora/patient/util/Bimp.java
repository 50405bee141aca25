package com.jalnora.patient.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos a record form is collecting, shared by the form, the picker and the photo screen:
 * the scaled bitmaps that are shown and uploaded (bmp), their file paths (drr, at most nine) and
 * the number of paths taken (max).
 */
public class Bimp {
    public static int max = 0;
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();
    public static List<String> drr = new ArrayList<String>();
}
