/*
 * Single-constant enum whose getInfo returns the label string given to its constructor.
 */
package com.jalnora.patient.model.enumtype;

public enum CommentSendType {
    text ("text" );

    private final String info;

    CommentSendType (String info) {
        this.info = info;
    }

    public String getInfo () {
        return info;
    }
}
