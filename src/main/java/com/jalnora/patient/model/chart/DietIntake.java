/*
 * Groups an id, a calories value and a mealdate, all Strings, into one record.
 */
package com.jalnora.patient.model.chart;

public class DietIntake {

    private String id;
    private String calories;
    private String mealdate;
}
