/*
 * Read-only withdrawAmount, createTime and status strings. The amount is text rather than a
 * number, and nothing here assigns it.
 */
package com.jalnora.patient.model;

public class TixianListModel {
    private String withdrawAmount;
    private String createTime;
    private String status;

    public String getWithdrawAmount() {
        return withdrawAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }
}
