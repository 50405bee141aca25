/*
 * Maps a province to the xUtils table Area_province. The row key is provinceId, which the data or
 * a caller supplies, since autoGen is false.
 */
package com.jalnora.patient.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Area_province")
public class Area_province {
    @Column(name = "provinceId", isId = true, autoGen = false)
    private String provinceId;

    @Column(name = "provinceName")
    private String provinceName;

    /**
     * xUtils uses the no-argument constructor to create instances when it reads rows. The
     * two-argument constructor builds a province directly.
     */
    public Area_province() {
    }

    public Area_province(String provinceId, String provinceName) {
        this.provinceId = provinceId;
        this.provinceName = provinceName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }
}
