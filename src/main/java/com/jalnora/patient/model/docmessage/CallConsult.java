/*
 * Read-only appointmentTime and appointmentDuration strings. The duration is text, and nothing
 * here assigns either field.
 */
package com.jalnora.patient.model.docmessage;

public class CallConsult {
    private String appointmentTime;
    private String appointmentDuration;

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getAppointmentDuration() {
        return appointmentDuration;
    }
}
