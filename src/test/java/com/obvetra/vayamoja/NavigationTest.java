/*
 * Robolectric tests for the intro screen, the drawer menu shown on the menu screens, and the web
 * page screen. Each test checks which Intent an action starts, with which flags and extras, or
 * that it starts nothing. The first test depends on state that survives between activities built
 * in the same test. After the first intro's button is clicked, a second build of the same activity
 * behaves differently. The web tests call the WebViewClient callbacks directly, so each one runs
 * synchronously on the test thread.
 */
package com.obvetra.vayamoja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvetra.vayamoja.busroute.BusRouteListActivity;
import com.obvetra.vayamoja.event.EventMasterActivity;
import com.obvetra.vayamoja.gettingstarted.GettingStartedActivity;
import com.obvetra.vayamoja.map.MapsActivity;
import com.obvetra.vayamoja.newsfeed.NewsFeedMasterActivity;
import com.obvetra.vayamoja.web.WebViewActivity;
import com.obvetra.vayamoja.web.WebViewActivityFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start flow, the drawer menu and the web pages. */
public class NavigationTest extends AppTest {

    @Test
    public void firstLaunchShowsTheIntroAndLaterLaunchesGoStraightToTheMap() {
        // On a first launch the intro's button starts the map with FLAG_ACTIVITY_CLEAR_TOP and
        // finishes the intro, so back from the map cannot land on it.
        GettingStartedActivity first = Robolectric.buildActivity(GettingStartedActivity.class).setup().get();
        first.findViewById(R.id.btnGetStarted).performClick();
        Intent map = shadowOf(first).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertTrue((map.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(first.isFinishing());

        // A second build starts the map at once and never inflates the button. The click above
        // must therefore leave state that later launches read.
        GettingStartedActivity second = Robolectric.buildActivity(GettingStartedActivity.class).setup().get();
        assertEquals(MapsActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
        assertNull(second.findViewById(R.id.btnGetStarted));

        // From the menu the intro shows again, and back leaves the app.
        Intent fromMenu = new Intent().putExtra("shouldcheck", false);
        GettingStartedActivity again = Robolectric.buildActivity(GettingStartedActivity.class, fromMenu).setup().get();
        assertNotNull(again.findViewById(R.id.btnGetStarted));
        assertFalse(again.isFinishing());
        // With the check turned off, back finishes the intro instead of opening the map.
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    /**
     * Clicks a row, then advances the main looper by 200 ms of simulated time so that work the
     * click posts with a delay up to that long can run. It then pops the next started Intent,
     * which is null when the row started nothing.
     */
    private static Intent tapRow(Activity activity, int row) {
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachMenuRowOpensItsScreen() {
        // EventMasterActivity hosts the menu here: its own row icon starts selected and the footer
        // shows the version string.
        ActivityController<EventMasterActivity> controller = Robolectric.buildActivity(EventMasterActivity.class).setup();
        EventMasterActivity events = controller.get();
        assertTrue(events.findViewById(R.id.ivEvents).isSelected());
        assertEquals("1.0", ((TextView) events.findViewById(R.id.tvVersion)).getText().toString());

        // On the small default screen the rows scroll between the header and the version text.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast relies on the rows sitting one container deep inside the ScrollView.
        ScrollView rows = (ScrollView) events.findViewById(R.id.llPoi).getParent().getParent();
        assertTrue(events.findViewById(R.id.menu_username).getBottom() <= rows.getTop());
        assertTrue(rows.getBottom() <= events.findViewById(R.id.tvVersion).getTop());
        // Scrolling by the full content height clamps to the largest possible scroll. For example,
        // with content 900 tall and a viewport 600 tall, scrollY becomes 300, and a last row
        // ending at 900 then shows at 600, which is within 600.
        rows.scrollTo(0, rows.getChildAt(0).getHeight());
        assertTrue(events.findViewById(R.id.llAboutTheFestival).getBottom() - rows.getScrollY() <= rows.getHeight());

        // Tapping the row of the screen already shown starts nothing.
        assertNull(tapRow(events, R.id.llEvent));

        Intent bus = tapRow(events, R.id.llBusSched);
        assertEquals(BusRouteListActivity.class.getName(), bus.getComponent().getClassName());
        // The flags must match exactly, and the selection moves from the events icon to the bus
        // icon.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, bus.getFlags());
        assertTrue(events.findViewById(R.id.ivBusSched).isSelected());
        assertFalse(events.findViewById(R.id.ivEvents).isSelected());

        assertEquals(NewsFeedMasterActivity.class.getName(), tapRow(events, R.id.llNotifications).getComponent().getClassName());

        Intent intro = tapRow(events, R.id.llGettingStarted);
        assertEquals(GettingStartedActivity.class.getName(), intro.getComponent().getClassName());
        assertFalse(intro.getBooleanExtra("shouldcheck", true));

        // Each entry is {row id as a string, expected WEBURL, expected WEBURLTITLE}; the id is
        // parsed back with Integer.parseInt in the loop.
        String[][] pages = {
                {String.valueOf(R.id.llFareCalc), "http://localhost:8089/web/fares", "Fare calculator"},
                {String.valueOf(R.id.llAboutTheFestival), "http://localhost:8089/web/about", "About"},
                {String.valueOf(R.id.llRoadClosures), "http://localhost:8089/web/roadclosures", "Road closures"}};
        for (String[] page : pages) {
            Intent web = tapRow(events, Integer.parseInt(page[0]));
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(page[1], web.getStringExtra(WebViewActivityFragment.WEBURL));
            assertEquals(page[2], web.getStringExtra(WebViewActivityFragment.WEBURLTITLE));
        }

        // Points of interest go back up to the map under the menu screens (navigateUpTo), which
        // starts no new screen.
        assertNull(tapRow(events, R.id.llPoi));
        // The selection still moves to the points-of-interest icon even though no Intent was
        // started.
        assertTrue(events.findViewById(R.id.ivPoi).isSelected());
    }

    @Test
    public void aWebPageLoadsItsUrlAndTitleAndKeepsOnlyInSiteLinks() throws Exception {
        Intent intent = new Intent()
                .putExtra(WebViewActivityFragment.WEBURL, "http://localhost:8089/web/roadclosures")
                .putExtra(WebViewActivityFragment.WEBURLTITLE, "Road closures");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.wvGeneric);
        // The page loads the WEBURL extra and takes its title from WEBURLTITLE, and the menu
        // highlights the matching row.
        assertEquals("http://localhost:8089/web/roadclosures", shadowOf(web).getLastLoadedUrl());
        assertEquals("Road closures", activity.getTitle().toString());
        assertTrue(activity.findViewById(R.id.ivRoadClosures).isSelected());

        // An in-site link returns true and loads in the same WebView without starting an activity.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost:8089/web/about"));
        assertEquals("http://localhost:8089/web/about", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A link off the site starts ACTION_VIEW with that URI and leaves the WebView on the last
        // in-site page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/elsewhere");
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.org/elsewhere", outside.getDataString());
        assertEquals("http://localhost:8089/web/about", shadowOf(web).getLastLoadedUrl());

        // The error description is expected to appear as text somewhere in the window.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "http://localhost:8089/web/x");
        waitFor(() -> findText(activity.getWindow().getDecorView(), "net::ERR_NAME_NOT_RESOLVED") != null);
    }

    @Test
    public void aLinkNoAppOpensShowsAnAlertAndALoadAfterTheScreenClosedIsIgnored() throws Exception {
        Intent intent = new Intent()
                .putExtra(WebViewActivityFragment.WEBURL, "http://localhost:8089/web/about")
                .putExtra(WebViewActivityFragment.WEBURLTITLE, "About");
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebView web = (WebView) controller.get().findViewById(R.id.wvGeneric);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the Intent. The client must still return true and show the alert.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "nosuchscheme://route/1"));
        waitFor(() -> findText(controller.get().getWindow().getDecorView(), "No app can open this link") != null);

        // After destroy, the page callbacks on the kept client must return without throwing;
        // reaching the end is the assertion.
        controller.pause().stop().destroy();
        client.onPageStarted(web, "http://localhost:8089/web/fares", null);
        client.onPageFinished(web, "http://localhost:8089/web/fares");
    }
}
