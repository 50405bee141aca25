/*
 * Classifies blood sugar readings against the current patient's meal goals, then turns the results
 * into counts, colored labels and default times. getBloodState holds the single rule.
 * getGroupHighLowCountBen applies it to the eight time slots of one XuetangJiluData record, count
 * adds those per-record results over a list, and setDateBloo uses the same rule to color the
 * TextViews held by a BloodTextViewBen. The before-breakfast and early-morning slots are judged as
 * fasting and every other slot as after a meal. shijianCalculate stands apart: it picks a time
 * string for a slot from the current clock.
 */
package com.jalnora.patient.util.blood;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalnora.patient.model.XuetangJiluData;
import com.jalnora.patient.util.Util;
import com.solberio.util.QiXuanTimeUtile;

import java.util.List;

import dorbetia.live.rtcutil.Config;

/**
 * Has only static helpers and keeps no state of its own; the goal thresholds are read from
 * Config.getThisPatient(context) on every classification, so a change to the patient's goals takes
 * effect on the next call.
 */
public class BloodSugar {

    /**
     * 计算血糖高　低或者正常个数
     *
     * @param data    Data
     * @param context
     */
    public static HighLowCountBen count(List<XuetangJiluData> data, Context context) {
        // Running totals across all records: s counts every filled slot, di the low ones, gao the
        // high ones and zhengchang the normal ones.
        int gao = 0;
        int zhengchang = 0;
        int di = 0;
        int s = 0;
        HighLowCountBen hlcb;
        // Each record is first classified on its own and its four counts are then added in. An
        // empty list skips the loop and gives an object whose counts are all zero; two records
        // with 3 and 5 filled slots give a count of 8.
        for (int i = 0; i < data.size(); i++) {
            XuetangJiluData gd = data.get(i);
            hlcb = getGroupHighLowCountBen(gd, context);
            s = s + hlcb.getCount();
            di = di + hlcb.getDi();
            gao = gao + hlcb.getGao();
            zhengchang = zhengchang + hlcb.getZhengchang();
        }
        // hlcb still holds the last record's result at this point, so a new object is created to
        // carry the totals.
        hlcb = new HighLowCountBen();
        hlcb.setCount(s);
        hlcb.setDi(di);
        hlcb.setZhengchang(zhengchang);
        hlcb.setGao(gao);
        return hlcb;
    }

    /**
     * 获取血糖值的血糖状态
     *
     * @param sugar
     * @param Fasting
     * @return 0 正常, 1 低, 2 高
     */
    public static int getBloodState(String sugar, boolean Fasting, Context context) {
        // An empty value returns 0, the same code as normal; the group and display methods test
        // for emptiness before calling, so blank slots are never counted or colored as normal
        // there.
        if(Util.isNotEmpty(sugar)) {
            // Below 4 is low whatever the meal state, and this test runs first, so a low reading
            // is never reported as high. A value that is not a number makes Float.parseFloat throw
            // NumberFormatException.
            if (Float.parseFloat(sugar) < 4) {
                return 1;
            } else if (Fasting && Float.parseFloat(sugar) > Float.parseFloat(Config.getThisPatient(context).getGoalBeforemeal())) {
                return 2;
            } else if (Float.parseFloat(sugar) > Float.parseFloat(Config.getThisPatient(context).getGoalAftermeal())) {
                return 2;
            }else{
                return 0;
            }
        }else{
            return 0;
        }
    }

    /**
     * Classifies the eight slot values of one record and returns their counts. Each non-empty slot
     * adds one to count and exactly one to di, gao or zhengchang, because getBloodState returns
     * only 0, 1 or 2 here, so count equals the sum of the other three; empty slots add nothing.
     */
    public static HighLowCountBen getGroupHighLowCountBen(XuetangJiluData data, Context context) {
        HighLowCountBen hlcb;
        int s = 0;
        int gao = 0;
        int zhengchang = 0;
        int di = 0;
        // Before breakfast is passed as fasting (true).
        if (Util.isNotEmpty(data.getBeforebreakfast())) {
            s = s + 1;
            switch (getBloodState(data.getBeforebreakfast(), true, context)) {
                case 0:
                    zhengchang++;
                    break;
                case 1:
                    di++;
                    break;
                case 2:
                    gao++;
                    break;
            }
        }
        // After breakfast, and every slot after it up to before bed, is passed as not fasting.
        if (Util.isNotEmpty(data.getAfterbreakfast())) {
            s = s + 1;
            switch (getBloodState(data.getAfterbreakfast(), false, context)) {
                case 0:
                    zhengchang++;
                    break;
                case 1:
                    di++;
                    break;
                case 2:
                    gao++;
                    break;
            }
        }
        if (Util.isNotEmpty(data.getBeforelunch())) {
            s = s + 1;
            switch (getBloodState(data.getBeforelunch(), false, context)) {
                case 0:
                    zhengchang++;
                    break;
                case 1:
                    di++;
                    break;
                case 2:
                    gao++;
                    break;
            }
        }
        if (Util.isNotEmpty(data.getAfterlunch())) {
            s = s + 1;
            switch (getBloodState(data.getAfterlunch(), false, context)) {
                case 0:
                    zhengchang++;
                    break;
                case 1:
                    di++;
                    break;
                case 2:
                    gao++;
                    break;
            }
        }
        if (Util.isNotEmpty(data.getBeforedinner())) {
            s = s + 1;
            switch (getBloodState(data.getBeforedinner(), false, context)) {
                case 0:
                    zhengchang++;
                    break;
                case 1:
                    di++;
                    break;
                case 2:
                    gao++;
                    break;
            }
        }
        if (Util.isNotEmpty(data.getAfterdinner())) {
            s = s + 1;
            switch (getBloodState(data.getAfterdinner(), false, context)) {
                case 0:
                    zhengchang++;
                    break;
                case 1:
                    di++;
                    break;
                case 2:
                    gao++;
                    break;
            }
        }
        if (Util.isNotEmpty(data.getBeforebed())) {
            s = s + 1;
            switch (getBloodState(data.getBeforebed(), false, context)) {
                case 0:
                    zhengchang++;
                    break;
                case 1:
                    di++;
                    break;
                case 2:
                    gao++;
                    break;
            }
        }
        // Early morning is the second slot judged as fasting, along with before breakfast.
        if (Util.isNotEmpty(data.getEarlymorning())) {
            s = s + 1;
            switch (getBloodState(data.getEarlymorning(), true, context)) {
                case 0:
                    zhengchang++;
                    break;
                case 1:
                    di++;
                    break;
                case 2:
                    gao++;
                    break;
            }
        }
        hlcb = new HighLowCountBen();
        hlcb.setCount(s);
        hlcb.setDi(di);
        hlcb.setZhengchang(zhengchang);
        hlcb.setGao(gao);
        return hlcb;

    }

    /**
     * 设置血糖数据　和血糖数据的值颜色
     *
     * @param hist_bloodid
     */
    public static void setDateBloo(XuetangJiluData hist_bloodid, BloodTextViewBen bloodTextViewBen, Context context) {
        //正常 (绿色)
        int zhenc = 0xff4bc63e;
        //红色, 用于低
        int high = 0xfff32d2d;
        //黄色, 用于高
        int low = 0xffffb637;
        // Each of the eight blocks fills one slot. With a value, the slot's TextView shows the
        // number, colored by getBloodState, and its ImageView is hidden; without one, the TextView
        // is hidden and the ImageView shown, so one view of each pair is visible.
        if (Util.isNotEmpty(hist_bloodid.getBeforebreakfast())) {
            TextView tvzcq = bloodTextViewBen.getTvzcq();
            tvzcq.setText(hist_bloodid.getBeforebreakfast());
            // The fasting flags match getGroupHighLowCountBen (true here and for early morning,
            // false for the rest), so the colors on screen agree with the counts.
            switch (getBloodState(hist_bloodid.getBeforebreakfast(), true, context)) {
                case 0:
                    //正常
                    bloodTextViewBen.getTvzcq().setTextColor(zhenc);
                    break;
                case 1:
                    //低
                    tvzcq.setTextColor(high);
                    break;
                case 2:
                    //高
                    tvzcq.setTextColor(low);
                    break;
            }
            tvzcq.setVisibility(View.VISIBLE);
            bloodTextViewBen.getImzcq().setVisibility(View.GONE);
        } else {
            // The old text and color are only hidden, not cleared; the next call that has a value
            // for this slot overwrites both.
            bloodTextViewBen.getTvzcq().setVisibility(View.GONE);
            bloodTextViewBen.getImzcq().setVisibility(View.VISIBLE);
        }
        if (Util.isNotEmpty(hist_bloodid.getAfterbreakfast())) {
            TextView tvzch = bloodTextViewBen.getTvzch();
            tvzch.setText(hist_bloodid.getAfterbreakfast());
            switch (getBloodState(hist_bloodid.getAfterbreakfast(), false, context)) {
                case 0:
                    //正常
                    tvzch.setTextColor(zhenc);
                    break;
                case 1:
                    //低
                    tvzch.setTextColor(high);
                    break;
                case 2:
                    //高
                    tvzch.setTextColor(low);
                    break;
            }
            tvzch.setVisibility(View.VISIBLE);
            bloodTextViewBen.getImzch().setVisibility(View.GONE);
        } else {
            bloodTextViewBen.getTvzch().setVisibility(View.GONE);
            bloodTextViewBen.getImzch().setVisibility(View.VISIBLE);
        }
        if (Util.isNotEmpty(hist_bloodid.getBeforelunch())) {
            TextView tvwcq = bloodTextViewBen.getTvwcq();
            tvwcq.setText(hist_bloodid.getBeforelunch());
            switch (getBloodState(hist_bloodid.getBeforelunch(), false, context)) {
                case 0:
                    //正常
                    tvwcq.setTextColor(zhenc);
                    break;
                case 1:
                    //低
                    tvwcq.setTextColor(high);
                    break;
                case 2:
                    //高
                    tvwcq.setTextColor(low);
                    break;
            }
            tvwcq.setVisibility(View.VISIBLE);
            bloodTextViewBen.getImwcq().setVisibility(View.GONE);
        } else {
            bloodTextViewBen.getTvwcq().setVisibility(View.GONE);
            bloodTextViewBen.getImwcq().setVisibility(View.VISIBLE);
        }
        if (Util.isNotEmpty(hist_bloodid.getAfterlunch())) {
            TextView tvwch = bloodTextViewBen.getTvwch();
            tvwch.setText(hist_bloodid.getAfterlunch());
            switch (getBloodState(hist_bloodid.getAfterlunch(), false, context)) {
                case 0:
                    //正常
                    tvwch.setTextColor(zhenc);
                    break;
                case 1:
                    //低
                    tvwch.setTextColor(high);
                    break;
                case 2:
                    //高
                    tvwch.setTextColor(low);
                    break;
            }
            tvwch.setVisibility(View.VISIBLE);
            bloodTextViewBen.getImwch().setVisibility(View.GONE);
        } else {
            bloodTextViewBen.getTvwch().setVisibility(View.GONE);
            bloodTextViewBen.getImwch().setVisibility(View.VISIBLE);
        }
        if (Util.isNotEmpty(hist_bloodid.getBeforedinner())) {
            TextView tvwancq = bloodTextViewBen.getTvwancq();
            tvwancq.setText(hist_bloodid.getBeforedinner());
            switch (getBloodState(hist_bloodid.getBeforedinner(), false, context)) {
                case 0:
                    //正常
                    tvwancq.setTextColor(zhenc);
                    break;
                case 1:
                    //低
                    tvwancq.setTextColor(high);
                    break;
                case 2:
                    //高
                    tvwancq.setTextColor(low);
                    break;
            }
            tvwancq.setVisibility(View.VISIBLE);
            bloodTextViewBen.getImwancq().setVisibility(View.GONE);
        } else {
            bloodTextViewBen.getTvwancq().setVisibility(View.GONE);
            bloodTextViewBen.getImwancq().setVisibility(View.VISIBLE);
        }
        if (Util.isNotEmpty(hist_bloodid.getAfterdinner())) {
            TextView tvwanch = bloodTextViewBen.getTvwanch();
            tvwanch.setText(hist_bloodid.getAfterdinner());
            switch (getBloodState(hist_bloodid.getAfterdinner(), false, context)) {
                case 0:
                    //正常
                    tvwanch.setTextColor(zhenc);
                    break;
                case 1:
                    //低
                    tvwanch.setTextColor(high);
                    break;
                case 2:
                    //高
                    tvwanch.setTextColor(low);
                    break;
            }
            tvwanch.setVisibility(View.VISIBLE);
            bloodTextViewBen.getImwanch().setVisibility(View.GONE);
        } else {
            bloodTextViewBen.getTvwanch().setVisibility(View.GONE);
            bloodTextViewBen.getImwanch().setVisibility(View.VISIBLE);
        }
        if (Util.isNotEmpty(hist_bloodid.getBeforebed())) {
            TextView tvsq = bloodTextViewBen.getTvsq();
            tvsq.setText(hist_bloodid.getBeforebed());
            switch (getBloodState(hist_bloodid.getBeforebed(), false, context)) {
                case 0:
                    //正常
                    tvsq.setTextColor(zhenc);
                    break;
                case 1:
                    //低
                    tvsq.setTextColor(high);
                    break;
                case 2:
                    //高
                    tvsq.setTextColor(low);
                    break;
            }
            tvsq.setVisibility(View.VISIBLE);
            bloodTextViewBen.getImsq().setVisibility(View.GONE);
        } else {
            bloodTextViewBen.getTvsq().setVisibility(View.GONE);
            bloodTextViewBen.getImsq().setVisibility(View.VISIBLE);
        }
        // Early morning also uses the fasting flag, as in the counting method.
        if (Util.isNotEmpty(hist_bloodid.getEarlymorning())) {
            TextView tvlc = bloodTextViewBen.getTvlc();
            tvlc.setText(hist_bloodid.getEarlymorning());
            switch (getBloodState(hist_bloodid.getEarlymorning(), true, context)) {
                case 0:
                    //正常
                    tvlc.setTextColor(zhenc);
                    break;
                case 1:
                    //低
                    tvlc.setTextColor(high);
                    break;
                case 2:
                    //高
                    tvlc.setTextColor(low);
                    break;
            }
            tvlc.setVisibility(View.VISIBLE);
            bloodTextViewBen.getImlc().setVisibility(View.GONE);
        } else {
            bloodTextViewBen.getTvlc().setVisibility(View.GONE);
            bloodTextViewBen.getImlc().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns a time for the given slot code, 1 before breakfast through 8 early morning as the
     * case comments mark: the current time when the hour falls in that slot's window, otherwise a
     * fixed default. Any other code returns the empty string.
     */
    public static String shijianCalculate(int foodstatus) {
        String raw = "";
        // currentA is the first two characters of the time string, parsed below as the hour.
        // currentB is the next three, so joined they give the first five characters, the same
        // length as defaults like "07:30".
        String currentA = QiXuanTimeUtile.time(QiXuanTimeUtile.HHmmdd).substring(0, 2);
        String currentB = QiXuanTimeUtile.time(QiXuanTimeUtile.HHmmdd).substring(2, 5);
        // Integer.parseInt accepts a leading zero, so "07" gives 7.
        int current = Integer.parseInt(currentA);

        switch (foodstatus) {
            case 1:
                //早餐前
                if (current >= 6 && current <= 8) {
                    raw = currentA + currentB;
                } else {
                    raw = "07" + ":" + "30";
                }
                break;
            case 2:
                //早餐后
                if (current >= 9 && current <= 10) {
                    raw = currentA + currentB;
                } else {
                    raw = "09" + ":" + "30";
                }
                break;
            case 3:
                //午餐前
                if (current >= 11 && current <= 12) {
                    raw = currentA + currentB;
                } else {
                    raw = "12" + ":" + "30";
                }
                break;
            case 4:
                //午餐后
                if (current >= 13 && current <= 15) {
                    raw = currentA + currentB;
                } else {
                    raw = "14" + ":" + "30";
                }
                break;
            case 5:
                //晚餐前
                if (current >= 16 && current <= 19) {
                    raw = currentA + currentB;
                } else {
                    raw = "18" + ":" + "30";
                }
                break;
            case 6:
                //晚餐后
                if (current >= 20 && current <= 21) {
                    raw = currentA + currentB;
                } else {
                    raw = "21" + ":" + "30";
                }
                break;
            case 7:
                //睡前
                if (current >= 22 && current <= 24) {
                    raw = currentA + currentB;
                } else {
                    raw = "22" + ":" + "30";
                }
                break;
            case 8:
                //凌晨
                if (current >= 1 && current <= 5) {
                    raw = currentA + currentB;
                } else {
                    raw = "05" + ":" + "30";
                }
                break;
        }
        // raw stays empty when foodstatus matches no case.
        return raw;
    }

}
