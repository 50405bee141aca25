/*
 * Stores timestamps in a SharedPreferences file named by the caller: setTime updates "time" alone,
 * setTimeSuccessful writes one timestamp to both "time" and "timeSuccessful" together with a total
 * size, and the getters read these back.
 */
package com.jalnora.patient.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnora.patient.MyApplication;

public class DBAccessTime {
    public static String SHOUYETime="productTime";
    /*存*/
    public static void setTime(String  DBName){
        SharedPreferences sp = MyApplication.getContextObject().getSharedPreferences(DBName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("time",Util.getTime(Util.yyyyMMddHHmmss));
        editor.commit();
    }
    public static void setTimeSuccessful(String  DBName,int totalSize){
        SharedPreferences sp = MyApplication.getContextObject().getSharedPreferences(DBName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // One value is taken for both keys so the two timestamps match exactly.
        String time=Util.getTime(Util.yyyyMMddHHmmss);
        editor.putString("timeSuccessful",time);
        editor.putString("time",time);
        editor.putInt("totalSize",totalSize);
        editor.commit();
    }
    /*获取*/
    public static String getSHOUYETime(String  DBName){
        SharedPreferences sp = MyApplication.getContextObject().getSharedPreferences(DBName, Context.MODE_PRIVATE);
        // Returns an empty string when no time has been stored for this name.
        String s=sp.getString("time","");
        return s;
    }
    public static int getSHOUYETimeTotalSize(String  DBName){
        SharedPreferences sp = MyApplication.getContextObject().getSharedPreferences(DBName, Context.MODE_PRIVATE);
        // Defaults to 10 when setTimeSuccessful has never run for this name.
        int s=sp.getInt("totalSize",10);
        return s;
    }
    public static String getSHOUYETimeSuccessful(String  DBName){
        SharedPreferences sp = MyApplication.getContextObject().getSharedPreferences(DBName, Context.MODE_PRIVATE);
        String s=sp.getString("timeSuccessful","");
        return s;
    }
}
