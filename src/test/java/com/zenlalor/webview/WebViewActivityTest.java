/*
 * Drives WebViewActivity under Robolectric. The open helper launches it with a URL and a display
 * name as intent extras. Ordinary URLs must load into the R.id.webView WebView under that name as
 * title. Paths shaped like /video/n, /lecturer/n/info and /serials/n must instead start the
 * matching native screen, with n as an int extra. The other tests cover a query after the id, a
 * word in place of the id, and a #browser link that goes to an outside ACTION_VIEW intent.
 */
package com.zenlalor.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zenlalor.R;
import com.zenlalor.home.serialshot.SerialsDetailActivity;
import com.zenlalor.selected.LecturerHomePageActivity;
import com.zenlalor.testing.AppTestCase;
import com.zenlalor.util.Constants;
import com.zenlalor.video.ui.VideoContentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WebViewActivityTest extends AppTestCase {

    /**
     * KEY_URL is what gets loaded or routed and KEY_NAME the expected title; tests pass an empty
     * name when only routing matters.
     */
    private WebViewActivity open(String url, String name) {
        return launch(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(Constants.KEY_URL, url).putExtra(Constants.KEY_NAME, name));
    }

    @Test
    public void pageLoadsUnderItsNameAndAppLinksOpenTheirScreens() {
        String rules = "http://127.0.0.1:" + server.port() + "/uploads/redpacket-rules.html";
        WebViewActivity page = open(rules, "红包规则");
        assertEquals("红包规则", page.getTitle().toString());
        // getLastLoadedUrl gives the last URL handed to the WebView, so this proves the page was
        // loaded rather than routed away.
        assertEquals(rules, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        String base = "http://127.0.0.1:" + server.port();
        // The trailing number must arrive as an int KEY_ID, so the default 0 here would mean the
        // id was never parsed.
        Intent video = shadowOf(open(base + "/video/1", "")).getNextStartedActivity();
        assertEquals(VideoContentActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(1, video.getIntExtra(Constants.KEY_ID, 0));
        WebViewActivity lecturerPage = open(base + "/lecturer/2/info", "");
        Intent lecturer = shadowOf(lecturerPage).getNextStartedActivity();
        assertEquals(LecturerHomePageActivity.class.getName(), lecturer.getComponent().getClassName());
        assertEquals(2, lecturer.getIntExtra(Constants.KEY_LECTURER_ID, 0));
        // Only the lecturer route is also checked to close the web screen after starting its
        // target.
        assertTrue(lecturerPage.isFinishing());
        Intent serials = shadowOf(open(base + "/serials/3", "")).getNextStartedActivity();
        assertEquals(SerialsDetailActivity.class.getName(), serials.getComponent().getClassName());
        assertEquals(3, serials.getIntExtra(Constants.KEY_ID, 0));
    }

    /** An app link with a query after its id opens its screen; one with no number id loads as a page. */
    @Test
    public void appLinkWithQueryOrWordForIdDoesNotStopTheScreen() {
        String base = "http://127.0.0.1:" + server.port();
        // The query after the id must not break parsing: /video/4?from=share still yields KEY_ID
        // 4.
        Intent video = shadowOf(open(base + "/video/4?from=share", "")).getNextStartedActivity();
        assertEquals(4, video.getIntExtra(Constants.KEY_ID, 0));
        String list = base + "/lecturer/list";
        // /lecturer/list has a word where the id would be, so it is not routed and the WebView
        // loads it exactly as given.
        assertEquals(list, shadowOf((WebView) open(list, "").findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** A #browser link in the page goes to the browser only, not into the page too. */
    @Test
    public void browserLinkInThePageLeavesThePageAsItWas() {
        String rules = "http://127.0.0.1:" + server.port() + "/uploads/redpacket-rules.html";
        WebViewActivity page = open(rules, "红包规则");
        WebView view = page.findViewById(R.id.webView);
        String outside = "http://127.0.0.1:" + server.port() + "/uploads/cover.png#browser";
        // Calling the WebViewClient directly stands in for a tap on a link inside the page; true
        // means the WebView must not load the link itself.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, outside));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(outside, browser.getDataString());
        // The last loaded URL is still the rules page, so the #browser URL was never loaded in
        // place.
        assertEquals(rules, shadowOf(view).getLastLoadedUrl());
    }
}
