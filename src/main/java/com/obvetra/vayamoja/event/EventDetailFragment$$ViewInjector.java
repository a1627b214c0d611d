/*
 * Binds the event detail fragment's view fields to views in its inflated layout, and clears them
 * again. inject looks up each layout id and casts the view into the matching field. reset nulls
 * every one of those same eleven fields.
 */
package com.obvetra.vayamoja.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvetra.vayamoja.R;

/**
 * Companion binder that ButterKnife uses for EventDetailFragment. It writes the fragment's
 * package-private fields directly.
 */
public class EventDetailFragment$$ViewInjector
{
    /**
     * findRequiredView throws if an id is missing from source. The quoted field name goes into
     * that error message. Each cast must match the view type declared in the layout, or a
     * ClassCastException follows.
     */
    public static void inject(ButterKnife.Finder finder, final EventDetailFragment target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tvDescription, "field 'tvDescription'");
        target.tvDescription = (TextView) view;
        view = finder.findRequiredView(source, R.id.llVenue, "field 'llVenue'");
        target.llVenue = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tvEventVenueName, "field 'tvEventVenueName'");
        target.tvEventVenueName = (TextView) view;
        view = finder.findRequiredView(source, R.id.tvEventVenueAddress, "field 'tvEventVenueAddress'");
        target.tvEventVenueAddress = (TextView) view;
        view = finder.findRequiredView(source, R.id.tvEventDateSmall, "field 'tvEventDateSmall'");
        target.tvEventDateSmall = (TextView) view;
        view = finder.findRequiredView(source, R.id.tvEventTimeSmall, "field 'tvEventTimeSmall'");
        target.tvEventTimeSmall = (TextView) view;
        view = finder.findRequiredView(source, R.id.ivEventShowLocation, "field 'ivEventShowLocation'");
        target.ivEventShowLocation = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ivEventNavTo, "field 'ivEventNavTo'");
        target.ivEventNavTo = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ivTopImage, "field 'ivTopImage'");
        target.ivTopImage = (ImageView) view;
        view = finder.findRequiredView(source, R.id.pbEventDetail, "field 'pbEventDetail'");
        target.pbEventDetail = (ProgressBar) view;
    }

    /**
     * Nulls each bound field so the fragment keeps no references to views that have been
     * destroyed.
     */
    public static void reset(EventDetailFragment target)
    {
        target.tvTitle = null;
        target.tvDescription = null;
        target.llVenue = null;
        target.tvEventVenueName = null;
        target.tvEventVenueAddress = null;
        target.tvEventDateSmall = null;
        target.tvEventTimeSmall = null;
        target.ivEventShowLocation = null;
        target.ivEventNavTo = null;
        target.ivTopImage = null;
        target.pbEventDetail = null;
    }
}
