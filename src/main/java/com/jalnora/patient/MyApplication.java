package com.jalnora.patient;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

/**
 * The application: sets up xUtils and the image loader, and hands out the context and the
 * main-thread handler to the classes that have no context of their own.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private static Handler handler;
    private DisplayImageOptions options;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        handler = new Handler(Looper.getMainLooper());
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
