/*
 * Read-only id, audit, createTime and msgContent strings. MainCommunication parses its stored
 * array text into lists of this type.
 */
package com.jalnora.patient.model.docmessage;

public class Communication {
    private String id;
    private String audit;
    private String createTime;
    private String msgContent;

    public String getId() {
        return id;
    }

    public String getAudit() {
        return audit;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMsgContent() {
        return msgContent;
    }
}
