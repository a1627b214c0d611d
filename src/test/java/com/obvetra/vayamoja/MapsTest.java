/*
 * Tests the map screen through Robolectric, reading the map fragment's child views as markers
 * whose content descriptions are their titles. It covers POI type toggles and the route and event
 * choices a marker offers, centring on an event's venue, a bus route whose two tapped stops give
 * the trip and fare, and a location update that changes the POIs shown and feeds event navigation.
 * MapsActivity gets its data from intent extras, which the tests take from the screen that starts
 * it or build by hand.
 */
package com.obvetra.vayamoja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvetra.vayamoja.busroute.BusRouteListActivity;
import com.obvetra.vayamoja.busroute.BusRouteListFragment;
import com.obvetra.vayamoja.event.EventDetailActivity;
import com.obvetra.vayamoja.event.EventDetailFragment;
import com.obvetra.vayamoja.event.EventMasterActivity;
import com.obvetra.vayamoja.event.EventMasterFragment;
import com.obvetra.vayamoja.gettingstarted.GettingStartedActivity;
import com.obvetra.vayamoja.map.MapsActivity;
import com.obvetra.vayamoja.model.EventWithPointOfInterest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MapsTest extends AppTest {

    /**
     * The map fragment's view is the container whose children stand for the markers, in child
     * order.
     */
    private static ViewGroup mapView(MapsActivity activity) {
        return (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.map).getView();
    }

    /** The titles of the markers the map shows. */
    private static List<String> markers(MapsActivity activity) {
        // Titles are read in child order, so comparing them with a list also checks the order of
        // the markers.
        List<String> titles = new ArrayList<>();
        ViewGroup map = mapView(activity);
        for (int i = 0; i < map.getChildCount(); i++) {
            titles.add(String.valueOf(map.getChildAt(i).getContentDescription()));
        }
        return titles;
    }

    private static void tapMarker(MapsActivity activity, String title) {
        ViewGroup map = mapView(activity);
        for (int i = 0; i < map.getChildCount(); i++) {
            // Only the first marker with that title is clicked, and a missing title fails the
            // test.
            if (title.equals(map.getChildAt(i).getContentDescription())) {
                map.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    @Test
    public void typeTogglesChooseThePoiMarkersAndAMarkerOffersItsRoutesAndEvents() throws Exception {
        // The map is opened with the intent the getting-started button starts, the way a user
        // reaches it.
        GettingStartedActivity intro = Robolectric.buildActivity(GettingStartedActivity.class).setup().get();
        intro.findViewById(R.id.btnGetStarted).performClick();
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class, shadowOf(intro).getNextStartedActivity()).setup().visible().get();
        LinearLayout toggles = (LinearLayout) activity.findViewById(R.id.llPoiTypes);
        // Three type toggles load, and Constitution Hill is waited for as the sign that POIs are
        // drawn; with the starting types and area Park Station shows, while Sandton Station and
        // Union Buildings do not.
        waitFor(() -> toggles.getChildCount() == 3 && markers(activity).contains("Constitution Hill"));
        assertTrue(markers(activity).contains("Park Station"));
        assertFalse(markers(activity).contains("Sandton Station"));
        assertFalse(markers(activity).contains("Union Buildings"));

        View landmarks = toggles.getChildAt(2);
        assertEquals("Landmarks", landmarks.getContentDescription());
        // Turning Landmarks off removes Constitution Hill but keeps Park Station, a POI of another
        // type.
        landmarks.performClick();
        waitFor(() -> !markers(activity).contains("Constitution Hill"));
        assertTrue(markers(activity).contains("Park Station"));

        tapMarker(activity, "Park Station");
        // Tapping a marker opens a dialog list; item 0 opens the bus routes filtered by the POI's
        // id, 1 for Park Station.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(offer.getListView()).performItemClick(0);
        Intent routes = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusRouteListActivity.class.getName(), routes.getComponent().getClassName());
        assertEquals(1, routes.getIntExtra(BusRouteListFragment.FILTER_VALUE, -1));

        tapMarker(activity, "Park Station");
        // Item 1 of the same dialog opens the events filtered by that id.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        Intent events = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventMasterActivity.class.getName(), events.getComponent().getClassName());
        assertEquals(1, events.getIntExtra(EventMasterFragment.FILTER_VALUE, -1));

        // Every type off at once leaves no marker; one back on shows just its POIs.
        toggles.getChildAt(0).performClick();
        toggles.getChildAt(1).performClick();
        waitFor(() -> markers(activity).isEmpty());
        // Each click flips a toggle, so a second click on Landmarks turns it back on and shows
        // only its POIs, in this order.
        landmarks.performClick();
        waitFor(() -> !markers(activity).isEmpty());
        assertEquals(Arrays.asList("Constitution Hill", "Zoo Lake"), markers(activity));
    }

    @Test
    public void anEventsVenueShowsOnTheMap() throws Exception {
        // Event 2 is at Zoo Lake; the map is opened with the intent the detail's show-location
        // button starts.
        EventWithPointOfInterest event = DependencyFactory.getInstance(RuntimeEnvironment.getApplication()).getEventRepository().getEvents().get(2);
        Intent intent = new Intent().putExtra(EventDetailFragment.EVENT_PARM, new Gson().toJson(event));
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.ivEventShowLocation).performClick();
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class, shadowOf(detail).getNextStartedActivity()).setup().visible().get();
        // When the map is opened for one POI, only that POI's marker is drawn.
        waitFor(() -> markers(activity).size() == 1);
        assertEquals("Zoo Lake", markers(activity).get(0));
        ViewGroup map = mapView(activity);
        View marker = map.getChildAt(0);
        // The camera is on the POI: its marker's point is the middle of the map.
        assertEquals(map.getWidth() / 2.0, marker.getLeft() + marker.getWidth() / 2.0, 1.0);
        assertEquals(map.getHeight() / 2.0, marker.getBottom(), 1.0);
    }

    @Test
    public void twoStopTapsShowTheTripFareAndBuses() throws Exception {
        // BUSROUTE and BUSOPERATOR carry route and operator JSON, with only Id and Name set in
        // each.
        Intent intent = new Intent()
                .putExtra("BUSROUTE", "{\"Id\":1,\"Name\":\"Park Station - Sandton\"}")
                .putExtra("BUSOPERATOR", "{\"Id\":1,\"Name\":\"City Bus\"}");
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class, intent).setup().visible().get();
        TextView info = (TextView) activity.findViewById(R.id.tvRouteInfo);
        // Route 1 has five stop markers, and the info text begins with the operator and route
        // names.
        waitFor(() -> markers(activity).size() == 5);
        assertTrue(info.getText().toString().startsWith("City Bus: Park Station - Sandton"));
        // The camera fits the route: every stop inside the map.
        ViewGroup stops = mapView(activity);
        for (int i = 0; i < 5; i++) {
            View stop = stops.getChildAt(i);
            assertTrue(stop.getLeft() >= 0 && stop.getRight() <= stops.getWidth() && stop.getTop() >= 0 && stop.getBottom() <= stops.getHeight());
        }

        // The first tap picks the start stop and the second the destination; the fare text appears
        // once both are chosen.
        tapMarker(activity, "Constitution Hill");
        tapMarker(activity, "Rosebank");
        waitFor(() -> info.getText().toString().contains("fare"));

        // Next departure from Constitution Hill (240 s after the first stop), and 300 + 420 s on.
        int midnight = (int) (System.currentTimeMillis() / 1000 / 86400 * 86400);
        int now = (int) (System.currentTimeMillis() / 1000);
        int departure = midnight + 21600 + 240;
        // Midnight is counted in whole UTC days, matching the UTC clock below; times are scanned
        // latest first, so departure ends as the earliest start plus 240 s not yet past, or the
        // 21600 s start if all are past; at 13:00 UTC, for example, 52200 + 240 qualifies but
        // 43200 + 240 does not, giving 14:34.
        for (int time : new int[]{70200, 61200, 52200, 43200, 32400, 27000, 21600}) {
            if (midnight + time + 240 >= now) {
                departure = midnight + time + 240;
            }
        }
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        clock.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Arrival is departure plus 720 s, the 300 and 420 s legs, and the trip spans 2 stops at a
        // fare of 11.50.
        assertEquals("City Bus: Park Station - Sandton\nConstitution Hill to Rosebank\nNext departure "
                        + clock.format(new Date(departure * 1000L)) + ", arrives " + clock.format(new Date((departure + 720) * 1000L))
                        + "\n2 stops, fare 11.50",
                info.getText().toString());

        List<String> titles = markers(activity);
        // Choosing the trip adds two markers, making seven; child 6 is the operator's bus, rotated
        // 190 degrees.
        assertEquals(7, titles.size());
        ViewGroup map = mapView(activity);
        assertEquals("City Bus", map.getChildAt(6).getContentDescription());
        assertEquals(190f, map.getChildAt(6).getRotation(), 0f);
    }

    @Test
    public void aLocationFixCentresTheMapAndLetsAnEventNavigateFromIt() throws Exception {
        // Location permission and an enabled GPS provider let the map receive positions from the
        // shadow location manager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MapsActivity map = Robolectric.buildActivity(MapsActivity.class).setup().visible().get();
        // Before any position arrives, Park Station shows and Sandton Station does not.
        waitFor(() -> markers(map).contains("Park Station"));
        assertFalse(markers(map).contains("Sandton Station"));

        Location sandton = new Location(LocationManager.GPS_PROVIDER);
        sandton.setLatitude(-26.1076);
        sandton.setLongitude(28.0567);
        sandton.setTime(System.currentTimeMillis());
        // A position near Sandton must bring Sandton Station's marker onto the map.
        shadowOf(manager).simulateLocation(sandton);
        waitFor(() -> markers(map).contains("Sandton Station"));

        // An event detail opened after that position is known lets its navigation tap start a view
        // intent whose saddr is the position and whose daddr is the venue of event 1.
        EventWithPointOfInterest event = DependencyFactory.getInstance(map).getEventRepository().getEvents().get(1);
        Intent intent = new Intent().putExtra(EventDetailFragment.EVENT_PARM, new Gson().toJson(event));
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.ivEventNavTo).performClick();
        Intent route = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertEquals("http://maps.google.com/maps?&saddr=-26.1076,28.0567&daddr=-26.2348,27.9826", route.getDataString());
    }
}
