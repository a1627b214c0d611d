/*
 * Tests the event list and detail screens against the stub backend: day headers and ordering in
 * the list, filtering by a venue POI with a no-results notice, the detail's text and downloaded
 * image, and the venue and navigation buttons. Events pass between screens as
 * EventWithPointOfInterest JSON under EVENT_PARM, which the tests encode and decode with Gson.
 * Views filled by background work are waited for through the AppTest helpers before they are read.
 */
package com.obvetra.vayamoja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.obvetra.vayamoja.event.EventDetailActivity;
import com.obvetra.vayamoja.event.EventDetailFragment;
import com.obvetra.vayamoja.event.EventMasterActivity;
import com.obvetra.vayamoja.event.EventMasterFragment;
import com.obvetra.vayamoja.map.MapsActivity;
import com.obvetra.vayamoja.model.EventWithPointOfInterest;
import com.obvetra.vayamoja.model.PointOfInterest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EventTest extends AppTest {

    /**
     * The event list uses the platform's android.R.id.list id; shown waits for its adapter and
     * lays out its rows.
     */
    private static ListView eventsShown(EventMasterActivity activity) throws Exception {
        return shown((ListView) activity.findViewById(android.R.id.list));
    }

    @Test
    public void listGroupsSortedEventsUnderDayHeadersAndOpensTheDetail() throws Exception {
        EventMasterActivity activity = Robolectric.buildActivity(EventMasterActivity.class).setup().get();
        ListView list = eventsShown(activity);
        // Four events on three days: a header before each day.
        assertEquals(7, list.getAdapter().getCount());
        // An empty search string matches the first visible TextView in a row, taken here as the
        // event's name; rows holding a header view are marked header instead.
        String[] rows = new String[7];
        for (int i = 0; i < 7; i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows[i] = row.findViewById(R.id.tvEventHeader) != null ? "header" : findText(row, "").getText().toString();
        }
        // Events run in start order: the first day holds Lakeside Market then Jazz on the Hill,
        // and the next day's header is row 3.
        assertEquals("header", rows[0]);
        assertEquals("Lakeside Market", rows[1]);
        assertEquals("Jazz on the Hill", rows[2]);
        assertEquals("header", rows[3]);
        assertEquals("Derby Day", rows[4]);
        // An event row also shows its venue's name.
        assertNotNull(findText(list.getAdapter().getView(2, null, list), "Constitution Hill"));

        // Position 2 counts the header at row 0, and the detail intent must carry the Jazz event
        // shown on that row.
        shadowOf(list).performItemClick(2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        EventWithPointOfInterest event = new Gson().fromJson(detail.getStringExtra(EventDetailFragment.EVENT_PARM), EventWithPointOfInterest.class);
        assertEquals("Jazz on the Hill", event.getEvent().getName());
    }

    @Test
    public void filterKeepsEventsAtThePoiOrShowsNoResults() throws Exception {
        // With POI id 5 a single event remains, so the list holds one header and that event.
        EventMasterActivity atStadium = Robolectric.buildActivity(EventMasterActivity.class,
                new Intent().putExtra(EventMasterFragment.FILTER_VALUE, 5)).setup().get();
        ListView list = eventsShown(atStadium);
        assertEquals(2, list.getAdapter().getCount());
        assertNotNull(findText(list.getAdapter().getView(1, null, list), "Derby Day"));

        // No event is at POI 1, so the list is empty and the no-results text is made visible.
        EventMasterActivity nowhere = Robolectric.buildActivity(EventMasterActivity.class,
                new Intent().putExtra(EventMasterFragment.FILTER_VALUE, 1)).setup().get();
        assertEquals(0, eventsShown(nowhere).getAdapter().getCount());
        assertEquals(View.VISIBLE, nowhere.findViewById(R.id.tvNoResults).getVisibility());
    }

    @Test
    public void detailShowsTheEventItsImageAndHandsVenueTapsOn() throws Exception {
        // The first event the repository returns is Jazz on the Hill, whose venue is Constitution
        // Hill.
        EventWithPointOfInterest jazz = DependencyFactory.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .getEventRepository().getEvents().get(0);
        Intent intent = new Intent().putExtra(EventDetailFragment.EVENT_PARM, new Gson().toJson(jazz));
        EventDetailActivity activity = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        View screen = activity.findViewById(R.id.contentFrame);
        assertNotNull(findText(screen, "Jazz on the Hill"));
        assertNotNull(findText(screen, "An evening of jazz"));
        // The start time is shown as hours and minutes, here 18:00.
        assertNotNull(findText(screen, "18:00"));
        // The venue's text, including Kotze Street, is shown on this screen too.
        assertNotNull(findText(screen, "Kotze Street"));

        ImageView image = (ImageView) activity.findViewById(R.id.ivTopImage);
        // The top image stays hidden until its download ends; once visible it holds a drawable and
        // the progress bar is gone.
        waitFor(() -> image.getVisibility() == View.VISIBLE);
        assertNotNull(image.getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.pbEventDetail).getVisibility());

        // The show-location button opens MapsActivity with the venue as POI JSON under poiparm.
        activity.findViewById(R.id.ivEventShowLocation).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("Constitution Hill", new Gson().fromJson(map.getStringExtra("poiparm"), PointOfInterest.class).Name);

        // No position known yet: nothing is started and the notice shows.
        activity.findViewById(R.id.ivEventNavTo).performClick();
        // Null here means the navigation tap started no intent at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The notice is found among the window's views after background work, so it is waited for
        // rather than read at once.
        waitFor(() -> findText(activity.getWindow().getDecorView(), "Current position not available") != null);
    }
}
