/*
 * Robolectric tests for the bus route list and detail screens against the stub backend: what the
 * list holds and what a tap opens, filtering by a POI id, the detail screen's schedules and
 * small-map pins, and the error alert when the backend is down. Routes move between screens as
 * Gson JSON in intent extras, so the tests encode or decode them the same way. Each test builds
 * its activity with setup() and then waits through the AppTest helpers until background loads
 * reach the main thread.
 */
package com.obvetra.vayamoja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.obvetra.vayamoja.busroute.BusRouteDetailActivity;
import com.obvetra.vayamoja.busroute.BusRouteDetailFragment;
import com.obvetra.vayamoja.busroute.BusRouteListActivity;
import com.obvetra.vayamoja.busroute.BusRouteListFragment;
import com.obvetra.vayamoja.map.MapsActivity;
import com.obvetra.vayamoja.model.BusRoute;
import com.obvetra.vayamoja.model.PointOfInterest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BusRouteTest extends AppTest {

    /**
     * Waits, through shown, until the route list has an adapter and its rows are laid out, so
     * counts and text lookups see loaded data.
     */
    private static ListView routesShown(BusRouteListActivity activity) throws Exception {
        return shown((ListView) activity.findViewById(R.id.lvBusRoutes));
    }

    @Test
    public void listShowsAllRoutesAndATapOpensTheDetail() throws Exception {
        BusRouteListActivity activity = Robolectric.buildActivity(BusRouteListActivity.class).setup().get();
        ListView list = routesShown(activity);
        // The stub backend serves three routes, and with no filter every one of them is listed.
        assertEquals(3, list.getAdapter().getCount());
        assertNotNull(findText(list, "Park Station to Sandton Station"));

        // Position 1 is the second row; the detail intent started by the tap must carry that
        // route, code S2, as JSON under BUSROUTE_PARM.
        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusRouteDetailActivity.class.getName(), detail.getComponent().getClassName());
        BusRoute route = new Gson().fromJson(detail.getStringExtra(BusRouteDetailFragment.BUSROUTE_PARM), BusRoute.class);
        assertEquals("S2", route.getRouteCode());
    }

    @Test
    public void filterKeepsRoutesStartingOrEndingAtThePoi() throws Exception {
        // The filter value is a POI id; with id 1 the list keeps two of the three routes, T1 and
        // S2, whose start or end is that POI.
        Intent intent = new Intent().putExtra(BusRouteListFragment.FILTER_VALUE, 1);
        BusRouteListActivity activity = Robolectric.buildActivity(BusRouteListActivity.class, intent).setup().get();
        ListView list = routesShown(activity);
        assertEquals(2, list.getAdapter().getCount());
        assertNotNull(findText(list, "T1"));
        assertNotNull(findText(list, "S2"));
    }

    @Test
    public void detailShowsTheRouteSchedulesAndPinsAndOpensItsEnds() throws Exception {
        // Takes the first route from the backend through the repository and hands it to the detail
        // screen as JSON, in the same form the list passes on.
        BusRoute route = DependencyFactory.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getBusRouteRepository().getBusRoutes().get(0);
        Intent intent = new Intent().putExtra(BusRouteDetailFragment.BUSROUTE_PARM, new Gson().toJson(route));
        BusRouteDetailActivity activity = Robolectric.buildActivity(BusRouteDetailActivity.class, intent).setup().get();
        View screen = activity.findViewById(R.id.contentFrame);
        assertNotNull(findText(screen, "T1"));
        assertNotNull(findText(screen, "Park Station to Sandton Station"));

        ListView schedules = shown((ListView) activity.findViewById(R.id.lvSchedules));
        // This route has seven schedule rows, and their times are written as hours, then h, then
        // minutes, such as 06h00.
        assertEquals(7, schedules.getAdapter().getCount());
        assertNotNull(findText(schedules, "06h00"));
        assertNotNull(findText(schedules, "14h30"));

        // The small map is a child fragment of the detail fragment in contentFrame; each pin is a
        // child view whose content description is the stop name.
        ViewGroup smallMap = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame)
                .getChildFragmentManager().findFragmentById(R.id.smallMap).getView();
        // Pins are added after background work, so the test waits until both the start and end
        // pins exist before reading them.
        waitFor(() -> smallMap.getChildCount() == 2);
        assertEquals("Park Station", smallMap.getChildAt(0).getContentDescription());
        assertEquals("Sandton Station", smallMap.getChildAt(1).getContentDescription());

        // Tapping the arrival name must open MapsActivity with the end POI, id 3, as JSON under
        // poiparm.
        activity.findViewById(R.id.tvArrivalName).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(3, new Gson().fromJson(map.getStringExtra("poiparm"), PointOfInterest.class).Id);
    }

    @Test
    public void aRouteWithoutAnEndPointShowsOnlyItsStartPin() throws Exception {
        BusRoute route = DependencyFactory.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getBusRouteRepository().getBusRoutes().get(0);
        // Clearing the end point before encoding checks that the detail screen copes with a null
        // EndPoint and draws only the start pin.
        route.EndPoint = null;
        Intent intent = new Intent().putExtra(BusRouteDetailFragment.BUSROUTE_PARM, new Gson().toJson(route));
        BusRouteDetailActivity activity = Robolectric.buildActivity(BusRouteDetailActivity.class, intent).setup().get();
        ViewGroup smallMap = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame)
                .getChildFragmentManager().findFragmentById(R.id.smallMap).getView();
        waitFor(() -> smallMap.getChildCount() == 1);
        assertEquals("Park Station", smallMap.getChildAt(0).getContentDescription());
    }

    @Test
    public void withTheServerStoppedTheListShowsTheErrorAlert() throws Exception {
        // stopBackend also removes the stored server, so the next test's startBackend starts a new
        // one; here the load must fail, show an alert containing Failed to connect and leave the
        // list without an adapter.
        stopBackend();
        BusRouteListActivity activity = Robolectric.buildActivity(BusRouteListActivity.class).setup().get();
        waitFor(() -> findText(activity.getWindow().getDecorView(), "Failed to connect") != null);
        assertNull(((ListView) activity.findViewById(R.id.lvBusRoutes)).getAdapter());
    }
}
