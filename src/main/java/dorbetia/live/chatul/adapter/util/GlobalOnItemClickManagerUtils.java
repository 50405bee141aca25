/*
 * Routes taps on an emotion grid into whichever EditText was attached last, through one shared
 * instance. Taps have no effect until attachToEditText has run. Each call to
 * getOnItemClickListener returns a new listener, but all of them read the same editText field, so
 * attaching another field redirects every grid to it.
 */
package dorbetia.live.chatul.adapter.util;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/**
 * Carries taps on the emotion grid into the chat's text field: an emotion is inserted at the
 * cursor, the last cell deletes one character.
 */
public class GlobalOnItemClickManagerUtils {
    private static GlobalOnItemClickManagerUtils instance;
    private EditText editText;

    /**
     * The context is not used; the first call creates the instance and every later call returns
     * that same one.
     */
    public static GlobalOnItemClickManagerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalOnItemClickManagerUtils();
        }
        return instance;
    }

    public void attachToEditText(EditText editText) {
        this.editText = editText;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editText == null) {
                    return;
                }
                // The last cell of the grid's adapter acts as delete. With 21 cells, position 20
                // sends one DEL key-down, which removes the character before the cursor.
                if (position == parent.getAdapter().getCount() - 1) {
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    // getSelectionStart is -1 when the field has no selection, so it is clamped to
                    // 0 and the emotion goes at the start; the text inserted is the item's
                    // toString.
                    int start = Math.max(editText.getSelectionStart(), 0);
                    editText.getText().insert(start, parent.getAdapter().getItem(position).toString());
                }
            }
        };
    }
}
