package com.jalnora.patient.doctor;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** The ways into the ask-doctor screens that the doctor tests share; a tall phone shows whole lists. */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class AskDoctorScreens extends AppTest {

    /** Logs in and opens the ask-doctor tab once the home page has its data. */
    static Activity askDoctorTab(String phone) throws Exception {
        final Activity tabs = home(phone);
        await(() -> screen(tabs).contains("胰岛素的保存方法"));
        tabs.findViewById(R.id.imzhu_wenyisheng).performClick();
        ShadowLooper.idleMainLooper();
        // Nothing asked on this tab yet: a start left here comes from an answer to an earlier test.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return tabs;
    }

    /** Waits for a row of the list that shows text, scrolling to the end of the list. */
    static View row(final Activity screen, int list, final String text) throws Exception {
        await(() -> screen.findViewById(list) != null);
        final RecyclerView rv = (RecyclerView) screen.findViewById(list);
        final View[] row = new View[1];
        await(() -> {
            if (rv.getAdapter() != null) rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            for (int i = 0; i < rv.getChildCount(); i++)
                if (texts(rv.getChildAt(i)).contains(text)) row[0] = rv.getChildAt(i);
            return row[0] != null;
        });
        return row[0];
    }

    /** Waits for a row of the list that shows text, and taps it. */
    static void tapRow(Activity screen, int list, String text) throws Exception {
        row(screen, list, text).performClick();
    }

    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }
}
