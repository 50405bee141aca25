/*
 * Turns one JSON response into two lists of RoomInfo, preview and history, which the string
 * constructor fills in that order while also keeping the raw text. Both lists start empty and
 * non-null, so readers get an empty list rather than null when parsing fails, unless a setter has
 * stored null.
 */
package com.jalnora.patient.model;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.model.RoomInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomInfoList {
    private List<RoomInfo> listHistoryList = new ArrayList<RoomInfo>();
    private List<RoomInfo> listPreviewList = new ArrayList<RoomInfo>();
    /** The JSON the lists were read from, as LivelistActivity takes it in its "json" extra. */
    private String json;

    public RoomInfoList() {
    }

    public RoomInfoList(String jsonStr) {
        // The input is stored before parsing, so getJson returns it even when parsing fails.
        // Inside the try block, the local JSONObject named json shadows this field.
        json = jsonStr;
        try {
            JSONObject  json = new JSONObject(jsonStr);
            JSONArray   jsonPreviewList = json.getJSONArray("previewList");
            // Both arrays are fetched before any entry is read, so if either key is missing,
            // neither list gets any rooms.
            JSONArray   jsonHistoryList = json.getJSONArray("historyList");

            JSONObject  JsonRoomInfo = null;
            RoomInfo    roomInfo = null;

            // Every entry must carry all seven keys. A missing key throws out of the loop, which
            // keeps the rooms already added, skips the rest, and leaves the history list unread.
            // For example, with three previews where the second lacks endTime, listPreviewList
            // ends with one room and listHistoryList stays empty.
            for (int i = 0; i < jsonPreviewList.length(); i++) {
                JsonRoomInfo = jsonPreviewList.getJSONObject(i);

                roomInfo = new RoomInfo();
                roomInfo.setId(JsonRoomInfo.getString("id"));
                roomInfo.setImg(JsonRoomInfo.getString("img"));
                roomInfo.setStartTime(JsonRoomInfo.getString("startTime"));
                roomInfo.setEndTime(JsonRoomInfo.getString("endTime"));
                roomInfo.setType(JsonRoomInfo.getString("type"));
                roomInfo.setRoomName(JsonRoomInfo.getString("roomName"));
                roomInfo.setIntroduction(JsonRoomInfo.getString("iAbstract"));

                listPreviewList.add(roomInfo);
            }

            for (int i = 0; i < jsonHistoryList.length(); i++) {
                JsonRoomInfo = jsonHistoryList.getJSONObject(i);

                roomInfo = new RoomInfo();
                roomInfo.setId(JsonRoomInfo.getString("id"));
                roomInfo.setImg(JsonRoomInfo.getString("img"));
                roomInfo.setStartTime(JsonRoomInfo.getString("startTime"));
                roomInfo.setEndTime(JsonRoomInfo.getString("endTime"));
                roomInfo.setType(JsonRoomInfo.getString("type"));
                roomInfo.setRoomName(JsonRoomInfo.getString("roomName"));
                roomInfo.setIntroduction(JsonRoomInfo.getString("iAbstract"));

                listHistoryList.add(roomInfo);
            }

        } catch (Exception e) {
        }
    }

    public String getJson() {
        return json;
    }

    public List<RoomInfo> getListHistoryList() {
        return listHistoryList;
    }

    public void setListHistoryList(List<RoomInfo> listHistoryList) {
        this.listHistoryList = listHistoryList;
    }

    public List<RoomInfo> getListPreviewList() {
        return listPreviewList;
    }

    public void setListPreviewList(List<RoomInfo> listPreviewList) {
        this.listPreviewList = listPreviewList;
    }


}
