/*
 * onCreate stores the instance and the handler in statics, so getInstance, getContextObject and
 * getHandler work from code without a Context, but only after onCreate has run. It sets up xUtils,
 * the image loader with shared display options, and the IM client with its listeners and message
 * templates. The handler runs on the main looper and passes only messages whose obj is a
 * PushMessageBen to open. open builds an explicit intent from the push and starts it in a new
 * task.
 */
package com.jalnora.patient;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.rongyun.MyConnectionStatusListener;
import com.jalnora.patient.util.rongyun.MyReceiveMessageListener;
import com.jalnora.patient.util.rongyun.custommessage.comments.CommentsMessageItemProvider;
import com.jalnora.patient.util.rongyun.custommessage.huizhenvideo.MeetingNoticeMessageItemProvider;
import com.jalnora.patient.util.xiaomi.PushMessageBen;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

import io.rong.imkit.RongIM;

/**
 * The application: sets up xUtils, the image loader and the IM (its listeners and chat cards),
 * hands out the context and the main-thread handler, and opens what a tapped push points at.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private static Handler handler;
    private DisplayImageOptions options;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the libraries below are initialised, so any code they run that calls
        // getInstance already sees it.
        instance = this;
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Built once and handed out by getOptions; images are cached both in memory and on disk.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        RongIM.init(this);
        RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
        RongIM.setConnectionStatusListener(new MyConnectionStatusListener());
        RongIM.registerMessageTemplate(new CommentsMessageItemProvider());
        RongIM.registerMessageTemplate(new MeetingNoticeMessageItemProvider());
        // Bound to the main looper, so a message sent from any thread is handled on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj instanceof PushMessageBen) open((PushMessageBen) msg.obj);
            }
        };
    }

    /** A push names a page (url) or a screen of the app (activity). */
    private void open(PushMessageBen push) {
        Intent intent = new Intent();
        // The activity route is taken only for typeACTIVITY with a non-empty class name. Otherwise
        // a non-empty url opens the web page, and with neither, nothing is started.
        if (PushMessageBen.typeACTIVITY.equals(push.getType()) && Util.isNotEmpty(push.getActivity().getAndroidPatient())) {
            intent.setClassName(this, push.getActivity().getAndroidPatient());
        } else if (Util.isNotEmpty(push.getUrl())) {
            WebViewData page = new WebViewData();
            page.setTitle(push.getTitle());
            page.setUrl(push.getUrl(), this);
            // The class is named as a string and resolved in this application's package; the page
            // travels as JSON under the key "json".
            intent.setClassName(this, "dorbetia.live.ui.WebActivity");
            intent.putExtra("json", StringToJson.objToString(page));
        } else {
            return;
        }
        // Android requires NEW_TASK when an activity is started from a non-activity context such
        // as the Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContextObject() {
        return instance.getApplicationContext();
    }

    public static Handler getHandler() {
        return handler;
    }

    public DisplayImageOptions getOptions() {
        return options;
    }
}
