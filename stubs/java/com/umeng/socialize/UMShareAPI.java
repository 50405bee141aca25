// Stands in for Umeng share's UMShareAPI (social sign-in): there is no sign-in service and no platform app
// here, so a profile request is answered with onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new IllegalStateException("没有安装应用")));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
