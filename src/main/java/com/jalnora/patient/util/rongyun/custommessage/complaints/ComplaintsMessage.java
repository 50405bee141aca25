package com.jalnora.patient.util.rongyun.custommessage.complaints;

import com.jalnora.patient.util.rongyun.custommessage.TextContentMessage;

/**
 * A patient's complaint inside a consultation chat.
 */
public class ComplaintsMessage extends TextContentMessage {

    public ComplaintsMessage(byte[] data) {
        super(data);
    }
}
