package dorbetia.live.pptliaotian;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import dorbetia.live.chatul.adapter.widget.EmotionInputDetector;

/**
 * The input bar of the PPT room: text, hold-to-talk voice, and a photo from the camera (the
 * activity gets request 2 and reads the photo at the file imageUri, which the camera gets as a
 * content URI) or the gallery (request 3).
 */
public class EmotionInputDetectorppt extends EmotionInputDetector<EmotionInputDetectorppt> {
    public static Uri imageUri;

    private EmotionInputDetectorppt(Activity activity) {
        super(activity);
    }

    public static EmotionInputDetectorppt with(Activity activity) {
        return new EmotionInputDetectorppt(activity);
    }

    /** Holding the microphone picture records a voice clip; the text says what to do. */
    public EmotionInputDetectorppt bindToVoiceText(ImageView voiceImage, TextView voiceText) {
        bindRecorder(voiceImage, voiceText);
        return this;
    }

    public EmotionInputDetectorppt sendtupian(ImageView camera, ImageView gallery) {
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageUri = Uri.fromFile(new File(activity.getExternalCacheDir(), "ppt_" + System.currentTimeMillis() + ".jpg"));
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                com.jalnora.patient.util.Util.putCameraOutput(intent, activity, new File(imageUri.getPath()));
                activity.startActivityForResult(intent, 2);
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 3);
            }
        });
        return this;
    }
}
