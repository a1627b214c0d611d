/*
 * Tests SearchableActivity: nearby routes from the device position, text search with a highlighted
 * match, the short-query hint, cancel, ACTION_SEARCH intents, and opening a route on the map. The
 * position comes from Robolectric's LocationManager shadow, and routesShown waits for the list to
 * settle before reading rows. Most tests install ShadowPlayServicesPresent through @Config.
 * Without it, the last test shows the Play services dialog and nothing loads. Other tests cover a
 * pause before any position arrives and a stopped backend.
 */
package com.obvetra.vayamoja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.obvetra.vayamoja.map.MapsActivity;
import com.obvetra.vayamoja.model.BusOperator;
import com.obvetra.vayamoja.model.BusRouteSummary;
import com.obvetra.vayamoja.search.SearchableActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class SearchTest extends AppTest {

    /** Play services present on the device. */
    @Implements(GoogleApiAvailability.class)
    public static class ShadowPlayServicesPresent {
        @Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            // Reports Play services as available for any context.
            return ConnectionResult.SUCCESS;
        }
    }

    /** A device whose last known position is at Park Station. */
    static void placeDeviceAtParkStation() {
        // Grants fine location, enables GPS, and sets a last known position at the given
        // coordinates; setTime stamps it with the current time rather than zero.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(-26.1958);
        location.setLongitude(28.0421);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static ListView routesShown(SearchableActivity activity, int count) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.lvRoutes);
        // Waits until the adapter holds exactly count items and the loading indicator is not
        // visible. populateItems then lays out the rows so getChildAt and findText can reach them.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count
                && activity.findViewById(R.id.pbLoading).getVisibility() != View.VISIBLE);
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    @Config(shadows = ShadowPlayServicesPresent.class)
    public void nearbyListingTextSearchHintCancelAndOpeningARoute() throws Exception {
        placeDeviceAtParkStation();
        ActivityController<SearchableActivity> controller = Robolectric.buildActivity(SearchableActivity.class).setup();
        SearchableActivity activity = controller.get();
        // Setup starts the push registration service before anything else is checked.
        assertEquals("com.obvetra.vayamoja.push.RegistrationIntentService",
                shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // Nearby: the two routes that stop at Park Station.
        ListView list = routesShown(activity, 2);
        assertEquals("Bus routes nearby", ((TextView) activity.findViewById(R.id.tvSearchTitle)).getText().toString());
        assertNotNull(findText(list, "Park Station - Sandton"));
        assertNotNull(findText(list, "Soweto - Park Station"));

        EditText search = (EditText) activity.findViewById(R.id.etSearch);
        // A two-character-or-longer query replaces the nearby list with search results and changes
        // the heading.
        search.setText("zoo");
        list = routesShown(activity, 1);
        assertEquals("Search results", ((TextView) activity.findViewById(R.id.tvSearchTitle)).getText().toString());
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.tvRouteTitle);
        assertEquals("Rosebank - Zoo Lake", title.getText().toString());
        // Exactly one span marks the match in its original case. For the lower-case query "zoo" in
        // "Rosebank - Zoo Lake", it spans 11 to 14, which is "Zoo".
        ForegroundColorSpan[] highlights = ((Spanned) title.getText()).getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, highlights.length);
        assertEquals("Zoo", title.getText().subSequence(((Spanned) title.getText()).getSpanStart(highlights[0]),
                ((Spanned) title.getText()).getSpanEnd(highlights[0])).toString());
        ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.ivBusIcon);
        waitFor(() -> icon.getDrawable() != null);

        shadowOf(list).performItemClick(0);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        // Route and operator are passed as Gson JSON under "BUSROUTE" and "BUSOPERATOR".
        assertEquals(3, new Gson().fromJson(map.getStringExtra("BUSROUTE"), BusRouteSummary.class).getId());
        assertEquals("City Bus", new Gson().fromJson(map.getStringExtra("BUSOPERATOR"), BusOperator.class).getName());

        // One character: no list, and after two seconds the hint.
        search.setText("z");
        // The list hides and the no-results view shows immediately. The hint text appears only
        // after two seconds of looper time.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvSearchNoResults).getVisibility());
        View container = activity.findViewById(R.id.flContainer);
        assertNull(findText(container, "at least 2 characters"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> findText(container, "Please enter at least 2 characters to search") != null);

        // Cancel empties the field and brings back the nearby listing.
        activity.findViewById(R.id.ivCancelSearch).performClick();
        assertEquals("", search.getText().toString());
        routesShown(activity, 2);
        assertEquals("Bus routes nearby", ((TextView) activity.findViewById(R.id.tvSearchTitle)).getText().toString());

        Intent query = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "stadium");
        // An ACTION_SEARCH Intent delivered to the running activity searches its query just as
        // typing does.
        controller.newIntent(query);
        list = routesShown(activity, 1);
        assertNotNull(findText(list, "Soweto - Park Station"));
    }

    @Test
    @Config(shadows = ShadowPlayServicesPresent.class)
    public void leavingBeforeTheFirstFixStillListsNearbyRoutesOnAFixAfterReturning() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled but has no last known position, so the activity can learn its position
        // only from updates. The test waits for it to register a listener.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<SearchableActivity> controller = Robolectric.buildActivity(SearchableActivity.class).setup();
        waitFor(() -> !shadowOf(manager).getLocationUpdateListeners().isEmpty());

        // Pausing and resuming before any position arrives. A position delivered afterwards must
        // still produce the two nearby routes.
        controller.pause().resume();
        placeDeviceAtParkStation();
        shadowOf(manager).simulateLocation(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        routesShown(controller.get(), 2);
    }

    @Test
    @Config(shadows = ShadowPlayServicesPresent.class)
    public void whenTheOperatorsFailTheNearbyRoutesStillListAndOpen() throws Exception {
        placeDeviceAtParkStation();
        // Runs the nearby search once through the repository with the same position and an empty
        // query before the backend stops. The list below must still show two routes.
        DependencyFactory.getInstance(RuntimeEnvironment.getApplication()).getBusRouteRepository().searchBusRoutes("", -26.1958, 28.0421);
        stopBackend();
        SearchableActivity activity = Robolectric.buildActivity(SearchableActivity.class).setup().get();
        ListView list = routesShown(activity, 2);
        shadowOf(list).performItemClick(0);
        // With no operator available, Gson serializes the null operator to the string "null", and
        // that is the extra passed on.
        assertEquals("null", shadowOf(activity).getNextStartedActivity().getStringExtra("BUSOPERATOR"));
    }

    @Test
    public void withoutPlayServicesItsDialogShowsAndNothingLoads() throws Exception {
        // Without the shadow, the latest dialog is showing, no registration service was started,
        // and the list never gets an adapter.
        SearchableActivity activity = Robolectric.buildActivity(SearchableActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedService());
        assertNull(((ListView) activity.findViewById(R.id.lvRoutes)).getAdapter());
    }
}
