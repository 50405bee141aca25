package com.fenmevex.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {

	/**
	 * Returns the upper-case first letter of the pinyin, or "热门" when it is empty or does not start with a letter.
	 */
	public static String getFirstLetter(String pinyin) {
		String temp = "热门";
		if (TextUtils.isEmpty(pinyin)) {
			return temp;
		}
		// Only the first character decides: "beijing" gives "B", while "0abc" or a non-Latin first
		// character gives "热门".
		temp = pinyin.substring(0, 1);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(temp).matches()) {
			temp = temp.toUpperCase();
		} else if ("0".equals(temp)) {
			temp = "热门";
		} else {
			temp = "热门";
		}
		return temp;
	}
}
