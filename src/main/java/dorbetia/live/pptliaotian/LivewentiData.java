package dorbetia.live.pptliaotian;

import java.util.ArrayList;
import java.util.List;

public class LivewentiData extends io.rong.imlib.model.MessageContent {
    private String id;
    private String room_id;
    private String parent_id;
    private String userId;
    private String name;
    private String headPortrait;
    private String content;
    private String imgs;
    private String createTime;
    private List<LivedaanData> listReplyData = new ArrayList<LivedaanData>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<LivedaanData> getListReplyData() {
        return listReplyData;
    }
}
