/*
 * Adapts a list of LivewentiData to rows built in code, each with a square avatar and the question
 * text. The avatar is loaded through xUtils from the URL that Config.getHeadPortrait builds. The
 * list is held by reference, so a caller changes it and then calls notifyDataSetChanged.
 */
package dorbetia.live.pptliaotian;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.model.livetiwen.LivewentiData;

import java.util.List;

import org.xutils.x;

import dorbetia.live.rtcutil.Config;

/**
 * The latest questions of the room under the slides: avatar and text, one a row.
 */
public class ThreemessAdapter extends BaseAdapter {
    private final Context context;
    private final List<LivewentiData> list;

    public ThreemessAdapter(Context context, List<LivewentiData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built on every call and convertView is ignored, so a row never shows an
        // avatar left over from a recycled view.
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // These paddings are raw pixels, not dp.
        row.setPadding(8, 4, 8, 4);
        // 28 dp in pixels: at density 2.0 this is 56 px square.
        int size = (int) (28 * context.getResources().getDisplayMetrics().density);
        ImageView avatar = new ImageView(context);
        row.addView(avatar, new LinearLayout.LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setPadding(8, 0, 0, 0);
        text.setText(list.get(position).getContent());
        row.addView(text);
        String head = list.get(position).getHeadPortrait();
        // With no portrait, the fresh ImageView simply stays empty.
        if (head != null) {
            x.image().bind(avatar, Config.getHeadPortrait(head), DBServer.imageHeadOptionserwu);
        }
        return row;
    }
}
