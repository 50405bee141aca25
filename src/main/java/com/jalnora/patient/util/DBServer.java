/*
 * Holds shared xUtils image presets, the local database handle and a blocking POST helper. The
 * ImageOptions fields are static and built once when the class loads. getDb opens the database and
 * seeds the province table when it is empty. postAndGetDaet returns just the cont field of the
 * parsed response.
 */
package com.jalnora.patient.util;

import android.widget.ImageView;

import com.jalnora.patient.R;
import com.jalnora.patient.model.Area_province;
import com.jalnora.patient.model.ModlResponse;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.common.util.DensityUtil;
import org.xutils.ex.DbException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DBServer {

    /**
     * Holds a whole header line, "User-Agent: " prefix included, not only the header value.
     */
    public static final String UESRAGENT_PHONE = "User-Agent: Mozilla/5.0 (iPhone; CPU iPhone OS 6_0 like Mac OS X)" +
            " AppleWebKit/536.26 (KHTML, like Gecko) Version/6.0 Mobile/10A405 Safari/8536.25";


    /**
     * FIT_XY stretches both placeholder and image to fill the view, ignoring aspect ratio.
     */
    public static ImageOptions imageOptiontu = new ImageOptions.Builder()
            .setFailureDrawableId(R.mipmap.picerro)
            .setLoadingDrawableId(R.mipmap.picload)
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .build();
    /**
     * Only the placeholder scale type is set; the loaded image keeps the builder's default.
     */
    public static ImageOptions imageOptionsall = new ImageOptions.Builder()
            .setFailureDrawableId(R.mipmap.picerro)
            .setLoadingDrawableId(R.mipmap.picload)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .build();
    //首页bbaner
    public static ImageOptions imageOptionsbanner = new ImageOptions.Builder()
            .setFailureDrawableId(R.mipmap.bbanner_erro)
            .setLoadingDrawableId(R.mipmap.banner_load)
            .setPlaceholderScaleType(ImageView.ScaleType.MATRIX)
            .build();
    /**
     * FIT_CENTER keeps the whole image inside the view, leaving empty bands where ratios differ.
     */
    public static ImageOptions imageOptionsxiaotu = new ImageOptions.Builder()
            .setFailureDrawableId(R.mipmap.picerro)
            .setLoadingDrawableId(R.mipmap.picload)
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_CENTER)
            .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
            .build();

    /**
     * CENTER_CROP fills the view and trims the overflow, for placeholder and image alike.
     */
    public static ImageOptions imageOptions = new ImageOptions.Builder()
            .setFailureDrawableId(R.mipmap.picerro)
            .setLoadingDrawableId(R.mipmap.picload)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .build();
    //个人中心
    public static ImageOptions imageHeadOptions = new ImageOptions.Builder()
            .setSize(DensityUtil.dip2px(60), DensityUtil.dip2px(60))
            .setRadius(DensityUtil.dip2px(100))
            .setCrop(true)
            .setFailureDrawableId(R.mipmap.icon)
            .setLoadingDrawableId(R.mipmap.icon)
            .setPlaceholderScaleType(ImageView.ScaleType.MATRIX)
            .setImageScaleType(ImageView.ScaleType.CENTER)
            .build();
    //个人中心
    public static ImageOptions imageHeadOptionsdoc = new ImageOptions.Builder()
            .setSize(DensityUtil.dip2px(80), DensityUtil.dip2px(80))
            .setRadius(DensityUtil.dip2px(100))
            .setCrop(true)
            .setFailureDrawableId(R.mipmap.icon)
            .setLoadingDrawableId(R.mipmap.icon)
            .setPlaceholderScaleType(ImageView.ScaleType.MATRIX)
            .setImageScaleType(ImageView.ScaleType.CENTER)
            .build();
    /**
     * The head presets differ only in side length and fallback images, with sides of 25, 30, 40,
     * 50, 60 and 80dp turned into pixels once at class load. Each uses a 100dp radius, more than
     * half of even the 80dp side, so the cropped square comes out round. The 60dp and 80dp presets
     * fall back to the app icon, and the smaller ones use picerro and picload.
     */
    public static ImageOptions imageHeadOptionssanlin= new ImageOptions.Builder()
            .setSize(DensityUtil.dip2px(30), DensityUtil.dip2px(30))
            .setRadius(DensityUtil.dip2px(100))
            .setCrop(true)
            .setFailureDrawableId(R.mipmap.picerro)
            .setLoadingDrawableId(R.mipmap.picload)
            .setPlaceholderScaleType(ImageView.ScaleType.MATRIX)
            .setImageScaleType(ImageView.ScaleType.CENTER)
            .build();
    public static ImageOptions imageHeadOptionssilin= new ImageOptions.Builder()
            .setSize(DensityUtil.dip2px(40), DensityUtil.dip2px(40))
            .setRadius(DensityUtil.dip2px(100))
            .setCrop(true)
            .setFailureDrawableId(R.mipmap.picerro)
            .setLoadingDrawableId(R.mipmap.picload)
            .setPlaceholderScaleType(ImageView.ScaleType.MATRIX)
            .setImageScaleType(ImageView.ScaleType.CENTER)
            .build();
    public static ImageOptions imageHeadOptionswulin= new ImageOptions.Builder()
            .setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
            .setRadius(DensityUtil.dip2px(100))
            .setCrop(true)
            .setFailureDrawableId(R.mipmap.picerro)
            .setLoadingDrawableId(R.mipmap.picload)
            .setPlaceholderScaleType(ImageView.ScaleType.MATRIX)
            .setImageScaleType(ImageView.ScaleType.CENTER)
            .build();
    public static ImageOptions imageHeadOptionserwu= new ImageOptions.Builder()
            .setSize(DensityUtil.dip2px(25), DensityUtil.dip2px(25))
            .setRadius(DensityUtil.dip2px(100))
            .setCrop(true)
            .setFailureDrawableId(R.mipmap.picerro)
            .setLoadingDrawableId(R.mipmap.picload)
            .setPlaceholderScaleType(ImageView.ScaleType.MATRIX)
            .setImageScaleType(ImageView.ScaleType.CENTER)
            .build();

    /**
     * Database "kongtangpatients" lives under files/jalnora3 at version 5. Because a
     * listener is set, xUtils calls this empty hook on a version change instead of dropping the
     * database, so existing tables stay as they are. Schema changes for a new version have to be
     * written in this hook.
     */
    public static DbManager getDb() {
        // Every call builds a fresh DaoConfig and also runs the province count query below.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("kongtangpatients")
                .setDbDir(new File(x.app().getFilesDir(), "jalnora3"))
                .setDbVersion(5)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });
        DbManager db = x.getDb(daoConfig);
        // The provinces ship with the app (res account_area_provinces); an empty table is filled from them.
        try {
            // Seeding runs only while the table is empty. If a save throws partway, the rows
            // already saved make the count non-zero, so later calls never retry the rest.
            if (db.selector(Area_province.class).count() == 0) {
                for (String item : x.app().getResources().getStringArray(R.array.account_area_provinces)) {
                    // Each entry splits at its first ':' into the two constructor arguments, so
                    // "k:v:w" gives "k" and "v:w". An entry without ':' makes indexOf return -1
                    // and substring throw StringIndexOutOfBoundsException, which the DbException
                    // catch does not cover.
                    db.save(new Area_province(item.substring(0, item.indexOf(':')), item.substring(item.indexOf(':') + 1)));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Returned even when seeding failed.
        return db;
    }

    public static String postAndGetDaet(RequestParams params) {
        String cont;
        try {
            // Blocks the calling thread until the body is parsed into ModlResponse. Catching
            // Throwable turns network, parse and null-response errors alike into a null return.
            ModlResponse json = x.http().requestSync(HttpMethod.POST, params, ModlResponse.class);
            cont = json.getCont();
        } catch (Throwable e) {
            cont = null;
            e.printStackTrace();
        }

        return cont;
    }

}
