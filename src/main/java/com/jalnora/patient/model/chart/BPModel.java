/*
 * Groups an id, a time and String values named low, rate and high into one record.
 */
package com.jalnora.patient.model.chart;

public class BPModel {

    private String id;
    private String time;
    private String low;
    private String rate;
    private String high;
}
