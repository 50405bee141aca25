/*
 * Builds two buttons in code. Camera writes the shot to a new cache file whose path is kept in
 * photo; gallery asks the picker for an image. onActivityResult turns either result into a file
 * path and posts a MessageInfo carrying it as imageUrl on the default EventBus, for any
 * subscriber.
 */
package dorbetia.live.rtcutil;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import dorbetia.live.chatul.adapter.enity.MessageInfo;

/**
 * The function panel of the chat: send a photo taken with the camera or picked from the
 * gallery. The picture goes to the chat screen as a MessageInfo on the event bus.
 */
public class ChatFunctionFragment extends Fragment {
    /**
     * Started from the fragment, so each result comes back to this fragment's onActivityResult
     * with these same codes.
     */
    private static final int CAMERA = 21;
    private static final int GALLERY = 22;
    /**
     * Set on each camera tap and read when the result arrives; it stays null until the first tap.
     */
    private File photo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(getActivity());
        Button camera = new Button(getActivity());
        camera.setText("拍照");
        Button gallery = new Button(getActivity());
        gallery.setText("图片");
        panel.addView(camera);
        panel.addView(gallery);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The millisecond timestamp in the name gives each shot its own file.
                photo = new File(getActivity().getExternalCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                com.jalnora.patient.util.Util.putCameraOutput(intent, getActivity(), photo);
                startActivityForResult(intent, CAMERA);
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
            }
        });
        return panel;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or failure returns here, and nothing is posted.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        // The camera is given an output file, so the path comes from photo, not from data.
        if (requestCode == CAMERA && photo != null) {
            path = photo.getPath();
        } else if (requestCode == GALLERY && data != null && data.getData() != null) {
            // The picker returns a content URI. Querying its DATA column gives the file path, and
            // the cursor is closed once read.
            String[] column = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().getContentResolver().query(data.getData(), column, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(column[0]));
                }
                cursor.close();
            }
        }
        // A null path (no data, or an empty cursor) posts nothing.
        if (path != null) {
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setImageUrl(path);
            // Reaches every subscriber for MessageInfo registered on the default bus at this
            // moment.
            EventBus.getDefault().post(messageInfo);
        }
    }
}
