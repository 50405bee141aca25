/*
 * Holds one user's fields read from a JSON object. The constructor reads id, name and headPortrait
 * with getString, which throws when a key is missing. The catch swallows that exception, so a
 * missing required key leaves that field and every later one null, including the optional ones.
 * rongYunToken, room_id and zhiboUserId are read only when present, so the absence of one leaves
 * just that field null.
 */
package dorbetia.live.model;

import org.json.JSONObject;

public class UserInfo  {

    /*服务器返回的用户ID*/
    private  String zhiboUserId;

    private  String id;

    private String name;
    /*用户头像*/
    private String headPortrait;
    /*融云的token*/
    private String rongYunToken;
    /*房间id*/
    private String room_id;

    /**
     * Every field stays null until a setter fills it.
     */
    public UserInfo(){}

    /**
     * A null argument throws inside the try, and the catch leaves every field null.
     */
    public UserInfo(JSONObject userInfo){
        try {
            id=userInfo.getString("id");
            name=userInfo.getString("name");
            headPortrait=userInfo.getString("headPortrait");
            if (userInfo.has("rongYunToken"))
                rongYunToken=userInfo.getString("rongYunToken");
            if (userInfo.has("room_id"))
                room_id=userInfo.getString("room_id");
            if (userInfo.has("zhiboUserId"))
                zhiboUserId=userInfo.getString("zhiboUserId");
        }catch (Exception e){

        }
    }

    public String getZhiboUserId() {
        return zhiboUserId;
    }

    public void setZhiboUserId(String zhiboUserId) {
        this.zhiboUserId = zhiboUserId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getRongYunToken() {
        return rongYunToken;
    }

    public void setRongYunToken(String rongYunToken) {
        this.rongYunToken = rongYunToken;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }
}
