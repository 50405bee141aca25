/*
 * Row of the xUtils table HotCity: a city name keyed by a string id that is supplied, not
 * generated.
 */
package com.fenmevex.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "HotCity")
public class HotCity {
    @Column(name = "id", isId = true, autoGen = false)
    private String id;

    @Column(name = "cityName")
    private String cityName;

    public String getId() {
        return id;
    }

    public String getCityName() {
        return cityName;
    }
}
