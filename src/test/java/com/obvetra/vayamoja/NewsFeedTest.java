/*
 * Tests the news feed screen. The feed yields two cards: one with image, event, point-of-interest
 * and external-link sections, and one with those sections hidden. Each section's click must start
 * the expected Intent. The second test drives NewsFeedAdapter directly with a single ViewHolder
 * rebound between an item that has an image URL and one whose URL is empty. It checks that an
 * image is shown only while the card is bound to the item that owns it.
 */
package com.obvetra.vayamoja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.obvetra.vayamoja.event.EventDetailActivity;
import com.obvetra.vayamoja.map.MapsActivity;
import com.obvetra.vayamoja.model.EventWithPointOfInterest;
import com.obvetra.vayamoja.model.NewsFeed;
import com.obvetra.vayamoja.model.PointOfInterest;
import com.obvetra.vayamoja.newsfeed.NewsFeedAdapter;
import com.obvetra.vayamoja.newsfeed.NewsFeedMasterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

public class NewsFeedTest extends AppTest {

    @Test
    public void cardsShowTheFeedWithImageAndLinks() throws Exception {
        NewsFeedMasterActivity activity = Robolectric.buildActivity(NewsFeedMasterActivity.class).setup().get();
        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.rvNotifications);
        // Cards arrive asynchronously, so the test waits for exactly two children before reading
        // them.
        waitFor(() -> cards.getChildCount() == 2);
        View imageCard = cards.getChildAt(0);
        View plainCard = cards.getChildAt(1);
        assertNotNull(findText(imageCard, "Extra buses for Derby Day"));
        assertNotNull(findText(imageCard, "Route S2 runs every half hour"));
        assertNotNull(findText(plainCard, "Road works on Oxford Road"));
        // The plain card hides its image, event and link sections with GONE, so they take no
        // space.
        assertEquals(View.GONE, plainCard.findViewById(R.id.ivCardImage).getVisibility());
        assertEquals(View.GONE, plainCard.findViewById(R.id.llCardEventDetails).getVisibility());
        assertEquals(View.GONE, plainCard.findViewById(R.id.llCardExtLink).getVisibility());
        ImageView image = (ImageView) imageCard.findViewById(R.id.ivCardImage);
        // The image fills in after the text, so it gets its own wait.
        waitFor(() -> image.getDrawable() != null);

        imageCard.findViewById(R.id.llCardEventDetails).performClick();
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
        // The event travels as Gson JSON under "eventparm" and is parsed back into
        // EventWithPointOfInterest.
        assertEquals("Derby Day", new Gson().fromJson(event.getStringExtra("eventparm"), EventWithPointOfInterest.class).getEvent().getName());

        imageCard.findViewById(R.id.llCardPoi).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        // The point of interest travels as JSON under "poiparm"; Id is a public field.
        assertEquals(5, new Gson().fromJson(map.getStringExtra("poiparm"), PointOfInterest.class).Id);

        imageCard.findViewById(R.id.llCardExtLink).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://localhost:8089/web/news", link.getDataString());
        // Each click started exactly one activity, so the queue is now empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRecycledImageCardShowsOnlyTheImageOfItsNewItem() throws Exception {
        NewsFeedMasterActivity activity = Robolectric.buildActivity(NewsFeedMasterActivity.class).setup().get();
        Gson gson = new Gson();
        // Gson.fromJson(String) reads leniently, which accepts the unquoted keys and single-quoted
        // values used here.
        NewsFeed derby = gson.fromJson("{Name: 'Derby', ImageUrl: 'http://localhost:8089/images/news-derby.png'}", NewsFeed.class);
        NewsFeed noImage = gson.fromJson("{Name: 'Closures', ImageUrl: ''}", NewsFeed.class);
        NewsFeedAdapter adapter = new NewsFeedAdapter(Arrays.asList(derby, noImage), activity);
        // createViewHolder builds the card with the RecyclerView only as parent and does not
        // attach it, so only the bindViewHolder calls below change it.
        RecyclerView.ViewHolder card = adapter.createViewHolder((RecyclerView) activity.findViewById(R.id.rvNotifications),
                adapter.getItemViewType(0));
        ImageView image = (ImageView) card.itemView.findViewById(R.id.ivCardImage);
        adapter.bindViewHolder(card, 0);
        waitFor(() -> bitmapOf(image) != null);
        // Rebinding to the item with an empty ImageUrl must clear the bitmap at once.
        adapter.bindViewHolder(card, 1);
        assertNull(bitmapOf(image));

        // The download for the card's former item finishes only after the card is bound again.
        adapter.bindViewHolder(card, 0);
        adapter.bindViewHolder(card, 1);
        // Waiting until AsyncTask's shared pool has no active task and an empty queue, then idling
        // the main looper, gives any download on that pool the chance to deliver its result before
        // the check.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(bitmapOf(image));
    }

    /**
     * Returns null both for no drawable and for a drawable that is not a BitmapDrawable, so the
     * assertions see only loaded bitmaps.
     */
    private static Bitmap bitmapOf(ImageView image) {
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }
}
