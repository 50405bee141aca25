package com.jalnora.patient.viewutil.photoutil;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures chosen for a comment, avatar or question form.
 */
public class Bimp {
    public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
