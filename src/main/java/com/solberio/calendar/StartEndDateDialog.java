/*
 * Dialog that lets the user pick a date range in a DayPickerView, for which it acts as controller,
 * and returns the range through a StartEndDate callback. onDateRangeSelected stores both ends as
 * zero-padded "yyyy-MM-dd" strings in data1 and data2. The confirm button checks data2 against the
 * current time and either reports an error or passes both dates to success. Single-day taps are
 * only checked against now, and cancel calls close before dismissing.
 */
package com.solberio.calendar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.jalnora.patient.Calender.DatePickerController;
import com.jalnora.patient.Calender.SimpleMonthAdapter;
import com.solberio.pluginlibrary.R;
import com.solberio.util.QiXuanTimeUtile;

import org.json.JSONException;
import org.json.JSONObject;

public class StartEndDateDialog extends Dialog implements DatePickerController {
	Button cancelButton;
	Button confirmButton;
	private DayPickerView dayPickerView;

	LinearLayoutManager linearLayoutManager;
	private Context context;
	private String data1;
	private String data2;
	private CallbackFunction.StartEndDate fun;

	/**
	 * Each constructor only stores the callback; views are looked up in onCreate.
	 */
	protected StartEndDateDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener,
			CallbackFunction.StartEndDate fun) {
		super(context, cancelable, cancelListener);
		this.fun = fun;
	}

	public StartEndDateDialog(Context context, int theme,
			CallbackFunction.StartEndDate fun) {
		super(context, theme);
		this.fun = fun;

	}

	public StartEndDateDialog(Context context,
			CallbackFunction.StartEndDate fun) {
		super(context);
		this.fun = fun;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById works only after setContentView, so every view lookup follows it.
		setContentView(R.layout.start_end_date_dialog_dialog);
		cancelButton = (Button) findViewById(R.id.calender_quxiao);
		confirmButton = (Button) findViewById(R.id.calender_queding);
		dayPickerView = (DayPickerView) findViewById(R.id.pickerView);
		dayPickerView.setController(this);

		linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setStackFromEnd(true);// 列表从底部开始展示
		dayPickerView.setLayoutManager(linearLayoutManager);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				fun.close();
				StartEndDateDialog.this.dismiss();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The tail of the current time string from index 10 on is appended to data2, so
				// the chosen end date is compared at the same clock time as now; a positive result
				// is reported as an error whose message says only past time may be chosen.
				String time = QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss);
				long shnegyu = QiXuanTimeUtile.timeIsPresupposed(time, data2 + time.substring(10));
				if (shnegyu > 0) {
					fun.error("只能选择过去时间", null);
				} else {
					
					// Both dates are compared at midnight; a negative result swaps the order in
					// which they reach success, otherwise they go as stored. data1 and data2 are
					// set only by onDateRangeSelected.
					long xia = QiXuanTimeUtile.timeIsPresupposed(data1 + " 00:00:00", data2 + " 00:00:00");
					
					if (xia<0) {
						fun.success(data2, data1);
					} else {
						fun.success(data1, data2);
					}
				}
			}

		});

	}

	@Override
	public int getMaxYear() {
		return 2019;
	}

	@Override
	public void onDayOfMonthSelected(int year, int month, int day) {
		// month arrives zero-based and only month is padded, so month 2 and day 5 give "-03-5".
		// Nothing is stored here; the date is only checked against now, and a positive result
		// reports the same error.
		month += 1;
		String data = year + "-" + (month < 10 ? ("0" + month) : month) + "-"
				+ day;

		String time = QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss);

		long presupposed = QiXuanTimeUtile.timeIsPresupposed(time,
				data + time.substring(10));
		if (presupposed > 0) {
			fun.error("只能选择过去时间", null);
		}
	}

	@Override
	public void onDateRangeSelected(
			SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
		Log.e("Date range selected", selectedDays.getFirst().toString()
				+ " --> " + selectedDays.getLast().toString());

		String y = null;
		String y2 = null;
		String m = null;
		String m2 = null;
		String d = null;
		String d2 = null;
		try {
			// Each end's toString is read as a JSON object with year, month and day keys. If
			// parsing fails, the strings stay null and Integer.valueOf below throws
			// NumberFormatException.
			JSONObject jo = new JSONObject(selectedDays.getFirst().toString());
			y = jo.getString("year");
			m = jo.getString("month");
			d = jo.getString("day");

			JSONObject jo1 = new JSONObject(selectedDays.getLast().toString());
			y2 = jo1.getString("year");
			m2 = jo1.getString("month");
			d2 = jo1.getString("day");

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		int di = Integer.valueOf(d);
		int di2 = Integer.valueOf(d2);

		// month is zero-based, hence the +1; month and day are both padded to two digits, so month
		// 2 and day 5 give "-03-05". data1 takes the first end and data2 the last.
		int month = Integer.valueOf(m) + 1;
		int month2 = Integer.valueOf(m2) + 1;

		data1 = y + "-" + (month < 10 ? ("0" + month) : month) + "-"
				+ (di < 10 ? "0" + di + "" : di + "");

		data2 = y2 + "-" + (month2 < 10 ? ("0" + month2) : month2) + "-"
				+ (di2 < 10 ? "0" + di2 + "" : di2 + "");

	}
}
