/*
 * Feeds a list widget from a list of Zhujiangjiabin entries, one row per entry. Each row shows the
 * user name, a role label chosen from the role string, and a round avatar loaded from the portal
 * host. A null list is replaced by an empty one, so getCount then returns 0. Inflated rows are
 * reused through a ViewHolder kept in each view's tag, so the lookups by id run only once per row
 * view.
 */
package dorbetia.live.pptliaotian;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.R;
import com.jalnora.patient.util.DBServer;

import org.xutils.x;

public class ZhujiangjiabinAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Zhujiangjiabin> datas;
    private  String tag;

    public ZhujiangjiabinAdapter(Context context, List<Zhujiangjiabin> datas) {
        this.mContext = context;
        // Swapping null for an empty list lets getCount, getItem and getView index datas without
        // null checks.
        this.datas = datas == null ? new ArrayList<Zhujiangjiabin>() : datas;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        ViewHolder holder = null;

        // A recycled convertView already carries its ViewHolder in the tag, so only a fresh view
        // is inflated and searched by id.
        if (convertView == null) {
		    holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.hengxianglist_item, null);

            holder.mImage = (ImageView) convertView.findViewById(R.id.zhuchitouxiang);
            holder.mName = (TextView) convertView.findViewById(R.id.zhuchiname);
            holder.mType = (TextView) convertView.findViewById(R.id.zhuchitype);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

            holder.mName.setText(datas.get(position).getUserName());
            // Only the exact, case-sensitive role "speaker" gets the host label; every other role
            // gets the guest label.
            if (datas.get(position).getRole().equals("speaker")){
                holder.mType.setText("主持人");
            }else {
                holder.mType.setText("嘉宾");
            }


        x.image().bind(
                holder.mImage,
                "http://portal.example"+datas.get(position).getUserHeadPortrait(),
                DBServer.imageHeadOptionswulin);


        return convertView;
    }

    class ViewHolder {
        private ImageView mImage;
        private TextView mName;
        private TextView mType;
    }



}
