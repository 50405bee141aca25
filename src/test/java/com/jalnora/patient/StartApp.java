package com.jalnora.patient;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not one of the tests: run it with -Dtest=StartApp): runs the app
 * from its launcher under Robolectric against the portal stand-in, grants the permissions it asks
 * for and prints what each screen shows. Given -Dphone and -Dpassword it logs in on the login
 * screen and ends on the home tabs.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity activity = show(launch());
        answerPermissions(activity, true);
        activity = show(next());
        String phone = System.getProperty("phone"), password = System.getProperty("password");
        if (phone != null && password != null && !activity.isFinishing()) {
            ((EditText) activity.findViewById(R.id.login_edit_name)).setText(phone);
            ((EditText) activity.findViewById(R.id.login_edit_pwd)).setText(password);
            activity.findViewById(R.id.login).performClick();
            show(next());
        }
    }

    /** Answers the permission request that activity made, if any: all granted, or all refused. */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) return;
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static Activity show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        System.out.print(screen(activity));
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
        return activity;
    }
}
