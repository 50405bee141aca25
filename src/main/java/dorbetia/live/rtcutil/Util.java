package dorbetia.live.rtcutil;

/**
 * The live module's helpers are the app's (com.jalnora.patient.util.Util).
 */
public class Util extends com.jalnora.patient.util.Util {
}
