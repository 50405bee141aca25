/*
 * Maps one food component of a meal to the xUtils table DietComponent, with weight, calories and
 * three nutrient amounts stored as text. id, name, weight and calories can be changed after
 * reading, while protein, fat and carbohydrates are read-only. Because it is Serializable, it can
 * be stored inside a serialized DietUser.
 */
package com.jalnora.patient.model;

import java.io.Serializable;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DietComponent")
public class DietComponent implements Serializable {
    /**
     * With autoGen = false the id is supplied instead of generated, so the same component id
     * always maps to the same row.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;

    @Column(name = "name")
    private String name;

    @Column(name = "weight")
    private String weight;

    @Column(name = "calories")
    private String calories;

    @Column(name = "protein")
    private String protein;

    @Column(name = "fat")
    private String fat;

    @Column(name = "carbohydrates")
    private String carbohydrates;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public String getProtein() {
        return protein;
    }

    public String getFat() {
        return fat;
    }

    public String getCarbohydrates() {
        return carbohydrates;
    }
}
