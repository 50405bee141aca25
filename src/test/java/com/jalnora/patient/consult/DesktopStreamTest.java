/*
 * Checks that a desktop stream shared in a live conference replaces the courseware web page with a
 * video player, and that ending the share brings the page back. The room comes from
 * ConferenceTest.conference; the test completes the page load by hand, then posts shareDesktop
 * twice to the server, with the HTTP protocol to start and an empty protocol to stop, waiting each
 * time for the page and player to swap visibility.
 */
package com.jalnora.patient.consult;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import dorbetia.live.ui.CapStreamingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The speaker's desktop stream in a conference; a class of its own, as the conference that
 * ConferenceTest's users stay in lives as long as the process.
 */
@Config(qualifiers = "w360dp-h1280dp")
public class DesktopStreamTest extends AppTest {

    @Test
    public void theDesktopStreamTakesThePlaceOfTheCoursewareUntilItEnds() throws Exception {
        final CapStreamingActivity room = ConferenceTest.conference("13900000091");
        final WebView page = (WebView) room.getWebView().getView();
        String document = shadowOf(page).getLastLoadedUrl();
        assertTrue(document, document.endsWith("/upload/live/room-live-consult.html"));
        // Robolectric's WebView loads nothing, so the page-finished callback is called directly
        // with the loaded URL.
        shadowOf(page).getWebViewClient().onPageFinished(page, document);
        View ppt = room.getWebView();
        while (!(ppt.getParent() instanceof ViewPager)) ppt = (View) ppt.getParent();
        // The player sits in the same ViewPager page as the web view; climbing to that page's root
        // lets findViewById reach it.
        final View player = ppt.findViewById(R.id.root);

        post("/zhibo/api/shareDesktop", "roomId=room-live-consult&url=http://stream.stand-in/desktop.flv&protocol=HTTP");
        await(() -> page.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, player.getVisibility());
        await(() -> "http://stream.stand-in/desktop.flv".equals(((TextView) player.findViewById(R.id.sdk_ijk_progress_bar_text)).getText().toString()));
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("javascript:appNotice('OnSiteNotice'"));

        post("/zhibo/api/shareDesktop", "roomId=room-live-consult&url=http://stream.stand-in/desktop.flv&protocol=");
        await(() -> player.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.getVisibility());
    }
}
