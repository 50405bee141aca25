/*
 * Shows a bottom popup with five cyclic wheels for year, month, day, hour and minute, starts them
 * at the current time, and hands the chosen value to a callback as "yyyy-MM-dd HH:mm". Each *_b
 * field keeps the starting value and each *_a field the label now selected. A wheel change goes
 * through onChanged to the matching up* method, which reinstalls that wheel's adapter and
 * refreshes its *_a field. Year and month changes also rebuild the day list through getday, and
 * the confirm button strips the unit suffixes, pads the values and calls success.
 */
package com.solberio.calendar;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solberio.calendar.widget.OnWheelChangedListener;
import com.solberio.calendar.widget.WheelView;
import com.solberio.calendar.widget.adapters.ArrayWheelAdapter;
import com.solberio.calendar.widget.adapters.ListWheelAdapter;
import com.solberio.pluginlibrary.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PopWindowTime extends PopupWindow implements
		android.view.View.OnClickListener, OnWheelChangedListener {
	private View view;
	private LayoutInflater inflater;
	private WheelView mViewHour;
	private WheelView mViewMinit;
	private Button mBtnConfirm;
	private WheelView mViewMonth;
	private WheelView mViewDay;
	private WheelView mViewYear;
	private Context context;
	private TextView title;
	private String poptitle;
	private LinearLayout llnan;
	private LinearLayout femaleLayout;
	private LinearLayout llnull;
	/**
	 * Year labels with the 年 suffix, filled once by getyear; a year wheel index is an index into
	 * this list.
	 */
	protected List<String> year = new ArrayList<String>();
	/**
	 * Label arrays indexed by wheel position: month index i is month i+1, while hour and minute
	 * indexes equal their value, so "7时" sits at index 7.
	 */
	protected String[] moth = { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月",
			"10月", "11月", "12月", }, hour = { "0时", "1时", "2时", "3时", "4时", "5时",
			"6时", "7时", "8时", "9时", "10时", "11时", "12时", "13时", "14时", "15时", "16时",
			"17时", "18时", "19时", "20时", "21时", "22时", "23时" },
			minit = { "0分", "1分", "2分", "3分", "4分", "5分", "6分", "7分", "8分", "9分",
					"10分", "11分", "12分", "13分", "14分", "15分", "16分", "17分", "18分",
					"19分", "20分", "21分", "22分", "23分", "24分", "25分", "26分", "27分",
					"28分", "29分", "30分", "31分", "32分", "33分", "34分", "35分", "36分",
					"37分", "38分", "39分", "40分", "41分", "42分", "43分", "44分", "45分",
					"46分", "47分", "48分", "49分", "50分", "51分", "52分", "53分", "54分",
					"55分", "56分", "57分", "58分", "59分" };
	/**
	 * Day labels from "1日" to the month's length, replaced on every getday call, so this stays
	 * null until setUpData first reaches getday.
	 */
	protected List<String> day;

	private CallbackFunction.getDate fun;

	/**
	 * Order matters: the *_a and *_b fields must be set before getyear, which parses year_a; views
	 * are found before listeners and data are attached; setTime runs last because it needs the day
	 * list that setUpData builds.
	 */
	public PopWindowTime(Context context, String poptitle, CallbackFunction.getDate fun) {
		this.context = context;
		this.poptitle = poptitle;
		this.fun = fun;
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.date_pop_windowtime, null);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// PopupWindow needs a background drawable for the outside touches enabled below to dismiss
		// it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setAnimationStyle(R.style.AnimBottom);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		Calendar calendar = Calendar.getInstance();

		// Calendar fields 1, 2, 5, 11 and 12 are YEAR, MONTH, DATE, HOUR_OF_DAY and MINUTE; MONTH
		// is zero-based, hence the +1. The values carry no suffix or padding, so hour 9 is "9".
		year_b = year_a = calendar.get(1) + "";
		moth_b = moth_a = (calendar.get(2) + 1) + "";
		day_b = day_a = (calendar.get(5)) + "";
		hour_b = hour_a = calendar.get(11) + "";
		minit_b = minit_a = (calendar.get(12)) + "";

		getyear();

		setUpViews();
		setUpListener();
		setUpData();
		setTime();
	}

	/**
	 * Finds each starting value's index by matching its label, e.g. hour_b "9" matches "9时" at
	 * index 9, and moves the wheels there. An unmatched value leaves index 0; the year always
	 * matches the last entry, which getyear adds for the current year.
	 */
	private void setTime() {
		int yy = 0, mm = 0, dd = 0, hh = 0, ff = 0;
		for (int i = 0; i < year.size(); i++) {
			if (year.get(i).equals(year_b + "年")) {
				yy = i;
				System.out.println("yy" + yy);
			}
		}
		for (int i = 0; i < moth.length; i++) {
			if (moth[i].equals(moth_b + "月")) {
				mm = i;
				System.out.println("mm" + mm);
			}
		}
		for (int i = 0; i < day.size(); i++) {
			if (day.get(i).equals(day_b + "日")) {
				dd = i;
				System.out.println("dd" + dd);
			}
		}
		for (int i = 0; i < hour.length; i++) {
			if (hour[i].equals(hour_b + "时")) {
				hh = i;
				System.out.println("hh" + hh);
			}
		}
		for (int i = 0; i < minit.length; i++) {
			if (minit[i].equals(minit_b + "分")) {
				ff = i;
				System.out.println("ff" + ff);
			}
		}

		mViewYear.setCurrentItem(yy);
		mViewMonth.setCurrentItem(mm);
		mViewDay.setCurrentItem(dd);
		mViewHour.setCurrentItem(hh);
		mViewMinit.setCurrentItem(ff);

	}

	// 初始化组件信息
	private void setUpViews() {

		mViewYear = (WheelView) view.findViewById(R.id.id_year);
		mViewMonth = (WheelView) view.findViewById(R.id.id_month);
		mViewDay = (WheelView) view.findViewById(R.id.id_day);
		mViewHour = (WheelView) view.findViewById(R.id.id_hour);
		mViewMinit = (WheelView) view.findViewById(R.id.id_minit);
		mBtnConfirm = (Button) view.findViewById(R.id.btn_confirm);
		title = (TextView) view.findViewById(R.id.timepop_title);
		title.setText(poptitle);
		// All five wheels wrap around, so scrolling past the last label reaches the first.
		mViewYear.setCyclic(true);
		mViewMonth.setCyclic(true);
		mViewDay.setCyclic(true);
		mViewHour.setCyclic(true);
		mViewMinit.setCyclic(true);

	}

	// 添加监听
	private void setUpListener() {

		mViewYear.addChangingListener(this);
		mViewMonth.addChangingListener(this);
		mViewDay.addChangingListener(this);
		mViewHour.addChangingListener(this);
		mViewMinit.addChangingListener(this);
		mBtnConfirm.setOnClickListener(this);
	}

	// 加载值
	private void setUpData() {
		mViewYear.setVisibleItems(7);
		mViewMonth.setVisibleItems(7);
		mViewDay.setVisibleItems(7);
		mViewHour.setVisibleItems(7);
		mViewMinit.setVisibleItems(7);
		// upyear runs first while moth_a still holds the plain month number from the constructor,
		// so its getday call builds an initial day list; upmoth then rebuilds that list for the
		// month the wheel shows.
		upyear();
		upmoth();
		upday();
		uphour();
		upminit();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Dispatches by wheel identity; only year and month changes cascade to the day list,
		// through getday.
		if (wheel == mViewYear) {
			upyear();
		} else if (wheel == mViewMonth) {
			upmoth();
		} else if (wheel == mViewDay) {
			upday();
		} else if (wheel == mViewHour) {
			uphour();
		} else if (wheel == mViewMinit) {
			upminit();
		}

	}

	/**
	 * The _b fields hold the time the popup opened with and are read only by setTime; the _a
	 * fields hold the current selection, keeping its unit suffix until confirm strips it.
	 */
	String year_b, year_a;
	String moth_b, moth_a;
	String day_b, day_a;
	String hour_b, hour_a;
	String minit_b, minit_a;

	/**
	 * Recomputes the day list for the new year, so February changes length between leap and
	 * non-leap years.
	 */
	private void upyear() {
		mViewYear.setViewAdapter(new ListWheelAdapter<String>(context, year));
		try {
			int pCurrent = mViewYear.getCurrentItem();
			year_a = year.get(pCurrent);
			if (moth_a != null) {
				getday(Integer.parseInt(year_a.replace("年", "")),
						Integer.parseInt(moth_a.replace("月", "")));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void upmoth() {
		mViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(context, moth));
		try {
			int pCurrent = mViewMonth.getCurrentItem();
			moth_a = moth[pCurrent];
			getday(Integer.parseInt(year_a.replace("年", "")),
					Integer.parseInt(moth_a.replace("月", "")));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When a shorter month leaves the old index past the end, day.get throws and the wheel moves
	 * to the last day: day 31 (index 30) in a 28-day February becomes index 27, "28日".
	 */
	private void upday() {
		try {
			int pCurrent = mViewDay.getCurrentItem();
			day_a = day.get(pCurrent);

		} catch (Exception e) {
			mViewDay.setCurrentItem(day.size() - 1);
			day_a = day.get(day.size() - 1);
		}
	}

	private void uphour() {
		mViewHour.setViewAdapter(new ArrayWheelAdapter<String>(context, hour));

		try {
			int pCurrent = mViewHour.getCurrentItem();

			hour_a = hour[pCurrent];
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	private void upminit() {
		mViewMinit.setViewAdapter(new ArrayWheelAdapter<String>(context, minit));
		try {
			int pCurrent = mViewMinit.getCurrentItem();
			minit_a = minit[pCurrent];
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The result is built from the *_a fields rather than read from the wheels, and the suffix
	 * removal rewrites those fields in place.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_confirm) {
			year_a = year_a.replace("年", "");
			moth_a = moth_a.replace("月", "");
			day_a = day_a.replace("日", "");
			hour_a = hour_a.replace("时", "");
			minit_a = minit_a.replace("分", "");

			// A single-digit value gets one leading zero: "5" becomes "05" and "0" becomes "00".
			// Removing zeros first keeps an already padded "05" from becoming "005", and a zero
			// hour or minute is set to "00", so a second confirm does not make "000".
			if (Integer.valueOf(moth_a) < 10) {
				if (Integer.valueOf(moth_a) == 0) {
					moth_a = "0" + moth_a;
				} else {
					moth_a = moth_a.replace("0", "");
					moth_a = "0" + moth_a;
				}
			}
			if (Integer.valueOf(day_a) < 10) {
				if (Integer.valueOf(day_a) == 0) {
					day_a = "0" + day_a;
				} else {
					day_a = day_a.replace("0", "");
					day_a = "0" + day_a;
				}
			}
			if (Integer.valueOf(hour_a) < 10) {
				if (Integer.valueOf(hour_a) == 0) {
					hour_a = "00";
				} else {
					hour_a = hour_a.replace("0", "");
					hour_a = "0" + hour_a;
				}
			}
			if (Integer.valueOf(minit_a) < 10) {
				if (Integer.valueOf(minit_a) == 0) {
					minit_a = "00";
				} else {
					minit_a = minit_a.replace("0", "");
					minit_a = "0" + minit_a;
				}
			}

			// Example: labels "Y年", "5月", "7日", "9时" and "3分" give "Y-05-07 09:03".
			String time = year_a + "-" + moth_a + "-" + day_a + " " + hour_a
					+ ":" + minit_a;

			fun.success(time);
		}
	}

	/**
	 * 显示所选的内容
	 */
	private void showSelectedResult() {
		// Joins the five *_a values with no separator, keeping whatever suffixes they hold at that
		// moment.
		Toast.makeText(
				context,
				"当前选中:" + year_a + moth_a + day_a + hour_a + minit_a,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取最近100年的时间
	 */
	private void getyear() {
		// Adds the 100 years before the current one and then the current year, 101 entries oldest
		// first, so the current year is the last index.
		int aa = Integer.parseInt(year_a) - 100;
		for (int i = 0; i < 100; i++) {
			this.year.add(aa + i + "年");
		}
		this.year.add(Integer.parseInt(year_a) + "年");
	}

	/**
	 * 获取每月的最大天数
	 * 
	 * @param year
	 */
	private void getday(int year, int month) {
		// Rebuilds the list from scratch on each call and reinstalls the day adapter, then lets
		// upday clamp the selection.
		day = new ArrayList<String>();
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);// 根据年月得出每月的最大天数
		// month is 1-based here, so Calendar reads it as the following month; DATE -1 lands two
		// days before that month's first, one short of the chosen month's length, which the +1 in
		// the loop restores. Example: February of a non-leap year sets March, DATE -1 gives 27,
		// and the loop adds "1日" to "28日"; month 12 rolls over to January of the next year.
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DATE, 1);
		cal.set(Calendar.DATE, -1);
		int maxdate = cal.get(Calendar.DATE);
		for (int i = 1; i <= maxdate+1; i++) {
			this.day.add(i + "日");
		}
		mViewDay.setViewAdapter(new ListWheelAdapter<String>(context, this.day));
		upday();
	}

	// 显示
	public void showPopupWindowBottom(View parent) {
		// Toggles: shows the popup at the bottom centre of parent's window, or dismisses it if it
		// is already showing.
		if (!this.isShowing()) {
			showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			this.dismiss();
		}
	}

}
