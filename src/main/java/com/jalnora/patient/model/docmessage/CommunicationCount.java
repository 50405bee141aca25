/*
 * Read-only id, name, headPortrait and the two counts totalCount and closedCount, all as strings.
 * Comparing or summing the counts needs parsing first, and nothing here assigns them.
 */
package com.jalnora.patient.model.docmessage;

public class CommunicationCount {
    private String id;
    private String name;
    private String headPortrait;
    private String totalCount;
    private String closedCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getClosedCount() {
        return closedCount;
    }
}
