/*
 * Wraps SharedPreferences access by file name. put writes a map in one commit, choosing the typed
 * setter from each value's runtime class. The typed getters return false, 0, 0 or an empty string
 * when a key is absent. Config relies on that empty string to detect missing data.
 */
package dorbetia.live.rtcutil;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class DateShared {

    /*
     * Stores all entries of params in the preferences file called name.
     *
     * @param params 存放参数
     */
    public static void put(String name, Map<String, Object> params, Context context) {
        SharedPreferences myUserInfo = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myUserInfo.edit();
        Set<Map.Entry<String, Object>> entries = params.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            String key = entry.getKey();
            Object objects = entry.getValue();
            // Integer, Long and Boolean keep their types; anything else is stored as text through
            // string concatenation, so a Double 1.5 becomes "1.5" and a null value becomes "null".
            if (objects instanceof Integer) {
                editor.putInt(key, Integer.parseInt("" + objects));
            } else if (objects instanceof Long) {
                editor.putLong(key, Long.parseLong("" + objects));
            } else if (objects instanceof Boolean) {
                editor.putBoolean(key, Boolean.parseBoolean("" + objects));
            } else {
                editor.putString(key, "" + objects);
            }
        }
        // commit writes synchronously, so a read straight after put sees the new values.
        editor.commit();
    }

    /**
     * Reading a key stored under another type throws ClassCastException in SharedPreferences, so
     * the getter must match the type put chose.
     */
    public static Boolean getValueBoolean(String name, String field, Context c) {
        SharedPreferences myUserInfo = c.getSharedPreferences(name, Context.MODE_PRIVATE);
        boolean value = myUserInfo.getBoolean(field, false);
        return value;

    }

    public static Long getValueLong(String name, String field, Context c) {
        SharedPreferences myUserInfo = c.getSharedPreferences(name, Context.MODE_PRIVATE);
        long value = myUserInfo.getLong(field, 0);
        return value;
    }

    public static Integer getValueInteger(String name, String field, Context c) {
        SharedPreferences myUserInfo = c.getSharedPreferences(name, Context.MODE_PRIVATE);
        int value = myUserInfo.getInt(field, 0);
        return value;
    }

    public static String getValueString(String name, String field, Context c) {
        SharedPreferences myUserInfo = c.getSharedPreferences(name, Context.MODE_PRIVATE);
        String value = myUserInfo.getString(field, "");
        return value;
    }
}
