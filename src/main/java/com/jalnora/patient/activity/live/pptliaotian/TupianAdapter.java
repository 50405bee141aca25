/*
 * Backs a list of images where each row shows a picture loaded by xUtils from ADInfo.getIma and
 * has a delete icon. Tapping the icon only reports the row position as a string through fun; the
 * adapter does not remove the entry itself.
 */
package com.jalnora.patient.activity.live.pptliaotian;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalnora.patient.R;
import com.jalnora.patient.util.CallbackFunction;
import com.jalnora.patient.util.DBServer;
import com.solberio.scrollimage.imagecycleview.ADInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class TupianAdapter extends BaseAdapter{
    private Context mContext;
    private List<ADInfo> datas;
    private LayoutInflater mInflater;
    CallbackFunction.GetString fun;
    public TupianAdapter(Context context, List<ADInfo> datas, CallbackFunction.GetString fun) {

        this.mContext = context;
        this.fun=fun;
        // A null list becomes an empty one, so getCount returns 0 rather than failing.
        this.datas = datas == null ? new ArrayList<ADInfo>() : datas;
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.datas.size();
    }

    public Object getItem(int position) {
        return this.datas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Views are inflated once and reused through the ViewHolder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = this.mInflater.inflate(R.layout.item_tupian , null);
            holder.mImage = (ImageView) convertView.findViewById(R.id.tupian);
            holder.mdetele= (ImageView) convertView.findViewById(R.id.mdetele);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // If binding runs out of memory, it is tried once more; a second error propagates.
        try {
            x.image().bind(holder.mImage,datas.get(position).getIma(), DBServer.imageOptiontu);
        }catch (OutOfMemoryError e) {
            e.printStackTrace();
            x.image().bind(holder.mImage,datas.get(position).getIma(), DBServer.imageOptiontu);
        }
        // The listener is set again on every bind, so a recycled row reports its current position,
        // e.g. "3" for the fourth image.
        holder.mdetele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fun.data(position+"");
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView mImage;
        private ImageView mdetele;
    }
}
