/*
 * Holds one room snapshot parsed from a JSON string: the current user, the users and messages in
 * the room, the class info and the room's per-user info, each built by its own model class from
 * the matching key. Parsing runs in a fixed order (userInfo, listRoomUser, listRoomMsgs, roomInfo,
 * roomUserInfo), and any exception stops it silently. The fields after the failing key then stay
 * null, and the lists keep only what was added before the failure. documentUrl is never filled by
 * parsing and is set only through its setter.
 */
package dorbetia.live.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomObj  {
    /*返回的userInfo用户信息*/
    private UserInfo userInfo;
    /*返回的在房间里的所有用户*/
    private List<RoomUser> listRoomUser=new ArrayList<RoomUser>();
    /*返回的在房间里的所有聊天记录*/
    private List<RoomMsgs> listRoomMsgs=new ArrayList<RoomMsgs>();
    /*上课的信息*/
    private RoomInfo roomInfo;

    /*pptliveurl*/
    private String documentUrl;

    /*房间下用户的信息*/
    private RoomUserInfo roomUserInfo;

    /**
     * Leaves every field null except the two empty lists, for callers that fill the object with
     * setters.
     */
    public RoomObj(){

    }

    /**
     * Each array entry becomes one list element, in array order; an entry that fails to parse ends
     * that loop and the rest of the parse.
     */
    public RoomObj(String roomobj){
        try {
            JSONObject jsonObject=new JSONObject(roomobj);

            userInfo=new UserInfo(jsonObject.getJSONObject("userInfo"));

            JSONArray jisonListRoomUser = jsonObject.getJSONArray("listRoomUser");
            for (int i=0;i<jisonListRoomUser.length();i++){
                RoomUser roomUser = new RoomUser(jisonListRoomUser.getJSONObject(i));
                listRoomUser.add(roomUser);
            }

            JSONArray jisonListRoomMsgs = jsonObject.getJSONArray("listRoomMsgs");
            for (int i=0;i<jisonListRoomMsgs.length();i++){
                RoomMsgs roomMsgs = new RoomMsgs(jisonListRoomMsgs.getJSONObject(i));
                listRoomMsgs.add(roomMsgs);
            }

            roomInfo=new RoomInfo(jsonObject.getJSONObject("roomInfo"));

            roomUserInfo=new RoomUserInfo(jsonObject.getJSONObject("roomUserInfo"));

        }catch (Exception e){

        }
    }

    public RoomUserInfo getRoomUserInfo() {
        return roomUserInfo;
    }

    public void setRoomUserInfo(RoomUserInfo roomUserInfo) {
        this.roomUserInfo = roomUserInfo;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public List<RoomMsgs> getListRoomMsgs() {
        return listRoomMsgs;
    }

    /**
     * Replaces the list reference, so the default list and anything parsed into it are dropped.
     */
    public void setListRoomMsgs(List<RoomMsgs> listRoomMsgs) {
        this.listRoomMsgs = listRoomMsgs;
    }

    public List<RoomUser> getListRoomUser() {
        return listRoomUser;
    }

    public void setListRoomUser(List<RoomUser> listRoomUser) {
        this.listRoomUser = listRoomUser;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
