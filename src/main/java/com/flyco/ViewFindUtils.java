package com.flyco;

import android.view.View;

/**
 * findViewById without the cast at the call site.
 */
public class ViewFindUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }
}
