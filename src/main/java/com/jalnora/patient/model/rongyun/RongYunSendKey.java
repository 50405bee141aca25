/*
 * Holds one shared string key, whose value equals its own field name.
 */
package com.jalnora.patient.model.rongyun;

/**
 * 融云自发信息标记
 */

public class RongYunSendKey {
    public static String doctorPatientCommunicationmainproblem = "doctorPatientCommunicationmainproblem";
}
