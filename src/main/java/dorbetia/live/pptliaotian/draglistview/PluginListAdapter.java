package dorbetia.live.pptliaotian.draglistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnora.patient.util.DBServer;
import com.solberio.scrollimage.imagecycleview.ADInfo;

import java.util.ArrayList;
import java.util.Collections;

import org.xutils.x;

import dorbetia.live.R;

/**
 * The room's slides as rows (picture and name) with a handle to drag them into another order;
 * the order is that of the list given, which changes with each exchange.
 */
public class PluginListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ADInfo> items;

    /** notAddedItems: slides not in the list yet; they are not shown. */
    public PluginListAdapter(Context context, ArrayList<ADInfo> items, ArrayList<ADInfo> notAddedItems) {
        this.context = context;
        this.items = items;
    }

    /** Moves the slide at src to position; true when both are in the list. */
    public boolean exchange(int src, int position) {
        if (src < 0 || position < 0 || src >= items.size() || position >= items.size()) {
            return false;
        }
        Collections.swap(items, src, position);
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_kejian_drag, parent, false);
        ImageView image = (ImageView) row.findViewById(R.id.dl_plugin_img);
        ((TextView) row.findViewById(R.id.dl_plugin_name)).setText((position + 1) + ". " + items.get(position).getImanotitle());
        x.image().bind(image, items.get(position).getIma(), DBServer.imageOptionsxiaotu);
        return row;
    }
}
