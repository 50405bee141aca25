// Stands in for RongCloud IMKit's ImagePlugin: picks an image with the system picker and sends it to the
// conversation as an ImageMessage.
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class ImagePlugin implements IPluginModule {
    private static final int REQUEST_IMAGE = 0x51;
    private RongExtension extension;

    @Override
    public Drawable obtainDrawable(Context context) {
        // A plain blue square stands in for the icon, whereas RongCloud's ImagePlugin returns its
        // bundled picture drawable.
        GradientDrawable d = new GradientDrawable();
        d.setColor(0xFF3D8BD8);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        d.setSize(size, size);
        return d;
    }

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        this.extension = extension;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        currentFragment.startActivityForResult(pick, REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        Message m = Message.obtain(extension.getTargetId(), extension.getConversationType(), ImageMessage.obtain(uri, uri));
        RongIM.getInstance().sendMessage(m, null, null, null);
    }
}
