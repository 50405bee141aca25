package dorbetia.live.rtcutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Helpers of the video conference: the network state and who the user is in a conference.
 */
public class StreamUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The conference user id: the signed-in user's id. */
    public static String getTestUserId(Context context) {
        return Config.getThisUser(context).getId();
    }

    /**
     * The address to publish a conference's mixed stream to. The portal hands out no such
     * address, so there is none and the caller reports that it cannot publish.
     */
    public static String requestPublishAddress(String roomName) {
        return null;
    }
}
