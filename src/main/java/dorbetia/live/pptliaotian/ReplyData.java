/*
 * Holds one reply: its author, its text, and the user it answers. It has getters only, with no
 * constructor or setter that fills the fields.
 */
package dorbetia.live.pptliaotian;

public class ReplyData {
    private String user_id;
    private String name;
    private String content;
    private String targetUserId;
    private String targetUserName;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }
}
