/*
 * Feeds a list view with one square avatar per RoomUser from the list given at construction. The
 * list reference is stored as passed, so changes made through getListRoomUser show up once the
 * caller notifies the adapter. Each cell first shows the placeholder, then, when the user has a
 * head-portrait value, loads the picture through xUtils from the address Config builds for it.
 */
package dorbetia.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnora.patient.util.DBServer;

import java.util.List;

import org.xutils.x;

import dorbetia.live.model.RoomUser;
import dorbetia.live.rtcutil.Config;

/**
 * The strip of avatars of the users in a live room.
 */
public class HeadPortraitAdapter extends BaseAdapter {
    private final Context context;
    private final List<RoomUser> listRoomUser;

    public HeadPortraitAdapter(Context context, List<RoomUser> listRoomUser) {
        this.context = context;
        this.listRoomUser = listRoomUser;
    }

    public List<RoomUser> getListRoomUser() {
        return listRoomUser;
    }

    @Override
    public int getCount() {
        return listRoomUser.size();
    }

    @Override
    public Object getItem(int position) {
        return listRoomUser.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView avatar = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Converts 36 density-independent pixels to pixels, e.g. 36 × 2.0 = 72 px on a density-2
        // screen; the 4-pixel side margins below are raw pixels and are not scaled.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(4, 0, 4, 0);
        avatar.setLayoutParams(params);
        // The placeholder is set before any bind so that a recycled ImageView never keeps the
        // previous user's picture when this user has no head portrait.
        avatar.setImageResource(R.mipmap.picload);
        String head = listRoomUser.get(position).getUserHeadPortrait();
        if (head != null) {
            x.image().bind(avatar, Config.getHeadPortrait(head), DBServer.imageHeadOptionssanlin);
        }
        return avatar;
    }
}
