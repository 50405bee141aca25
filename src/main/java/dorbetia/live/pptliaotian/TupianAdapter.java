/*
 * Shows a list of ADInfo pictures, each with a delete icon, and reports delete taps to the owner
 * through fun as the position string. Removing the item and refreshing the list are left to the
 * caller.
 */
package dorbetia.live.pptliaotian;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solberio.scrollimage.imagecycleview.ADInfo;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.R;
import dorbetia.live.rtcutil.CallbackFunction;
import com.jalnora.patient.util.DBServer;

import org.xutils.x;

public class TupianAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<ADInfo> datas;
    CallbackFunction.GetString fun;

    public TupianAdapter(Context context, List<ADInfo> list, CallbackFunction.GetString fun) {

        this.mContext = context;
        this.fun = fun;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        datas = list == null ? new ArrayList<ADInfo>() : list;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Holder reuse: a view is inflated and its children found once, then recovered from the
        // tag when the view is reused.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_tupian, null);
            holder.mImage = (ImageView) convertView.findViewById(R.id.tupian);
            holder.mdetele = (ImageView) convertView.findViewById(R.id.mdetele);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            x.image().bind(holder.mImage, datas.get(position).getIma(), DBServer.imageOptiontu);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            x.image().bind(holder.mImage, datas.get(position).getIma(), DBServer.imageOptiontu);
        }
        // The listener is set on every getView call, so a reused view reports the position it now
        // shows; position 2 is sent as "2".
        holder.mdetele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fun.data(position + "");
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView mImage;
        private ImageView mdetele;
    }
}
