/*
 * Holds one meal entry: its mealtime, note, images and the DietComponent items in it. Since
 * DietUser is Serializable, its nested component list also has to serialize, and DietComponent
 * allows that.
 */
package com.jalnora.patient.model;

import java.io.Serializable;
import java.util.List;

public class DietUser implements Serializable {
    private String id;
    private String mealtime;
    private String note;
    private String img;
    private List<String> listImg;
    /**
     * component_weight is a single String kept alongside the component list, whose items each
     * carry their own weight.
     */
    private String component_weight;
    private List<DietComponent> componentInfoList;

    public String getId() {
        return id;
    }

    public String getMealtime() {
        return mealtime;
    }

    public String getNote() {
        return note;
    }

    public String getImg() {
        return img;
    }

    public List<String> getListImg() {
        return listImg;
    }

    public String getComponent_weight() {
        return component_weight;
    }

    public List<DietComponent> getComponentInfoList() {
        return componentInfoList;
    }
}
