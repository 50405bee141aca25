/*
 * Read-only record of seven string fields with no constructor logic or setters, so its values can
 * only be filled by reflective mapping such as the Gson in StringToJson.
 */
package com.jalnora.patient.model.myyuyue;

public class Zhuanyuan {
    private String id;
    private String name;
    private String price;
    private String time;
    /**
     * audit stays the raw string it was mapped from; it is not parsed into a flag here.
     */
    private String audit;
    private String createTime;
    private String headPortrait;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }

    public String getAudit() {
        return audit;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }
}
