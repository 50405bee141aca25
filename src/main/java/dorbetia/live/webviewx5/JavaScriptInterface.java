/*
 * Documented marker annotation with no elements, itself marked with this same annotation.
 */
package dorbetia.live.webviewx5;

import android.annotation.TargetApi;
import android.os.Build;

import java.lang.annotation.Documented;

@Documented
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
@JavaScriptInterface
public @interface JavaScriptInterface {
}
