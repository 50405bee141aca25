/*
 * Groups an id, a date, a duration and a calories value, all Strings, into one record.
 */
package com.jalnora.patient.model.chart;

public class SportsModel {

    private String id;
    private String date;
    private String duration;
    private String calories;
}
