/*
 * Records access timestamps in a preferences file named by the tag. setTime updates "time" only;
 * setTimeSuccessful writes one shared timestamp to both "time" and "timeSuccessful", plus a
 * totalSize.
 */
package dorbetia.live.rtcutil;

import android.content.Context;
import android.content.SharedPreferences;

public class DBAccessTime {

	public static String SHOUYETime = "productTime";

	
	public static void setTime(String tag, Context c) {
		SharedPreferences myUserInfo = c.getSharedPreferences(tag, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = myUserInfo.edit();
		editor.putString("time", Util.getTime(Util.yyyyMMddHHmmss));
		editor.commit();
	}	
	
	/**
	 * Both keys get the same timestamp, so right after a success "time" equals "timeSuccessful".
	 */
	public static void setTimeSuccessful(String tag,int totalSize, Context c) {
		SharedPreferences myUserInfo = c.getSharedPreferences(tag, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = myUserInfo.edit();
		String time = Util.getTime(Util.yyyyMMddHHmmss);
		editor.putString("timeSuccessful", time);
		editor.putString("time", time);
		editor.putInt("totalSize", totalSize);
		editor.commit();
	}
	

	public static String getSHOUYETime(String tag,Context c) {
		SharedPreferences myUserInfo = c.getSharedPreferences(tag, Context.MODE_PRIVATE);
		String value = myUserInfo.getString("time", "");
		return value;
	}

	/**
	 * Returns 10 when no totalSize has been stored for the tag.
	 */
	public static int getSHOUYETimeTotalSize(String tag,Context c) {
		SharedPreferences myUserInfo = c.getSharedPreferences(tag, Context.MODE_PRIVATE);
		int value = myUserInfo.getInt("totalSize", 10);
		return value;
	}

	/**
	 * Returns an empty string when no success has been recorded for the tag.
	 */
	public static String getSHOUYETimeSuccessful(String tag,Context c) {
		SharedPreferences myUserInfo = c.getSharedPreferences(tag, Context.MODE_PRIVATE);
		String value = myUserInfo.getString("timeSuccessful", "");
		return value;
	}
	
}
