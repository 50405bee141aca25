/*
 * Supplies ListView rows for ActivityListModel entries. It inflates item_hd once per recycled view
 * and keeps the child views in a Holder stored as the row's tag, so reused rows skip the lookups.
 * Each bind shows the title, the introduction text and an image loaded by xUtils, and hides the
 * location view and the lastll block.
 */
package com.jalnora.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.model.ActivityListModel;
import com.jalnora.patient.util.DBServer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class JinqihuodongAdapter extends BaseAdapter {
	private List<ActivityListModel> datas;
	private Context context;
	private LayoutInflater inflater;

	public JinqihuodongAdapter(Context context, List<ActivityListModel> datas){
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		this.datas = datas ==null ? new ArrayList<ActivityListModel>() : datas;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an id follows the slot and not the entry if the list
		// is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_hd, null);
			holder.tvneirong = (TextView) convertView.findViewById(R.id.listitem_tvneirong);
			holder.tvdidian =(TextView)convertView.findViewById(R.id.listitem_tvdidian);
			holder.tvfenxiang = (TextView) convertView.findViewById(R.id.listitem_tvfenxiangnum);
			holder.tvliulan = (TextView) convertView.findViewById(R.id.listitem_tvliulannum);
			holder.tvtime = (TextView) convertView.findViewById(R.id.listitem_tvtime);
			holder.lastll = (LinearLayout) convertView.findViewById(R.id.lastll);
			holder.listitem_image = (ImageView) convertView.findViewById(R.id.listitem_image);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		// Visibility and the line limit are set on every bind rather than only at inflation, so
		// recycled rows always end up in the same state.
		holder.lastll.setVisibility(View.GONE);
		holder.tvdidian.setVisibility(View.GONE);
		holder.tvtime.setMaxLines(2);
		holder.tvneirong.setText(datas.get(position).getTitle());
		// Line breaks in the introduction arrive as "<br/>" tags and become newlines, so
		// "Date<br/>Place" shows on two lines; getIntroduction must not return null.
		String aaa = datas.get(position).getIntroduction().replace("<br/>", "\n");


		// The view found as the time field displays the introduction here, capped at two lines.
		holder.tvtime.setText(aaa);

		x.image().bind(holder.listitem_image, "http://images.example" + datas.get(position).getImg(),  DBServer.imageOptions);
		return convertView;
	}

	/**
	 * View references looked up once per inflated row and fetched again through the row's tag.
	 */
	class  Holder{
		TextView tvneirong;
		TextView tvdidian;
		TextView tvfenxiang;
		TextView tvliulan;
		TextView tvtime;
		LinearLayout lastll;
		ImageView listitem_image;
	}
}
