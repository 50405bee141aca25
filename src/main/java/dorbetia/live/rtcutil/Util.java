package dorbetia.live.rtcutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.ui.LiveKit;

/**
 * The live module's helpers are the app's (com.jalnora.patient.util.Util), plus the few that only
 * the live rooms use.
 */
public class Util extends com.jalnora.patient.util.Util {

    /** Sends a notice (content, extra, contentType) to the joined chat room. */
    public static void sendkit(String content, String extra, String contentType) {
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("extra", extra);
        map.put("contentType", contentType);
        LiveKit.sendMessage(new OnSiteNotice(new JSONObject(map).toString().getBytes()));
    }

    /** A sign-in card (user name and time) as a picture file; returns its path. */
    public static String qiandao(Context context) {
        return signCard(context, "签到", "signin.jpg");
    }

    /** A sign-out card (user name and time) as a picture file; returns its path. */
    public static String qianchu(Context context) {
        return signCard(context, "签出", "signout.jpg");
    }

    private static String signCard(Context context, String word, String name) {
        Bitmap bitmap = Bitmap.createBitmap(400, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(33, 150, 243));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(56);
        canvas.drawText(word, 30, 90, paint);
        paint.setTextSize(28);
        canvas.drawText(Config.getThisUser(context).getName(), 30, 150, paint);
        canvas.drawText(getTime(yyyyMMddHHmmss), 30, 200, paint);
        File file = new File(context.getCacheDir(), name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            return "";
        }
        return file.getPath();
    }

    /** The length in whole seconds of a voice clip (a server path, a url or a file); 0 if unknown. */
    public static int getRingDuring(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("/") && new File(path).exists()) {
                retriever.setDataSource(path);
            } else {
                retriever.setDataSource(Config.getHeadPortrait(path), new HashMap<String, String>());
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration) / 1000;
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }
}
