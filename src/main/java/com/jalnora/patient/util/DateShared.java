/*
 * Wraps SharedPreferences files, each named by the caller, with one bulk writer and typed readers
 * that fall back to false, 0 or an empty string for missing keys.
 */
package com.jalnora.patient.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnora.patient.MyApplication;

import java.util.Map;

public class DateShared {
    /*存*/
    public static   void put(String name,Map<String,Object> params){
        SharedPreferences sp = MyApplication.getContextObject().getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Keys absent from params are left untouched, so put merges into the file rather than
        // replacing it.
        for (Map.Entry<String, Object> entry : params.entrySet())
        {
            String key=entry.getKey();
            Object objects=entry.getValue();
            // Integer, Long and Boolean values keep their type; everything else is stored as its
            // string form, so a null value is saved as "null".
            if(objects instanceof Integer){
                editor.putInt(key,Integer.parseInt(objects + ""));
            }else if(objects instanceof Long){
                editor.putLong(key,Long.parseLong(objects + ""));
            }else if(objects instanceof Boolean){
                editor.putBoolean(key, Boolean.parseBoolean(objects + ""));
            }else{
                editor.putString(key, objects + "");
            }
        };
        // commit blocks until the write finishes, so the values are stored by the time put
        // returns.
        editor.commit();
    }
    /*取*/
    public static  Boolean getValueBoolean(String nameUser,String str){
        SharedPreferences sp = MyApplication.getContextObject().getSharedPreferences(nameUser, Context.MODE_PRIVATE);
        boolean value=sp.getBoolean(str,false);
        return value;
    }
    public static  Long getValueLong(String nameUser,String str){
        SharedPreferences sp = MyApplication.getContextObject().getSharedPreferences(nameUser, Context.MODE_PRIVATE);
        long value=sp.getLong(str,0);
        return value;
    }
    public static  Integer getValueInteger(String nameUser,String str){
        SharedPreferences sp = MyApplication.getContextObject().getSharedPreferences(nameUser, Context.MODE_PRIVATE);
        int value=sp.getInt(str,0);
        return value;
    }
    public static  String getValueString(String nameUser,String str){
        SharedPreferences sp = MyApplication.getContextObject().getSharedPreferences(nameUser, Context.MODE_PRIVATE);
        // Missing keys read as an empty string, which Config checks to detect unsaved data.
        String value=sp.getString(str,"");
        return value;
    }
}
