package com.jalnora.patient.util.rongyun.custommessage.comments;

import com.jalnora.patient.util.rongyun.custommessage.TextContentMessage;

/**
 * The patient's rating that closes a consultation: content is the comment, extra the JSON {"label","score"}.
 */
public class CommentsMessage extends TextContentMessage {

    public CommentsMessage(byte[] data) {
        super(data);
    }
}
