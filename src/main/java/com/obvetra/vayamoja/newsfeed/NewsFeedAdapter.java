/*
 * Shows news items as cards in a RecyclerView and picks one of two holder types by whether the
 * item has an image URL. Both types inflate the same card layout: the plain holder hides its image
 * view, and the image holder fills it with a bitmap that the shared ImageCache loads
 * asynchronously. Each bind hides all three action rows (event details, point of interest,
 * external link) and then shows and wires only the ones the item has data for. A click starts
 * EventDetailActivity or MapsActivity with the first event or point of interest sent as Gson JSON,
 * or opens the item's URL in a browser.
 */
package com.obvetra.vayamoja.newsfeed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvetra.vayamoja.DependencyFactory;
import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.ResponseListener;
import com.obvetra.vayamoja.Utils;
import com.obvetra.vayamoja.dependency.ImageCache;
import com.obvetra.vayamoja.event.EventDetailActivity;
import com.obvetra.vayamoja.event.EventDetailFragment;
import com.obvetra.vayamoja.map.MapsActivity;
import com.obvetra.vayamoja.model.EventWithPointOfInterest;
import com.obvetra.vayamoja.model.NewsFeed;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class NewsFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept as the reference passed in; getItemCount and every bind read it directly by position.
     */
    private final List<NewsFeed> items;
    /**
     * Taken from the DependencyFactory for the given context when the adapter is built, and used
     * only to fetch card images.
     */
    private final ImageCache imageCache;
    /**
     * Used by the click listeners to start activities, so it must be able to start them when a row
     * is tapped.
     */
    private final Context context;

    /**
     * getItemViewType returns only TYPE_DEFAULT or TYPE_WITH_IMAGE, and these values decide both
     * the holder class and the cast made in onBindViewHolder.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_WITH_IMAGE = 1;
    private static final int TYPE_HEADER = 2;

    public NewsFeedAdapter(List<NewsFeed> items, Context context) {
        this.items = items;
        this.imageCache = DependencyFactory.getInstance(context).getImageCache();
        this.context = context;
    }

    /**
     * Caches the card's view lookups for items without an image, so binding does not search the
     * view tree again.
     */
    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView tvTitle;
        TextView tvDate;
        TextView tvDescription;
        ImageView ivCard;
        LinearLayout llCardEventDetails;
        LinearLayout llCardPoi;
        LinearLayout llCardExtLink;

        NotificationViewHolder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.cvNotification);
            tvDate = (TextView)itemView.findViewById(R.id.tvCardDate);
            tvTitle = (TextView)itemView.findViewById(R.id.tvCardTitle);
            tvDescription = (TextView)itemView.findViewById(R.id.tvCardDescription);
            ivCard = (ImageView)itemView.findViewById(R.id.ivCardImage);
            // Hidden once at construction; RecyclerView reuses holders only within their own view
            // type, so this holder never shows an image.
            ivCard.setVisibility(View.GONE);
            llCardEventDetails = (LinearLayout)itemView.findViewById(R.id.llCardEventDetails);
            llCardExtLink = (LinearLayout)itemView.findViewById(R.id.llCardExtLink);
            llCardPoi = (LinearLayout)itemView.findViewById(R.id.llCardPoi);
        }
    }

    //With Image
    public static class NotificationImageViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView tvTitle;
        TextView tvDate;
        TextView tvDescription;
        ImageView ivCard;
        LinearLayout llCardEventDetails;
        LinearLayout llCardPoi;
        LinearLayout llCardExtLink;

        /**
         * Does the same lookups as the plain holder but leaves ivCard at its layout visibility,
         * because onBindViewHolder sets a bitmap into it.
         */
        NotificationImageViewHolder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.cvNotification);
            tvDate = (TextView)itemView.findViewById(R.id.tvCardDate);
            tvTitle = (TextView)itemView.findViewById(R.id.tvCardTitle);
            tvDescription = (TextView)itemView.findViewById(R.id.tvCardDescription);
            ivCard = (ImageView)itemView.findViewById(R.id.ivCardImage);
            llCardEventDetails = (LinearLayout) itemView.findViewById(R.id.llCardEventDetails);
            llCardExtLink = (LinearLayout)itemView.findViewById(R.id.llCardExtLink);
            llCardPoi = (LinearLayout)itemView.findViewById(R.id.llCardPoi);

        }
    }

    @Override
    public int getItemViewType(int position) {

        // Only null counts as having no image, so an empty image URL string still gives
        // TYPE_WITH_IMAGE and a download request.
        return items.get(position).getImageUrl() != null ? TYPE_WITH_IMAGE : TYPE_DEFAULT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        // The two cases inflate the same layout and differ only in the holder class, which decides
        // whether the image view stays visible.
        switch (viewType) {

            case TYPE_DEFAULT:
                v = mInflater.inflate(R.layout.news_card_item, viewGroup, false);
                viewHolder = new NotificationViewHolder(v);
                break;

            case TYPE_WITH_IMAGE:
                v = mInflater.inflate(R.layout.news_card_item, viewGroup, false);
                viewHolder = new NotificationImageViewHolder(v);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        final NewsFeed newsFeed = items.get(i);

        LinearLayout events = null;
        LinearLayout pois = null;
        LinearLayout ext = null;

        // The holder's view type was set when it was created from getItemViewType, so each cast
        // below matches the holder class built for that type.
        switch (viewHolder.getItemViewType()) {
            case TYPE_DEFAULT:  //non-image cards
                NotificationViewHolder notificationViewHolder = (NotificationViewHolder) viewHolder;

                notificationViewHolder.tvDescription.setText(newsFeed.getDescription());

                notificationViewHolder.tvDate.setText(Utils.formatDateTimeAndShortDate(newsFeed.getNotificationDate()));

                notificationViewHolder.tvTitle.setText(newsFeed.getName());

                events = notificationViewHolder.llCardEventDetails;
                pois = notificationViewHolder.llCardPoi;
                ext = notificationViewHolder.llCardExtLink;
                break;

            case TYPE_WITH_IMAGE:  //image cards
                final NotificationImageViewHolder notificationImageViewHolder = (NotificationImageViewHolder) viewHolder;

                // A recycled holder drops its former item's image, and the listener writes into
                // the holder captured at bind time only while it still holds this item.
                notificationImageViewHolder.ivCard.setImageDrawable(null);
                notificationImageViewHolder.ivCard.setTag(newsFeed);
                imageCache.downloadImage(newsFeed.getImageUrl(), new ResponseListener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response, Exception ex) {
                        // The check is by identity with the bound NewsFeed object, so a holder
                        // rebound to another item, even one with equal fields, ignores this late
                        // result.
                        if (notificationImageViewHolder.ivCard.getTag() == newsFeed) {
                            notificationImageViewHolder.ivCard.setImageBitmap(response);
                        }
                    }
                });

                notificationImageViewHolder.tvDescription.setText(newsFeed.getDescription());

                notificationImageViewHolder.tvDate.setText(Utils.formatDateTimeAndShortDate(newsFeed.getNotificationDate()));

                notificationImageViewHolder.tvTitle.setText(newsFeed.getName());

                events = notificationImageViewHolder.llCardEventDetails;
                pois = notificationImageViewHolder.llCardPoi;
                ext = notificationImageViewHolder.llCardExtLink;
                break;
        }

        //Hide them all first
        events.setVisibility(View.GONE);
        // Holders are reused, so without this reset a row and its listener left visible by an
        // earlier item would still show for this one.
        pois.setVisibility(View.GONE);
        ext.setVisibility(View.GONE);

        // Only the first event is sent, however many the item has; a null or empty list leaves the
        // row hidden.
        if (newsFeed.getEvents() != null && newsFeed.getEvents().size() > 0) {
            events.setVisibility(View.VISIBLE);

            events.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //put a Gson of Event on intent, then call activity
                    Gson gson = new Gson();

                    // The wrapper carries just the event; its point-of-interest part is not set
                    // here.
                    EventWithPointOfInterest event = new EventWithPointOfInterest();
                    event.setEvent(newsFeed.getEvents().get(0));

                    Intent intent = new Intent(context, EventDetailActivity.class);
                    // The event goes across as Gson JSON under the key EventDetailFragment reads.
                    intent.putExtra(EventDetailFragment.EVENT_PARM,gson.toJson(event));


                    context.startActivity(intent);

                }
            });
        }


        // new URL works only as a check: if it throws MalformedURLException, for example on a
        // string with no scheme such as "news/page", the trace is printed and the link row stays
        // hidden.
        if (newsFeed.getUrl() != null && !newsFeed.getUrl().equals("")) {

            try {
                URL url = new URL(newsFeed.getUrl());
                ext.setVisibility(View.VISIBLE);

                ext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is read again when the row is clicked, not captured at bind
                        // time.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(newsFeed.getUrl()));
                        context.startActivity(browserIntent);
                    }
                });

            } catch (MalformedURLException e) {
                e.printStackTrace();

            }

        }

        // As with events, only the first point of interest is sent, as JSON under POI_PARM.
        if (newsFeed.getPointOfInterests() != null && newsFeed.getPointOfInterests().size() > 0) {
            {
                pois.setVisibility(View.VISIBLE);

                pois.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //put a Gson of the point of interest on intent, then call activity
                        Intent intent = new Intent(context, MapsActivity.class);

                        Gson gson = new Gson();
                        // The point of interest is serialized on each click, so it reflects the
                        // item's list at the moment of the tap.
                        intent.putExtra(MapsActivity.POI_PARM,gson.toJson(newsFeed.getPointOfInterests().get(0)));

                        context.startActivity(intent);

                    }
                });
            }

        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
