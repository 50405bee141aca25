/*
 * Shows one XuetangJiluData per xuetanglishi_item row as a date plus eight readings across the
 * day, from early morning to before bed. Each reading's text is set first, then each of the eight
 * TextViews is recolored from the state code BloodSugar.getBloodState returns for that same value.
 * The color mapping is identical for every cell, while the boolean flag passed to getBloodState
 * depends on the cell's position.
 */
package com.jalnora.patient.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.XuetangJiluData;
import com.jalnora.patient.util.blood.BloodSugar;

import java.util.List;

public class XuetangLishiAdapter extends BaseQuickAdapter<XuetangJiluData> {
    /**
     * Text colors applied per state code; they duplicate the constants in XthistoryAdapter, so
     * changing a color means editing both classes.
     */
    int colorRed=0xFFF32D2D;
    int colorYellow=0xFFFFB637;
    int colorGreen=0xFF4BC63E;
    /**
     * Passed through to BloodSugar.getBloodState on every call; set once in the constructor.
     */
    Context context;
    public XuetangLishiAdapter(List<XuetangJiluData> listxuetang, Context context) {
        super(R.layout.xuetanglishi_item,listxuetang);
        this.context=context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, XuetangJiluData item) {
        // substring(5,10) needs a measure date of at least 10 characters or the bind throws
        // StringIndexOutOfBoundsException.
        helper.setText(R.id.riqi,item.getMeasureDate().substring(5,10))
                .setText(R.id.linchen, item.getEarlymorning())
                .setText(R.id.breakqian,item.getBeforebreakfast())
        .setText(R.id.breakhou,item.getAfterbreakfast())
        .setText(R.id.lunchqian,item.getBeforelunch())
        .setText(R.id.lunchhou,item.getAfterlunch())
        .setText(R.id.superqian,item.getBeforedinner())
        .setText(R.id.superhou,item.getAfterdinner())
        .setText(R.id.sleepqian,item.getBeforebed());
        // The same eight views are looked up again after setText because the holder's chained
        // setters return the holder, not the views, and the colors must be set on the views
        // directly.
        TextView linchen =(TextView) helper.convertView.findViewById(R.id.linchen);
        TextView breakqian = (TextView) helper.convertView.findViewById(R.id.breakqian);
        TextView breakhou = (TextView) helper.convertView.findViewById(R.id.breakhou);
        TextView lunchqian = (TextView) helper.convertView.findViewById(R.id.lunchqian);
        TextView lunchhou = (TextView) helper.convertView.findViewById(R.id.lunchhou);
        TextView superqian = (TextView) helper.convertView.findViewById(R.id.superqian);
        TextView superhou = (TextView) helper.convertView.findViewById(R.id.superhou);
        TextView sleepqian = (TextView) helper.convertView.findViewById(R.id.sleepqian);
        // Only the early-morning and before-breakfast readings pass true; the six later readings
        // all pass false, so the same value can color differently depending on which column it
        // sits in.
        int valuelc = BloodSugar.getBloodState(item.getEarlymorning(),true,context);
        // Mapping used for all eight cells: 0 green, 1 red, 2 yellow; any other code sets no color
        // in this call.
        switch (valuelc){
            case 0:
                linchen.setTextColor(colorGreen);
                break;
            case 1:
                linchen.setTextColor(colorRed);
                break;
            case 2:
                linchen.setTextColor(colorYellow);
                break;
        }
        int valuebq = BloodSugar.getBloodState(item.getBeforebreakfast(),true,context);
        switch (valuebq){
            case 0:
                breakqian.setTextColor(colorGreen);
                break;
            case 1:
                breakqian.setTextColor(colorRed);
                break;
            case 2:
                breakqian.setTextColor(colorYellow);
                break;
        }
        // From here on the flag is false for every remaining reading, including before lunch and
        // before dinner.
        int valuebh = BloodSugar.getBloodState(item.getAfterbreakfast(),false,context);
        switch (valuebh){
            case 0:
                breakhou.setTextColor(colorGreen);
                break;
            case 1:
                breakhou.setTextColor(colorRed);
                break;
            case 2:
                breakhou.setTextColor(colorYellow);
                break;
        }
        int valuelq = BloodSugar.getBloodState(item.getBeforelunch(),false,context);
        switch (valuelq){
            case 0:
                lunchqian.setTextColor(colorGreen);
                break;
            case 1:
                lunchqian.setTextColor(colorRed);
                break;
            case 2:
                lunchqian.setTextColor(colorYellow);
                break;
        }
        int valuelh = BloodSugar.getBloodState(item.getAfterlunch(),false,context);
        switch (valuelh){
            case 0:
                lunchhou.setTextColor(colorGreen);
                break;
            case 1:
                lunchhou.setTextColor(colorRed);
                break;
            case 2:
                lunchhou.setTextColor(colorYellow);
                break;
        }
        int valuesq = BloodSugar.getBloodState(item.getBeforedinner(),false,context);
        switch (valuesq){
            case 0:
                superqian.setTextColor(colorGreen);
                break;
            case 1:
                superqian.setTextColor(colorRed);
                break;
            case 2:
                superqian.setTextColor(colorYellow);
                break;
        }
        int valuesh = BloodSugar.getBloodState(item.getAfterdinner(),false,context);
        switch (valuesh){
            case 0:
                superhou.setTextColor(colorGreen);
                break;
            case 1:
                superhou.setTextColor(colorRed);
                break;
            case 2:
                superhou.setTextColor(colorYellow);
                break;
        }
        // Last cell; a new reading column needs its own setText, view lookup and switch block in
        // the same pattern.
        int valuesleep = BloodSugar.getBloodState(item.getBeforebed(),false,context);
        switch (valuesleep){
            case 0:
                sleepqian.setTextColor(colorGreen);
                break;
            case 1:
                sleepqian.setTextColor(colorRed);
                break;
            case 2:
                sleepqian.setTextColor(colorYellow);
                break;
        }
    }

}
