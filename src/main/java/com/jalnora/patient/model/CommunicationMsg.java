/*
 * Holds one message record parsed from a JSON object, including a nested list of CommunicationItem
 * built by StringToJson. getCommunicationItem copies the record's own top-level fields into a
 * single CommunicationItem.
 */
package com.jalnora.patient.model;

import android.content.Context;

import com.jalnora.patient.util.StringToJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunicationMsg {
    private String id;
    private String audit;
    private String auditContent;
    private String msgContent;
    private String msgType;
    private String createTime;
    private String initiator_userId;
    private String participant_userId;

    /**
     * Starts as an empty list, so a parse that fails before the list is read leaves it empty
     * rather than null.
     */
    public List<CommunicationItem>communicationList=new ArrayList<>();

    /**
     * Keys are read in this order and any exception is swallowed. A missing or mistyped key leaves
     * that field and every later one unset (auditContent alone may be missing). For example,
     * without "msgType", createTime and auditContent stay null and communicationList stays empty.
     */
    public CommunicationMsg(JSONObject jsonObj, Context context){
        try {
            this.initiator_userId=jsonObj.getString("initiator_userId");
            this.participant_userId=jsonObj.getString("participant_userId");
            this.id=jsonObj.getString("id");
            this.audit=jsonObj.getString("audit");
            this.msgContent=jsonObj.getString("msgContent");
            this.msgType=jsonObj.getString("msgType");
            this.createTime=jsonObj.getString("createTime");
            // optString with a null fallback does not throw, so auditContent is the one field that
            // may be absent without stopping the parse.
            this.auditContent=jsonObj.optString("auditContent", null);
            JSONArray jSONArray=jsonObj.getJSONArray("communicationList");
            // The context is passed through unchanged to StringToJson.
            communicationList=new StringToJson<>().JsonStringToList(jSONArray,CommunicationItem.class,context);
        }catch (Exception e){

        }
    }
    /**
     * Builds a new item on each call from six top-level fields. audit, auditContent and
     * communicationList are not copied, and any unset field is copied as null.
     */
    public CommunicationItem getCommunicationItem(){
        CommunicationItem communicationItem=new CommunicationItem();
        communicationItem.setMsgType(this.msgType);
        communicationItem.setId(this.id);
        communicationItem.setMsgContent(this.msgContent);
        communicationItem.setCreateTime(this.createTime);
        communicationItem.setInitiator_userId(this.initiator_userId);
        communicationItem.setParticipant_userId(this.participant_userId);
        return communicationItem;
    }

    /**
     * Leaves every string field null and the list empty, so callers fill the record through the
     * setters.
     */
    public CommunicationMsg() {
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

    /**
     * Stores the given list reference as it is, replacing the initial empty list.
     */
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
