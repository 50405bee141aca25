/*
 * Full names of three custom permissions under the app's package, kept as string constants for use
 * in code.
 */
package com.jalnora.patient;

public final class Manifest {
    public static final class permission {
        public static final String APP_BROADCAST = "com.jalnora.patient.permission.APP_BROADCAST";
        public static final String INCOMING_CALL = "com.jalnora.patient.permission.INCOMING_CALL";
        public static final String MIPUSH_RECEIVE = "com.jalnora.patient.permission.MIPUSH_RECEIVE";
    }
}
