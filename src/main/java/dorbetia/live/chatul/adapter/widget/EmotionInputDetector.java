/*
 * Wires the views of a chat input bar together through chained bind calls that share the fields
 * below, and ends with build, which hides the panel and the hold-to-talk view. Typed text from the
 * send button and clips from the hold-to-talk view both leave as a MessageInfo posted on the
 * default EventBus, so the subscribing screen does the sending. The emotion and add buttons each
 * toggle one page of the panel pager and hide the keyboard when they open it. The self-referencing
 * parameter T lets subclasses keep their own type through the chain.
 */
package dorbetia.live.chatul.adapter.widget;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import dorbetia.live.chatul.adapter.enity.MessageInfo;

/**
 * The chat's input bar: the send button posts the typed text, holding the voice text records a
 * clip that is posted on release, and the emotion and add buttons open the emotion and function
 * panels (pages 0 and 1 of the pager) in place of the keyboard. What is posted is a MessageInfo
 * on the event bus, which the chat screen sends.
 */
public class EmotionInputDetector<T extends EmotionInputDetector<T>> {
    /**
     * Used for the cache directory that holds recordings and for the input method service.
     */
    protected final Activity activity;
    private View emotionLayout;
    private ViewPager viewPager;
    private EditText editText;
    private TextView voiceText;
    /**
     * Set only while a recording is running; stopRecord treats null as having nothing to stop.
     */
    private MediaRecorder recorder;
    private File voiceFile;
    /**
     * Time in milliseconds when the current recording started, taken only after start succeeded.
     */
    private long voiceStart;

    protected EmotionInputDetector(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns a raw-typed instance; a subclass supplies its own factory to get a chain typed as
     * itself.
     */
    public static EmotionInputDetector with(Activity activity) {
        return new EmotionInputDetector(activity);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setEmotionView(View emotionView) {
        this.emotionLayout = emotionView;
        return self();
    }

    public T setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        return self();
    }

    /** Touching the message list closes the panels and the keyboard. */
    public T bindToContent(View contentView) {
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideEmotionLayout(false);
                    hideSoftInput();
                }
                return false;
            }
        });
        return self();
    }

    /**
     * Must run before the send, voice or panel buttons are used, since their handlers use editText
     * without a null check.
     */
    public T bindToEditText(EditText editText) {
        this.editText = editText;
        return self();
    }

    public T bindToEmotionButton(View emotionButton) {
        emotionButton.setOnClickListener(panelOpener(0));
        return self();
    }

    public T bindToAddButton(View addButton) {
        addButton.setOnClickListener(panelOpener(1));
        return self();
    }

    /**
     * Builds the toggle for one panel page. Tapping the button of the page already showing closes
     * the panel and brings the keyboard back; otherwise it hides the keyboard, switches the pager
     * to that page and shows the panel. With the emotion page open, tapping add just flips to page
     * 1. setEmotionView and setViewPager must have run first.
     */
    private View.OnClickListener panelOpener(final int page) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emotionLayout.getVisibility() == View.VISIBLE && viewPager.getCurrentItem() == page) {
                    hideEmotionLayout(true);
                } else {
                    hideSoftInput();
                    viewPager.setCurrentItem(page);
                    emotionLayout.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    public T bindToSendButton(View sendButton) {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // Blank or whitespace-only text is not posted and stays in the field; text that is
                // posted keeps its own leading and trailing spaces.
                if (text.trim().length() == 0) {
                    return;
                }
                MessageInfo messageInfo = new MessageInfo();
                // Only content is set; every other field of the message keeps its default.
                messageInfo.setContent(text);
                EventBus.getDefault().post(messageInfo);
                editText.setText("");
            }
        });
        return self();
    }

    /** The voice button switches between the text field and the hold-to-talk text. */
    public T bindToVoiceButton(View voiceButton) {
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // talk is true when the hold-to-talk text is hidden, so each tap swaps the two
                // views. The panel is closed and the keyboard hidden in both directions.
                // bindToVoiceText must have run first.
                boolean talk = voiceText.getVisibility() != View.VISIBLE;
                voiceText.setVisibility(talk ? View.VISIBLE : View.GONE);
                editText.setVisibility(talk ? View.GONE : View.VISIBLE);
                hideEmotionLayout(false);
                hideSoftInput();
            }
        });
        return self();
    }

    public T bindToVoiceText(TextView voiceText) {
        this.voiceText = voiceText;
        // The same text view serves as the touch target and as the label that shows the prompt.
        bindRecorder(voiceText, voiceText);
        return self();
    }

    /** Holding the view records into a file; letting go posts the clip, sliding off drops it. */
    protected void bindRecorder(View view, final TextView label) {
        label.setText("按住说话");
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        label.setText("松开发送");
                        startRecord();
                        // Returning true on ACTION_DOWN makes this view receive the rest of the
                        // gesture; without it, UP and CANCEL would never arrive.
                        return true;
                    case MotionEvent.ACTION_UP:
                        label.setText("按住说话");
                        // A release with y below 0 means the finger slid above the view, and the
                        // clip is discarded. Releases below or beside the view still send.
                        stopRecord(event.getY() >= 0);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        label.setText("按住说话");
                        stopRecord(false);
                        return true;
                }
                return false;
            }
        });
    }

    private void startRecord() {
        // Each recording gets a new file in the cache directory, named after the current time in
        // milliseconds.
        voiceFile = new File(activity.getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getPath());
            recorder.prepare();
            recorder.start();
            voiceStart = System.currentTimeMillis();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
        }
    }

    private void stopRecord(boolean send) {
        if (recorder == null) {
            return;
        }
        // Length is measured up to this point from the moment start succeeded; holding for 2.5 s
        // gives 2500, which is later shown as 2".
        long length = System.currentTimeMillis() - voiceStart;
        try {
            recorder.stop();
        } catch (Exception e) {
            send = false;
        }
        recorder.release();
        recorder = null;
        // Clips under 1000 ms are also dropped: a 900 ms hold deletes the file and posts nothing.
        if (send && length >= 1000) {
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setFilepath(voiceFile.getPath());
            messageInfo.setVoiceTime(length);
            EventBus.getDefault().post(messageInfo);
        } else {
            voiceFile.delete();
        }
    }

    /**
     * Call after the bind calls. It hides the emotion panel and the hold-to-talk text so the bar
     * starts in text mode; it does not change the text field's visibility.
     */
    public T build() {
        if (emotionLayout != null) {
            emotionLayout.setVisibility(View.GONE);
        }
        if (voiceText != null) {
            voiceText.setVisibility(View.GONE);
        }
        return self();
    }

    /** Closes the emotion and function panels; showSoftInput then opens the keyboard. */
    public void hideEmotionLayout(boolean showSoftInput) {
        // Does nothing when the panel is already closed, so the keyboard is not opened then even
        // when showSoftInput is true.
        if (emotionLayout != null && emotionLayout.getVisibility() == View.VISIBLE) {
            emotionLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                editText.requestFocus();
                inputManager().showSoftInput(editText, 0);
            }
        }
    }

    public void hideSoftInput() {
        // The keyboard of the window that holds editText is hidden; until bindToEditText has run
        // this does nothing.
        if (editText != null) {
            inputManager().hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** Back first closes an open panel; true when it did. */
    public boolean interceptBackPress() {
        // Returns false when the panel is closed or was never set, which leaves the back press to
        // the caller.
        if (emotionLayout != null && emotionLayout.getVisibility() == View.VISIBLE) {
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    private InputMethodManager inputManager() {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
