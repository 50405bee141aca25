/*
 * Holds one diet combination as a serializable database table entity, exposing its fields only
 * through plain getters and setters. Every value is kept as a String, including the weight and
 * calorie fields, so callers parse them for any arithmetic.
 */
package com.jalnora.patient.model;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DietCombo")
public class DietCombo implements Serializable{

    /**
     * This is the primary key and is not generated by the database, so the id must be set before
     * the record is saved.
     */
    @Column(name = "id",isId = true, autoGen = false)
    private String id;
    @Column(name = "img")
    private String img;
    /**
     * The weight is stored as text. Callers must parse it before summing or comparing values.
     */
    @Column(name = "component_weight")
    private String component_weight;
    @Column(name = "component_id")
    private String component_id;
    @Column(name = "component_name")
    private String component_name;
    @Column(name = "name")
    private String name;
    /**
     * The calories are stored as text, the same as the weight.
     */
    @Column(name = "component_calories")
    private String component_calories;
    /**
     * Has no Column annotation, so this value is not stored in the table. Java serialization still
     * includes it because the field is not transient.
     */
    private String content;
    @Column(name = "mealType")
    private String mealType;
    @Column(name = "coding")
    private String coding;
    /**
     * The column name matches the field name exactly. The getter and setter keep the lowercase
     * "i", as in getiAbstract.
     */
    @Column(name = "iAbstract")
    private String iAbstract;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getComponent_weight() {
        return component_weight;
    }

    public void setComponent_weight(String component_weight) {
        this.component_weight = component_weight;
    }

    public String getComponent_id() {
        return component_id;
    }

    public void setComponent_id(String component_id) {
        this.component_id = component_id;
    }

    public String getComponent_name() {
        return component_name;
    }

    public void setComponent_name(String component_name) {
        this.component_name = component_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComponent_calories() {
        return component_calories;
    }

    public void setComponent_calories(String component_calories) {
        this.component_calories = component_calories;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMealType() {
        return mealType;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public String getCoding() {
        return coding;
    }

    public void setCoding(String coding) {
        this.coding = coding;
    }

    public String getiAbstract() {
        return iAbstract;
    }

    public void setiAbstract(String iAbstract) {
        this.iAbstract = iAbstract;
    }
}
