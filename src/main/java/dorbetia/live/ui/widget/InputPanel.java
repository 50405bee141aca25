/*
 * Builds its two children in code: the field takes the width left over by the send button, and a
 * click on send passes the field's text to the listener set through setPanelListener.
 */
package dorbetia.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The live room's text input: a field and a send button; a send hands the text to the listener
 * and clears the field.
 */
public class InputPanel extends LinearLayout {

    public interface InputPanelListener {
        void onSendClick(String text);
    }

    private final EditText textEditor;
    private InputPanelListener listener;

    public InputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        textEditor = new EditText(context);
        textEditor.setHint("说点什么");
        addView(textEditor, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textEditor.getText().toString();
                // Blank text, or no listener yet, leaves the field as it is and sends nothing.
                if (text.trim().length() > 0 && listener != null) {
                    // The text goes out untrimmed: "  hi " arrives with its spaces.
                    listener.onSendClick(text);
                    // The field is cleared only after the listener returns.
                    textEditor.setText("");
                }
            }
        });
    }

    public void setPanelListener(InputPanelListener listener) {
        this.listener = listener;
    }
}
