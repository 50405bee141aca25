/*
 * Shares one static xUtils ImageOptions for banner images, with mipmap drawables for failed and
 * in-progress loads and a MATRIX-scaled placeholder.
 */
package com.solberio.scrollimage.imagecycleview;

import android.widget.ImageView;

import com.solberio.pluginlibrary.R;

import org.xutils.image.ImageOptions;

/**
 * 描述：加载文件图片设置
 */

public class ImageUtil {

    public static ImageOptions imageOptionsbanner = new ImageOptions.Builder()
            .setFailureDrawableId(R.mipmap.scroerro).setLoadingDrawableId(R.mipmap.scroload)
            .setPlaceholderScaleType(ImageView.ScaleType.MATRIX).build();

}
