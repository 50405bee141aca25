package com.jalnora.patient.adapter;

import android.content.Context;

import java.util.List;

import dorbetia.live.model.RoomUser;

/**
 * The avatar strip of a live room, as the viewer screen uses it (the live module's adapter).
 */
public class HeadPortraitAdapter extends dorbetia.live.HeadPortraitAdapter {
    public HeadPortraitAdapter(Context context, List<RoomUser> listRoomUser) {
        super(context, listRoomUser);
    }
}
