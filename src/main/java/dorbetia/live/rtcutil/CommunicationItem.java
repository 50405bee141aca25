/*
 * Carries one message record as plain strings: its id, type, content, creation time and the ids of
 * the initiating and participating users. The setters store values as given, with no parsing or
 * checks, so the time stays text.
 */
package dorbetia.live.rtcutil;

public class CommunicationItem {
    private String id;
    private String msgType;
    private String msgContent;
    private String createTime;
    private String initiator_userId;
    private String participant_userId;

    public void setId(String id) {
        this.id = id;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setInitiator_userId(String initiator_userId) {
        this.initiator_userId = initiator_userId;
    }

    public void setParticipant_userId(String participant_userId) {
        this.participant_userId = participant_userId;
    }
}
