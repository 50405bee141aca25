package com.jalnora.patient.util.rongyun.custommessage.comments.request;

import com.jalnora.patient.util.rongyun.custommessage.TextContentMessage;

/**
 * The doctor's request to close the consultation and rate it.
 */
public class RequestCommentsMessage extends TextContentMessage {

    public RequestCommentsMessage(byte[] data) {
        super(data);
    }
}
