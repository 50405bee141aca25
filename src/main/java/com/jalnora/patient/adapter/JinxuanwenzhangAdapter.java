/*
 * Supplies ListView rows for IndexArticle entries. It inflates item_wenzhang once per recycled
 * view and keeps the child views in a Holder tag. Each bind fills the title, abstract, share count
 * and open count, and loads the article image through xUtils with the shared DBServer options.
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
import com.jalnora.patient.model.IndexArticle;
import com.jalnora.patient.util.DBServer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class JinxuanwenzhangAdapter extends BaseAdapter {
	private List<IndexArticle> datas;
	private Context context;
	private LayoutInflater inflater;

	public JinxuanwenzhangAdapter(Context context, List<IndexArticle> datas){
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		this.datas = datas ==null ? new ArrayList<IndexArticle>() : datas;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_wenzhang, null);
			holder.tvneirong = (TextView) convertView.findViewById(R.id.listitem_title);
			// In this adapter the tvdidian field holds the abstract view.
			holder.tvdidian =(TextView)convertView.findViewById(R.id.listitem_neirong);
			holder.tvfenxiang = (TextView) convertView.findViewById(R.id.listitem_tvfenxiangnum);
			holder.tvliulan = (TextView) convertView.findViewById(R.id.listitem_tvliulannum);
			holder.listitem_image = (ImageView) convertView.findViewById(R.id.listitem_image);
			holder.lastll = (LinearLayout) convertView.findViewById(R.id.lastll);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		// Hidden on every bind, not just at inflation, so recycled rows stay consistent.
		holder.lastll.setVisibility(View.GONE);
		holder.tvneirong.setText(datas.get(position).getTitle());
		holder.tvdidian.setText(datas.get(position).getiAbstract());
		holder.tvfenxiang.setText(datas.get(position).getShareCount());
		holder.tvliulan.setText(datas.get(position).getOpenCount());
		// The image path is appended to a fixed host prefix, and xUtils loads the image
		// asynchronously into the row's ImageView.
		x.image().bind(holder.listitem_image, "http://images.example" + datas.get(position).getImg(), DBServer.imageOptions);
		return convertView;
	}

	class  Holder{
		TextView tvneirong;
		TextView tvdidian;
		TextView tvfenxiang;
		TextView tvliulan;
		LinearLayout lastll;
		ImageView listitem_image;
	}
}
