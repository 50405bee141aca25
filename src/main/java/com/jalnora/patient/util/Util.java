package com.jalnora.patient.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalnora.patient.MyApplication;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import dorbetia.live.rtcutil.Config;

/**
 * Small helpers the screens and servers share: empty checks, navigation, dates, images.
 */
public class Util {

    public static final String yyyyMMdd = "yyyy-MM-dd";
    public static final String yyyyMMddHHmmss = "yyyy-MM-dd HH:mm:ss";

    public static boolean isEmpty(Object obj) {
        if (obj == null) return true;
        if (obj instanceof TextView) obj = ((TextView) obj).getText();
        if (obj instanceof CharSequence) {
            String s = obj.toString().trim();
            return s.length() == 0 || "null".equals(s);
        }
        if (obj instanceof Collection) return ((Collection) obj).isEmpty();
        if (obj instanceof Map) return ((Map) obj).isEmpty();
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    public static String objToString(Object obj) {
        return isEmpty(obj) ? "" : obj.toString();
    }

    /**
     * Opens clazz with the extras "json" and "requestCode", for a result where context is an
     * activity; finish closes that activity.
     */
    public static void toActivity(Context context, Class<?> clazz, String json, int requestCode, boolean finish) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("json", json);
        intent.putExtra("requestCode", requestCode);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            if (finish) ((Activity) context).finish();
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startToActivity(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getTime(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /** Cuts a server time ("yyyy-MM-dd HH:mm:ss.S") to minutes. */
    public static String datetime(String time) {
        if (isEmpty(time)) return "";
        return time.length() > 16 ? time.substring(0, 16) : time;
    }

    public static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) MyApplication.getContextObject().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static boolean isContainChinese(String str) {
        return Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
    }

    /** Each entry of map as a one-entry map, sorted by key ("ASC" or "DESC"). */
    public static List<Map<String, Object>> mapSort(Map<String, Object> map, final String order) {
        List<String> keys = new ArrayList<String>(map.keySet());
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return "DESC".equals(order) ? b.compareTo(a) : a.compareTo(b);
            }
        });
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String key : keys) {
            Map<String, Object> one = new HashMap<String, Object>();
            one.put(key, map.get(key));
            list.add(one);
        }
        return list;
    }

    public static int getmessbfb(Context context) {
        return Config.getThisPatient(context).getInfoPerfect(context);
    }

    public static int gethealthbfb(Context context) {
        return Config.getThisPatient(context).getHealthPerfect();
    }

    /** Where the camera writes its picture and the record screens read it back (request code 6). */
    public static File cameraFile(Context context) {
        return new File(context.getExternalCacheDir(), "test.jpg");
    }

    public static void toCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        putCameraOutput(intent, activity, cameraFile(activity));
        activity.startActivityForResult(intent, 6);
    }

    /** The app's FileProvider, which serves its external cache (res/xml/camera_paths.xml). */
    public static final String FILE_PROVIDER = "com.jalnora.patient.fileprovider";

    /** The camera of intent gets file as a content URI it may write (a file URI is refused from Android 7). */
    public static void putCameraOutput(Intent intent, Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.setClipData(ClipData.newRawUri(null, uri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    public static Bitmap showerweima(String content) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            int size = 400;
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }

    public static Bitmap returnBitmap(String url) {
        try {
            InputStream is = new URL(url).openStream();
            try {
                return BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** Colours a seek bar's track with the given gradient stops, left to right. */
    public static void setGradients(android.widget.SeekBar seekBar, int[] colors) {
        seekBar.setProgressDrawable(new android.graphics.drawable.GradientDrawable(
                android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT, colors));
    }

    /** Tells the open screens that a daily points task may be done now (badges refresh). */
    public static void updataIntegral() {
        dorbetia.live.model.OnSiteNotice notice = new dorbetia.live.model.OnSiteNotice();
        notice.setContentType(dorbetia.live.model.OnSiteNotice.ALIAS_integral_task);
        Intent intent = new Intent("com.jalnora.patient");
        intent.putExtra("class", "OnSiteNotice");
        intent.putExtra("json", StringToJson.objToString(notice));
        MyApplication.getContextObject().sendBroadcast(intent);
    }

    /**
     * Registers a receiver of the app's own "com.jalnora.patient" broadcasts so that no other app
     * can send it one: from API 33 it is not exported, before that a sender needs the app's
     * signature permission.
     */
    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, com.jalnora.patient.Manifest.permission.APP_BROADCAST, null);
        }
    }

    /** The first picture of a ";"-separated picture list. */
    public static String getImg(String imgs) {
        return imgs.split(";")[0];
    }

    /**
     * Settings every in-app web page shares: scripts, DOM storage, pages fitted to the screen,
     * links opened inside the view; zoom turns pinch zoom on. The url is not needed for these.
     */
    public static void setWEBViewPublicParameter(com.tencent.smtt.sdk.WebView webView, Context context, boolean zoom, String url) {
        com.tencent.smtt.sdk.WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(zoom);
        settings.setBuiltInZoomControls(zoom);
        webView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String link) {
                view.loadUrl(link);
                return true;
            }
        });
    }

    /** Stops the voice clip that is playing (the chat's shared player) when a page closes. */
    public static final VoiceStopper sensorEventListener = new VoiceStopper();

    public static class VoiceStopper {
        public void stopPlay() {
            dorbetia.live.chatul.adapter.util.MediaManager.release();
        }
    }
}
