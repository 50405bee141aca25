/*
 * Collects the xUtils image-loading presets shared across screens, plus a factory for the local
 * database handle. Callers pass a preset to x.image().bind together with a view and a URL. The
 * presets differ in their placeholder drawables, their scale types, and for avatars their fixed
 * size.
 */
package dorbetia.live.rtcutil;

import android.widget.ImageView;

import java.io.File;

import dorbetia.live.R;

import org.xutils.DbManager;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DBServer {

    /**
     * The value already starts with "User-Agent: " and then gives a mobile Safari browser string.
     */
    public static final String UESRAGENT_PHONE = "User-Agent: Mozilla/5.0 (iPhone; CPU iPhone OS 6_0 like Mac OS X) "
            + "AppleWebKit/536.26 (KHTML, like Gecko) Version/6.0 Mobile/10A405 Safari/8536.25";

    /**
     * FIT_XY stretches both the placeholder and the loaded image to fill the view, ignoring aspect
     * ratio.
     */
    public static ImageOptions imageOptiontu = new ImageOptions.Builder().setFailureDrawableId(R.mipmap.picerro)
            .setLoadingDrawableId(R.mipmap.picload).setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY).build();

    /**
     * Only the placeholder scale type is set; the loaded image keeps the library's default
     * scaling.
     */
    public static ImageOptions imageOptionsall = new ImageOptions.Builder().setFailureDrawableId(R.mipmap.picerro)
            .setLoadingDrawableId(R.mipmap.picload).setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).build();

    /**
     * Uses banner-specific loading and failure drawables, with the placeholder drawn unscaled.
     */
    public static ImageOptions imageOptionsbanner = new ImageOptions.Builder().setFailureDrawableId(R.mipmap.bbanner_erro)
            .setLoadingDrawableId(R.mipmap.banner_load).setPlaceholderScaleType(ImageView.ScaleType.MATRIX).build();

    /**
     * FIT_CENTER keeps the aspect ratio and fits the whole image inside the view.
     */
    public static ImageOptions imageOptionsxiaotu = new ImageOptions.Builder().setFailureDrawableId(R.mipmap.picerro)
            .setLoadingDrawableId(R.mipmap.picload).setPlaceholderScaleType(ImageView.ScaleType.FIT_CENTER)
            .setImageScaleType(ImageView.ScaleType.FIT_CENTER).build();

    /**
     * CENTER_CROP fills the view and trims the overflow, keeping the aspect ratio.
     */
    public static ImageOptions imageOptions = new ImageOptions.Builder().setFailureDrawableId(R.mipmap.picerro)
            .setLoadingDrawableId(R.mipmap.picload).setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();

    // round, cropped avatar images in several sizes
    public static ImageOptions imageHeadOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(60),
            DensityUtil.dip2px(60)).setRadius(DensityUtil.dip2px(100))
            .setCrop(true)
            .setFailureDrawableId(R.mipmap.icon)
            .setLoadingDrawableId(R.mipmap.icon)
            .setPlaceholderScaleType(ImageView.ScaleType.MATRIX).setImageScaleType(ImageView.ScaleType.CENTER).build();

    /**
     * Like the 60dp preset, the 80dp size shows the app icon while loading and on failure. The
     * 100dp radius is well above half of the largest side here (80dp gives 40dp).
     */
    public static ImageOptions imageHeadOptionsdoc = new ImageOptions.Builder().setSize(DensityUtil.dip2px(80),
            DensityUtil.dip2px(80)).setRadius(DensityUtil.dip2px(100))
            .setCrop(true)
            .setFailureDrawableId(R.mipmap.icon)
            .setLoadingDrawableId(R.mipmap.icon)
            .setPlaceholderScaleType(ImageView.ScaleType.MATRIX).setImageScaleType(ImageView.ScaleType.CENTER).build();

    /**
     * The 30dp, 40dp, 50dp and 25dp presets below use the generic picture drawables instead of the
     * icon.
     */
    public static ImageOptions imageHeadOptionssanlin = new ImageOptions.Builder().setSize(DensityUtil.dip2px(30),
            DensityUtil.dip2px(30)).setRadius(DensityUtil.dip2px(100))
            .setCrop(true)
            .setFailureDrawableId(R.mipmap.picerro)
            .setLoadingDrawableId(R.mipmap.picload)
            .setPlaceholderScaleType(ImageView.ScaleType.MATRIX).setImageScaleType(ImageView.ScaleType.CENTER).build();
    public static ImageOptions imageHeadOptionssilin = new ImageOptions.Builder().setSize(DensityUtil.dip2px(40),
            DensityUtil.dip2px(40)).setRadius(DensityUtil.dip2px(100))
            .setCrop(true)
            .setFailureDrawableId(R.mipmap.picerro)
            .setLoadingDrawableId(R.mipmap.picload)
            .setPlaceholderScaleType(ImageView.ScaleType.MATRIX).setImageScaleType(ImageView.ScaleType.CENTER).build();
    /**
     * The 50dp size is the one the guest list adapter uses for its avatars.
     */
    public static ImageOptions imageHeadOptionswulin = new ImageOptions.Builder().setSize(DensityUtil.dip2px(50),
            DensityUtil.dip2px(50)).setRadius(DensityUtil.dip2px(100))
            .setCrop(true)
            .setFailureDrawableId(R.mipmap.picerro)
            .setLoadingDrawableId(R.mipmap.picload)
            .setPlaceholderScaleType(ImageView.ScaleType.MATRIX).setImageScaleType(ImageView.ScaleType.CENTER).build();
    public static ImageOptions imageHeadOptionserwu = new ImageOptions.Builder().setSize(DensityUtil.dip2px(25),
            DensityUtil.dip2px(25)).setRadius(DensityUtil.dip2px(100))
            .setCrop(true)
            .setFailureDrawableId(R.mipmap.picerro)
            .setLoadingDrawableId(R.mipmap.picload)
            .setPlaceholderScaleType(ImageView.ScaleType.MATRIX).setImageScaleType(ImageView.ScaleType.CENTER).build();


    /**
     * Builds a new DaoConfig on each call: database "kongtangpatients" in the "jalnora3" folder
     * under the app files dir, at version 5.
     */
    public static DbManager getDb() {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("kongtangpatients")
                .setDbDir(new File(x.app().getFilesDir(), "jalnora3")).setDbVersion(5)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    // The upgrade callback is empty, so raising the version runs no migration step
                    // here.
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });
        return x.getDb(daoConfig);
    }

}
