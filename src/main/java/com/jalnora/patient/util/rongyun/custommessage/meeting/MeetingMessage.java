package com.jalnora.patient.util.rongyun.custommessage.meeting;

import com.jalnora.patient.util.rongyun.custommessage.TextContentMessage;

/**
 * An invitation to a meeting: content says what, extra is the meeting id.
 */
public class MeetingMessage extends TextContentMessage {

    public MeetingMessage(byte[] data) {
        super(data);
    }
}
