/*
 * Holds one message parsed from a JSON object, with its nested communicationList converted to
 * CommunicationItem objects through StringToJson. getCommunicationItem flattens the message's own
 * fields into a single CommunicationItem, so the top-level message can sit in the same list as its
 * replies. The remaining members are plain accessors.
 */
package dorbetia.live.rtcutil;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.jalnora.patient.util.StringToJson;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunicationMsg {
    private String initiator_userId;
    private String participant_userId;
    /**
     * Starting with an empty list keeps the getter non-null after the no-arg constructor, or when
     * parsing stops before communicationList is read.
     */
    public List<CommunicationItem> communicationList = new ArrayList<>();
    private String id;
    private String audit;
    private String auditContent;
    private String  msgContent;
    private String msgType;
    private String createTime;

    public CommunicationMsg() {
    }

    /**
     * Keys are read in order and getString throws on a missing key, so one absent required key
     * leaves that field and every later one unset; the exception is swallowed.
     */
    public CommunicationMsg(JSONObject jsonObj, Context c) {
        try {
            initiator_userId = jsonObj.getString("initiator_userId");

            participant_userId = jsonObj.getString("participant_userId");

            id = jsonObj.getString("id");

            audit = jsonObj.getString("audit");

            msgContent = jsonObj.getString("msgContent");

            msgType = jsonObj.getString("msgType");

            createTime = jsonObj.getString("createTime");

            // optString with a null default lets a message without auditContent still reach the
            // communicationList step.
            auditContent = jsonObj.optString("auditContent", null);

            // The list is replaced only when the array exists and the conversion returns without
            // throwing; otherwise the initial empty list remains.
            JSONArray jSONArray = jsonObj.getJSONArray("communicationList");
            communicationList = new StringToJson<CommunicationItem>().JsonStringToList(jSONArray,
                    CommunicationItem.class, c);
        } catch (Exception e) {
            // fields after a missing key stay unset
        }

    }



    /**
     * Copies six fields; audit, auditContent and communicationList are not carried into the item.
     */
    public CommunicationItem getCommunicationItem(){
        CommunicationItem communicationItem=new CommunicationItem();
        communicationItem.setMsgType(msgType);

        communicationItem.setId(id);

        communicationItem.setMsgContent(msgContent);

        communicationItem.setCreateTime(createTime);

        communicationItem.setInitiator_userId(initiator_userId);

        communicationItem.setParticipant_userId(participant_userId);

        return communicationItem;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    public String getAuditContent() {
        return auditContent;
    }

    public void setAuditContent(String auditContent) {
        this.auditContent = auditContent;
    }

    public List<CommunicationItem> getCommunicationList() {
        return communicationList;
    }

    public void setCommunicationList(List<CommunicationItem> communicationList) {
        this.communicationList = communicationList;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getInitiator_userId() {
        return initiator_userId;
    }

    public void setInitiator_userId(String initiator_userId) {
        this.initiator_userId = initiator_userId;
    }

    public String getParticipant_userId() {
        return participant_userId;
    }

    public void setParticipant_userId(String participant_userId) {
        this.participant_userId = participant_userId;
    }

}
