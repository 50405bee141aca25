/*
 * Static helpers for medication forms. They join drug fields into delimited strings, turn a comma
 * list of weekday numbers into a seven-slot flag string, generate stepped dosage choices, sort
 * options by numeric id, and build fixed option lists for weekdays and complications. No state is
 * kept between calls, and each list-building method returns a new list the caller can change
 * freely.
 */
package com.jalnora.patient.util.medication;

import com.jalnora.patient.model.DrugInfo;
import com.solberio.popwindow.Options;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataSorting {

    /**
     * 提取药品的剂量  以逗号相隔
     */
    public static String getDrugSosage(List<DrugInfo> drugInfos) {
        // Joins each drug's dosage in list order with commas between and none trailing; an empty
        // list yields an empty string, and dosages 1 and 2 give "1,2".
        String sosage = "";
        for (int i = 0; i < drugInfos.size(); i++) {
            if (i != 0) {
                sosage = sosage + ",";
            }
            sosage = sosage + drugInfos.get(i).getDosage();
        }
        return sosage;
    }

    /**
     * 提取药品的剂量 以分号相隔
     */
    public static String getDrugSosages(List<DrugInfo> drugInfos) {
        // Same join as getDrugSosage but with semicolons, so dosages 1 and 2 give "1;2".
        String sosage = "";
        for (int i = 0; i < drugInfos.size(); i++) {
            if (i != 0) {
                sosage = sosage + ";";
            }
            sosage = sosage + drugInfos.get(i).getDosage();
        }
        return sosage;
    }

    /**
     * 获取药品id 以逗号相隔
     */
    public static String getDrugID(List<DrugInfo> drugInfos) {
        // Ids are joined the same way, so ids 5 and 9 give "5,9"; a null entry in the list throws
        // NullPointerException.
        String ids = "";
        for (int i = 0; i < drugInfos.size(); i++) {
            if (i != 0) {
                ids = ids + ",";
            }
            ids = ids + drugInfos.get(i).getId();
        }
        return ids;
    }

    /**
     * 获取药品id 以分号相隔
     */
    public static String getDrugIDs(List<DrugInfo> drugInfos) {
        String ids = "";
        for (int i = 0; i < drugInfos.size(); i++) {
            if (i != 0) {
                ids = ids + ";";
            }
            ids = ids + drugInfos.get(i).getId();
        }
        return ids;
    }

    /**
     * Marks each listed day in a seven-slot string of 0s and 1s, where day n sets slot n-1.
     * Example: "1,3,7" sets slots 0, 2 and 6, giving "1;0;1;0;0;0;1". A repeated day just sets the
     * same slot again. A value outside 1 to 7 throws ArrayIndexOutOfBoundsException, and an empty
     * or non-numeric entry throws NumberFormatException.
     */
    public static String getdrugCycle(String drugCycle) {
        String cycle = "0;0;0;0;0;0;0";
        String cycles = "";
        String[] drugCycleArry = drugCycle.split(",");
        String[] CycleArry = cycle.split(";");
        for (int i = 0; i < drugCycleArry.length; i++) {
            int value = Integer.parseInt(drugCycleArry[i]);
            CycleArry[value - 1] = "1";

        }
        // Rejoins the slots with semicolons and puts no separator before the first slot.
        for (int i = 0; i < CycleArry.length; i++) {
            if (i == 0) {
                cycles = CycleArry[i];
            } else {
                cycles = cycles + ";" + CycleArry[i];
            }
        }
        return cycles;
    }
    /**
     * Builds choices from min upward in steps of hold and keeps every value not greater than max.
     * Example: min 1, max 3, hold "0.5" gives 1, 1.5, 2.0, 2.5, 3.0; BigDecimal keeps each step
     * exact, so no 2.9999 appears. The min entry is always added, even when min exceeds max, and
     * each option uses the same string for its name and its id.
     */
    public static List<Options>  getDrugDosage(int min ,int max,String hold){
        List<Options> ops=new ArrayList<>();
        Options options=new Options();
        options.setName(min+"");
        options.setId(min+"");
        ops.add(options);
        BigDecimal decimal=new BigDecimal(min+"");
        BigDecimal decimal1=new BigDecimal(max+"");
        BigDecimal decimal2=new BigDecimal(hold+"");

        boolean add=true;
        while(add){
            decimal=decimal.add(decimal2);
            // compareTo returns 1 only when the running value is above max, so a value equal to
            // max is still added.
            if(decimal.compareTo(decimal1)==1){
                break;
            }
            Options options1=new Options();
            options1.setName(decimal.toString());
            options1.setId(decimal.toString());
            ops.add(options1);
        }
        return ops;

    }

    /**
     * Sorts the given list in place, ascending by id read as a number, so "10" comes after "9"
     * instead of before "2" as text order would put it; an id that is not numeric makes the sort
     * throw NumberFormatException.
     */
    public static   void  optionssorting(List<Options> optionsList){
        Collections.sort(optionsList, new Comparator() {
            public int compare(Object a, Object b) {
                double one = new Double(((Options) a).getId());
                double two= new Double(((Options) b).getId());
                return ((Double) one).compareTo((Double) two);
            }
        });

    }

    /**
     * Returns the seven weekdays, Monday to Sunday, with ids 1 to 7 and all checked; these ids
     * match the 1 to 7 day numbers that getdrugCycle accepts.
     */
    public static List<Options> getCycle(){
        List<Options> options=new ArrayList<>();
        Options options1=new Options();
        options1.setId("1");
        options1.setName("周一");
        options1.setIscheck(true);
        options.add(options1);

        Options options2=new Options();
        options2.setId("2");
        options2.setName("周二");
        options2.setIscheck(true);
        options.add(options2);

        Options options3=new Options();
        options3.setId("3");
        options3.setName("周三");
        options3.setIscheck(true);
        options.add(options3);

        Options options4=new Options();
        options4.setId("4");
        options4.setName("周四");
        options4.setIscheck(true);
        options.add(options4);

        Options options5=new Options();
        options5.setId("5");
        options5.setName("周五");
        options5.setIscheck(true);
        options.add(options5);

        Options options6=new Options();
        options6.setId("6");
        options6.setName("周六");
        options6.setIscheck(true);
        options.add(options6);

        Options options7=new Options();
        options7.setId("7");
        options7.setIscheck(true);
        options7.setName("周日");
        options.add(options7);
        return options;

    }


    /**
     * Returns ten condition options with ids 1 to 10, all unchecked, in a fresh list on each call.
     */
    public static List<Options> getCycleBfz(){
        List<Options> options=new ArrayList<>();
        Options options1=new Options();
        options1.setId("1");
        options1.setName("高血压");
        options1.setIscheck(false);
        options.add(options1);

        Options options2=new Options();
        options2.setId("2");
        options2.setName("冠心病");
        options2.setIscheck(false);
        options.add(options2);

        Options options3=new Options();
        options3.setId("3");
        options3.setName("视网膜病变");
        options3.setIscheck(false);
        options.add(options3);

        Options options4=new Options();
        options4.setId("4");
        options4.setName("脑卒中");
        options4.setIscheck(false);
        options.add(options4);

        Options options5=new Options();
        options5.setId("5");
        options5.setName("糖尿病肾病");
        options5.setIscheck(false);
        options.add(options5);

        Options options6=new Options();
        options6.setId("6");
        options6.setName("神经病变");
        options6.setIscheck(false);
        options.add(options6);

        Options options7=new Options();
        options7.setId("7");
        options7.setIscheck(false);
        options7.setName("糖尿病足");
        options.add(options7);

        Options options8=new Options();
        options8.setId("8");
        options8.setIscheck(false);
        options8.setName("皮肤病");
        options.add(options8);

        Options options9=new Options();
        options9.setId("9");
        options9.setIscheck(false);
        options9.setName("糖尿病下肢血管疾病");
        options.add(options9);

        Options options10=new Options();
        options10.setId("10");
        options10.setIscheck(false);
        options10.setName("其他");
        options.add(options10);
        return options;

    }
}
