package com.obvetra.vayamoja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.obvetra.vayamoja.event.EventDetailActivity;
import com.obvetra.vayamoja.map.MapsActivity;
import com.obvetra.vayamoja.model.EventWithPointOfInterest;
import com.obvetra.vayamoja.model.PointOfInterest;
import com.obvetra.vayamoja.newsfeed.NewsFeedMasterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsFeedTest extends AppTest {

    @Test
    public void cardsShowTheFeedWithImageAndLinks() throws Exception {
        NewsFeedMasterActivity activity = Robolectric.buildActivity(NewsFeedMasterActivity.class).setup().get();
        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.rvNotifications);
        waitFor(() -> cards.getChildCount() == 2);
        View imageCard = cards.getChildAt(0);
        View plainCard = cards.getChildAt(1);
        assertNotNull(findText(imageCard, "Extra buses for Derby Day"));
        assertNotNull(findText(imageCard, "Route S2 runs every half hour"));
        assertNotNull(findText(plainCard, "Road works on Oxford Road"));
        assertEquals(View.GONE, plainCard.findViewById(R.id.ivCardImage).getVisibility());
        assertEquals(View.GONE, plainCard.findViewById(R.id.llCardEventDetails).getVisibility());
        assertEquals(View.GONE, plainCard.findViewById(R.id.llCardExtLink).getVisibility());
        ImageView image = (ImageView) imageCard.findViewById(R.id.ivCardImage);
        waitFor(() -> image.getDrawable() != null);

        imageCard.findViewById(R.id.llCardEventDetails).performClick();
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("Derby Day", new Gson().fromJson(event.getStringExtra("eventparm"), EventWithPointOfInterest.class).getEvent().getName());

        imageCard.findViewById(R.id.llCardPoi).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(5, new Gson().fromJson(map.getStringExtra("poiparm"), PointOfInterest.class).Id);

        imageCard.findViewById(R.id.llCardExtLink).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://localhost:8089/web/news", link.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
