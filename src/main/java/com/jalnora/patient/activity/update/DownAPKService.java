package com.jalnora.patient.activity.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's apk (the extra "json" is its address) to the app's external cache
 * as &lt;version&gt;pai.apk (see apkFile); the binder reports its size, how much has arrived,
 * whether it is done and whether it failed.
 */
public class DownAPKService extends Service {

    private volatile long total;
    private volatile long done;
    private volatile boolean over;
    /** Kept past stopSelf(): the watcher's next bind then gets a new service. */
    private static volatile boolean failed;

    public class MyBinder extends Binder {
        public long getup() {
            return total;
        }

        public long getup1() {
            return done;
        }

        public boolean getvoer() {
            return over;
        }

        public boolean getfailed() {
            return failed;
        }
    }

    /** Where the apk of the given version is saved and read back for the installer. */
    public static File apkFile(Context context, String version) {
        return new File(context.getExternalCacheDir(), version + "pai.apk");
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null) {
            failed = false;
            final String url = intent.getStringExtra("json");
            final File file = apkFile(this, intent.getStringExtra("versonname"));
            new Thread() {
                @Override
                public void run() {
                    download(url, file);
                }
            }.start();
        }
        return START_NOT_STICKY;
    }

    private void download(String url, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            total = connection.getContentLength();
            file.getParentFile().mkdirs();
            try {
                InputStream in = connection.getInputStream();
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
            over = true;
        } catch (Exception e) {
            failed = true;
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }
}
