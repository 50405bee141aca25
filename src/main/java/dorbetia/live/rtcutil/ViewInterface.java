package dorbetia.live.rtcutil;

/**
 * The live module's pages are pages like the app's.
 */
public interface ViewInterface extends com.jalnora.patient.viewutil.ViewInterface {
}
