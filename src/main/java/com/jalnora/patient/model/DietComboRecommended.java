package com.jalnora.patient.model;

/**
 * A combo suggested on a day with no meals. Its recipe page reads it back as a DietCombo, so it
 * carries the combo's components too.
 */
public class DietComboRecommended {
    private String id;
    private String name;
    private String note;
    private String img;
    private String component_id;
    private String component_name;
    private String component_weight;
    private String component_calories;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getImg() {
        return img;
    }
}
