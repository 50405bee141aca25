/*
 * Converts a diet combo's delimited component strings into a list of DietComponent objects, and
 * back again. setUPData refills the list from a combo and pushes its downloaded image into the
 * shared Bimp photo state before refreshing the adapter. The two getters rebuild the id and weight
 * strings from the list.
 */
package com.jalnora.patient.util.diet;

import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnora.patient.adapter.PhotoAdapter;
import com.jalnora.patient.model.DietCombo;
import com.jalnora.patient.model.DietComponent;
import com.jalnora.patient.server.InterfaceManager;
import com.jalnora.patient.util.Bimp;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.photoutil.FileUtils;

import java.util.List;

public class DateSorting {

    public static void setUPData(List<DietComponent> listDietComponent, TextView diet_add_mealTime_text, PhotoAdapter adapter, EditText diet_add_note_text,
                                 DietCombo dietCombo) {
        if (dietCombo != null) {
            // Clears the list in place, so the caller's own list object is refilled rather than
            // replaced.
            listDietComponent.removeAll(listDietComponent);
            String[] components_calories = dietCombo.getComponent_calories().split(";");
            // Ids are split on commas and the other fields on semicolons. The loop runs over the
            // id count, so ids "3,7" with weights "100;50" give component 0 a weight of 100, and
            // any field with fewer entries than ids throws.
            String[] component_id = dietCombo.getComponent_id().split(",");
            String[] component_name = dietCombo.getComponent_name().split(";");
            String[] component_weight = dietCombo.getComponent_weight().split(";");
            for (int i = 0; i < component_id.length; i++) {
                DietComponent dif = new DietComponent();
                dif.setId(component_id[i]);
                dif.setName(component_name[i]);
                dif.setWeight(component_weight[i]);
                dif.setCalories(components_calories[i]);
                listDietComponent.add(dif);
            }

            Bitmap temPic = Util.returnBitmap(InterfaceManager.siteURLIP + dietCombo.getImg());
            String fileName = String.valueOf(System.currentTimeMillis());
            String imagepath = FileUtils.saveBitmap(temPic, "" + fileName + ".png");
            Bimp.bmp.add(temPic);
            // The bitmap is always kept, but its path and Bimp.max grow only while fewer than nine
            // paths are stored.
            if (Bimp.drr.size() < 9) {
                Bimp.max += 1;
                Bimp.drr.add(imagepath);
            }
            adapter.update();


        }

    }

    /**
     * Comma-joined to match the split in setUPData: ids 3 and 7 give "3,7", and an empty list
     * gives an empty string.
     */
    public static String getComponent_id(List<DietComponent> listDietComponent) {
        String srt = "";
        for (int i = 0; i < listDietComponent.size(); i++) {
            if (i > 0)
                srt = srt + ",";
            srt = srt + listDietComponent.get(i).getId();
        }
        return srt;
    }

    public static String getComponent_weight(List<DietComponent> listDietComponent) {
        String srt = "";
        for (int i = 0; i < listDietComponent.size(); i++) {
            if (i > 0)
                srt = srt + ";";
            srt = srt + listDietComponent.get(i).getWeight();
        }
        return srt;
    }


}
