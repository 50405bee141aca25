/*
 * Shows Bingfazheng entries with a check icon and toggles each entry's ischeck flag on tap. Each
 * toggle is reported to the owning screen through the Handler. Rows reuse their views via the
 * Holder stored in the view tag. A tap sends what 2000 when the entry becomes checked and 2001
 * when it becomes unchecked, with its name and position in the bundle. The datas list is the
 * caller's own list, so flags changed here are visible there.
 */
package com.jalnora.patient.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.model.Bingfazheng;

import java.util.List;

public class BingfazhengAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Bingfazheng> datas;
    /**
     * Supplied by the owner; it receives one message for every tap.
     */
    private Handler handler;

    public BingfazhengAdapter(Context context, List<Bingfazheng> datas, Handler handler) {
        this.context = context;
        this.datas = datas;
        this.handler = handler;
        inflater = LayoutInflater.from(context);//得到布局解释器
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Holder holder = null;
        //convertView在初始的时候是空的，需要我们手动去实例化
        //convertView为空
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.bingfazheng_item, null);
            holder.ll = convertView.findViewById(R.id.ll_bingfazheng);
            holder.tvneirong = (TextView) convertView.findViewById(R.id.bingfazheng_item_tv);
            holder.imageView = convertView.findViewById(R.id.bingfazheng_item_im);
            convertView.setTag(holder);
        }
        //convertView不为空的
        else {
            holder = (Holder) convertView.getTag();
        }
        holder.tvneirong.setText(datas.get(position).getName());
        // The icon is set from the flag on every bind, so a recycled view shows the state of the
        // item it now holds.
        if (datas.get(position).ischeck()) {
            holder.imageView.setImageResource(R.mipmap.huoli_lv);
        } else {
            holder.imageView.setImageResource(R.mipmap.huoli_hui);
        }

        // Final copy so the click listener can reach this row's icon.
        final Holder holder1 = holder;
        // A new listener replaces the old one on each bind and captures this position, so a tap
        // acts on the item currently shown.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping an unchecked entry at position 3 marks it checked, shows
                // huoli_lv, and sends what 2000 with position 3 and its name.
                if (!datas.get(position).ischeck()) {
                    holder1.imageView.setImageResource(R.mipmap.huoli_lv);
                    datas.get(position).setIscheck(true);
                    Message message = new Message();
                    Bundle data = new Bundle();
                    data.putString("bingfazheng", datas.get(position).getName());
                    data.putInt("position", position);
                    message.setData(data);
                    // 2000 means the entry is now checked.
                    message.what = 2000;
                    handler.sendMessage(message);

                } else {
                    holder1.imageView.setImageResource(R.mipmap.huoli_hui);
                    datas.get(position).setIscheck(false);
                    Message message = new Message();
                    Bundle data = new Bundle();
                    data.putString("bingfazheng", datas.get(position).getName());
                    data.putInt("position", position);
                    message.setData(data);
                    // 2001 means the entry is now unchecked.
                    message.what = 2001;
                    handler.sendMessage(message);
                }

            }
        });

        return convertView;
    }

    /**
     * 用于恢复被修改的值
     */
    protected void resetViewHolder(Holder holder) {

        // Clears only the text; the icon and listener are left as they are.
        holder.tvneirong.setText(null);
    }

    /**
     * Cached in convertView's tag so that findViewById runs only when a row is first inflated.
     */
    class Holder {
        LinearLayout ll;
        TextView tvneirong;
        ImageView imageView;

    }
}
