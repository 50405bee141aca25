/*
 * Binds one medication schedule (a DrugTime) to each list row. It fills in the time, the cycle and
 * the note, and restores the reminder switch from the item. Changes to that switch are sent
 * through YongYaoServer. The taken-today button is styled from the item's today flag, and the
 * row's drug list is rebuilt from item.getdrugList() with an expand/collapse toggle. Clicks on the
 * toggle, delete and taken views are also registered with the adapter's child-click mechanism, so
 * the hosting screen handles those actions.
 */
package com.jalnora.patient.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongtangpatients.util.OpenCloseButton;
import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.model.DrugTime;
import com.jalnora.patient.model.DrugUser;
import com.jalnora.patient.server.YongYaoServer;
import com.jalnora.patient.util.Util;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;

/**
 * BaseRecyclerViewAdapterHelper
 */
public class YongyaoAdapter extends BaseQuickAdapter<DrugTime> {

	/**
	 * One server client shared by every row; each switch listener calls it with its own item's id.
	 */
	private YongYaoServer yongYaoServer = new YongYaoServer();

	public YongyaoAdapter(List<DrugTime> data) {
		super(R.layout.yongyao_item, data);
	}

	/**
	 * Overwritten on every bind, so it only holds the drug list of the row bound last.
	 */
	List<DrugUser> listDrugUser = new ArrayList<>();

	@Override
	protected void convert(final BaseViewHolder helper, final DrugTime item) {
		// The three registered ids pass clicks on the toggle area, the delete view and the taken
		// button to the adapter's item-child click listener.
		helper.setText(R.id.yongyao_time, item.getDrugTime()).setText(
						R.id.yongyao_zhouqi, item.getCycleShow())
				.setText(R.id.yongyao_beizhu, item.getNote())
				.addOnClickListener(R.id.view_kaiguan)
				.addOnClickListener(R.id.shanchu)
				.addOnClickListener(R.id.wochiguoyaole);


		final Button wochiguole = (Button) helper.convertView.findViewById(R.id.wochiguoyaole);
		// The layout's own (not yet taken) background and colour, kept from the button as first
		// inflated, so a row reused after a taken dose can be given them back.
		if (wochiguole.getTag(R.id.wochiguoyaole) == null) {
			wochiguole.setTag(R.id.wochiguoyaole, new Object[]{wochiguole.getBackground(), wochiguole.getTextColors()});
		}

		OpenCloseButton openCloseButton = (OpenCloseButton) helper.convertView.findViewById(R.id.yongyaotixing_kaiguan);
		// A new listener is set on every bind, so a recycled switch reports changes for the item
		// it now shows, not for an earlier one.
		openCloseButton.SetOnChangedListener(new OpenCloseButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {

				// Sends the schedule id and the new on/off state; nothing in the row is changed
				// from the reply.
				yongYaoServer.setDrugReminder(item.getId(), CheckState, new CallbackFunction.GetObj<Boolean>() {

					@Override
					public void data(Boolean data) {

						if (data) {


						}
					}

					@Override
					public void error(String msg, Object obj) {

					}
				});
			}
		});

		// Only the exact string "yes" turns the switch on; any other value shows it off.
		if (item.getReminder().equals("yes")) {
			openCloseButton.setCheck(true);
		} else {
			openCloseButton.setCheck(false);
		}


		// The note and its title are hidden together when the note is empty by Util.isEmpty or is
		// only whitespace, e.g. "  ".
		if (Util.isEmpty(item.getNote()) || item.getNote().trim().equals("")) {

			helper.setVisible(R.id.yongyao_beizhu, false).setVisible(R.id.yongyao_beizhu_title, false);

		} else {
			helper.setVisible(R.id.yongyao_beizhu, true).setVisible(R.id.yongyao_beizhu_title, true);
		}

		// Any value other than "0" counts as taken today, e.g. "1" shows the grey taken style.
		if (!item.getTodayConfirm().equals("0")) {

			//	已服用

			helper.setText(R.id.wochiguoyaole, "已服用");

			wochiguole.setBackgroundResource(R.drawable.shape_button_huikuang);

			wochiguole.setTextColor(helper.convertView.getResources().getColor(R.color.normal_day));
		} else {
			// Both branches set text, background and colour, so a recycled row never keeps the
			// look of the row it showed before.
			Object[] untaken = (Object[]) wochiguole.getTag(R.id.wochiguoyaole);
			helper.setText(R.id.wochiguoyaole, "我吃过药了");
			wochiguole.setBackground((Drawable) untaken[0]);
			wochiguole.setTextColor((ColorStateList) untaken[1]);
		}


		/**
		 * 是否服用吃过药了
		 */
		if (!item.getConfirm().equals(0)) {

			//	已服用

		}

		/**
		 * 是否开启提醒
		 */
		if (!item.getReminder().equals(0)) {

			//	已开启

		}

		LinearLayout linaddviewKaiguan = (LinearLayout) helper.convertView.findViewById(R.id.view_kaiguan);
		// Tapping the toggle area flips only this row's drug list between shown and hidden, and
		// swaps the arrow and the label to match.
		linaddviewKaiguan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				LinearLayout linaddview = (LinearLayout) helper.convertView.findViewById(R.id.addview_yongyao);
				ImageView imageView = (ImageView) helper.convertView.findViewById(R.id.shangxiajiantou);
				TextView textView = (TextView) helper.convertView.findViewById(R.id.shouqidakai);
				if (linaddview.getVisibility() == View.VISIBLE) {

					linaddview.setVisibility(View.GONE);
					imageView.setImageResource(R.mipmap.jiantouxia);
					textView.setText("打开");
				} else {
					linaddview.setVisibility(View.VISIBLE);
					imageView.setImageResource(R.mipmap.jiantoushang);

					textView.setText("收起");


				}

			}
		});

		// Every bind starts expanded, so a row the user collapsed comes back expanded when it is
		// reused.
		LinearLayout linaddview = (LinearLayout) helper.convertView.findViewById(R.id.addview_yongyao);
		linaddview.setVisibility(View.VISIBLE);
		((ImageView) helper.convertView.findViewById(R.id.shangxiajiantou)).setImageResource(R.mipmap.jiantoushang);
		((TextView) helper.convertView.findViewById(R.id.shouqidakai)).setText("收起");
		// Child views from the previous bind of this reused row must be cleared, or drug lines
		// would pile up.
		linaddview.removeAllViews();
		listDrugUser = item.getdrugList();
		for (int i = 0; i < listDrugUser.size(); i++) {

			View layout = LinearLayout.inflate(MyApplication.getContextObject(),
					R.layout.view_jinriyongyao_item, null);
			DrugUser drugUser = listDrugUser.get(i);

			TextView tvname = (TextView) layout.findViewById(R.id.jinri_name);
			TextView tvnum = (TextView) layout.findViewById(R.id.jinri_num);

			tvname.setText(drugUser.getDrugname());
			// Dose shown as dosage, slash, unit, e.g. dosage 2 and unit "片" give "2/片".
			tvnum.setText(drugUser.getDosage() + "/" + drugUser.getUnit());

			linaddview.addView(layout);
		}



	}
}
