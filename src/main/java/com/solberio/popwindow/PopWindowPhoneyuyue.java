/*
 * Turns two given labels into options with ids "1" and "2" and lists them under the title. Tapping
 * one dismisses the pop-up, then sends that option to success; cancel calls close. The callback
 * tells the two choices apart by id.
 */
package com.solberio.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers two ways to call under a title (the price): the first answers option id "1", the second
 * id "2". A choice closes the pop-up.
 */
public class PopWindowPhoneyuyue extends OptionsPopWindow {
    private final CallOptionsFunction.click fun;

    public PopWindowPhoneyuyue(Context context, String title, String first, String second, CallOptionsFunction.click fun) {
        super(context, title, twoOptions(first, second));
        this.fun = fun;
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names(options)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                PopWindowPhoneyuyue.this.fun.success(options.get(position));
            }
        });
    }

    /**
     * Ids count from 1 in display order, so list position 0 answers "1" and position 1 answers
     * "2". Checks and objects stay unset.
     */
    private static List<Options> twoOptions(String first, String second) {
        List<Options> list = new ArrayList<>();
        String[] names = {first, second};
        for (int i = 0; i < 2; i++) {
            Options option = new Options();
            option.setId(String.valueOf(i + 1));
            option.setName(names[i]);
            list.add(option);
        }
        return list;
    }

    @Override
    void onCancel() {
        fun.close();
    }
}
