/*
 * Builds a menu as a RelativeLayout: each constructor inflates menu_view into the view itself, has
 * ButterKnife bind the child widgets, shows the app's version name and attaches a click listener
 * to eight menu rows. A click first highlights the row's icon through setSelectedImage, which
 * clears all eight icons and selects one, and then posts a NavigationEvent with the matching
 * NavigationAction on the default EventBus. Rows that open a web page add a Bundle with a URL and
 * a title from string resources; the getting-started row adds a false SHOULD_CHECK flag.
 */
package com.obvetra.vayamoja.menu;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.gettingstarted.GettingStartedFragment;
import com.obvetra.vayamoja.pubsub.NavigationAction;
import com.obvetra.vayamoja.pubsub.NavigationEvent;
import com.obvetra.vayamoja.web.WebViewActivityFragment;

import de.greenrobot.event.EventBus;

public class MenuView extends RelativeLayout
{
    @InjectView(R.id.menu_username)
    RelativeLayout menuUsername;

    @InjectView(R.id.llNotifications)
    LinearLayout llNotifications;

    @InjectView(R.id.llAboutTheFestival)
    LinearLayout llAboutTheFestival;

    @InjectView(R.id.tvVersion)
    TextView tvVersion;

    @InjectView(R.id.llGettingStarted)
    LinearLayout llGettingStarted;

    @InjectView(R.id.llPoi)
    LinearLayout llPoi;

    @InjectView(R.id.llRoadClosures)
    LinearLayout llRoadClosures;

    @InjectView(R.id.llEvent)
    LinearLayout llEvent;

    @InjectView(R.id.llBusSched)
    LinearLayout llBusSched;

    @InjectView(R.id.llFareCalc)
    LinearLayout llFareCalc;

    @InjectView(R.id.ivGettingStarted)
    ImageView ivGettingStarted;

    @InjectView(R.id.ivPoi)
    ImageView ivPoi;

    @InjectView(R.id.ivRoadClosures)
    ImageView ivRoadClosures;

    @InjectView(R.id.ivEvents)
    ImageView ivEvents;

    @InjectView(R.id.ivBusSched)
    ImageView ivBusSched;

    @InjectView(R.id.ivFareCalc)
    ImageView ivFareCalc;

    @InjectView(R.id.ivNotifications)
    ImageView ivNotifications;

    @InjectView(R.id.ivAbout)
    ImageView ivAbout;

    /**
     * Must run once per constructor, after super: every later step depends on the fields that
     * inject fills.
     */
    private void setViews(AttributeSet attrs, int defStyle, final Context context)
    {
        // With attachToRoot true the inflated children are added to this view and the returned
        // View is this view itself, so the next line binds against the menu's own hierarchy.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.menu_view, this, true);
        // Any annotated id missing from menu_view makes this throw, so the layout and the
        // annotations must change together.
        ButterKnife.inject(this, view);

        try
        {
            // Flags 0 asks for no optional package data; versionName is part of the basic
            // PackageInfo.
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            final String version = info.versionName;
            tvVersion.setText(version);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // On failure only the stack trace is printed and tvVersion keeps whatever text the
            // layout gave it; construction carries on.
            e.printStackTrace();
        }

        llEvent.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The icon is highlighted before posting, so the menu already shows the new
                // selection when subscribers handle the event.
                setSelectedImage(NavigationAction.EVENTS);
                EventBus eventBus = EventBus.getDefault();
                eventBus.post(new NavigationEvent(NavigationAction.EVENTS));
            }
        });

        llBusSched.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                setSelectedImage(NavigationAction.BUS);
                EventBus eventBus = EventBus.getDefault();
                eventBus.post(new NavigationEvent(NavigationAction.BUS));
            }
        });

        llFareCalc.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setSelectedImage(NavigationAction.FARE);
                EventBus eventBus = EventBus.getDefault();
                // Both values are read from string resources at click time through the context
                // captured from the constructor.
                Bundle bundle = new Bundle();
                // WEBURL and WEBURLTITLE are the keys the web screen reads to open a page.
                bundle.putString(WebViewActivityFragment.WEBURL, context.getString(R.string.fare_calc));
                bundle.putString(WebViewActivityFragment.WEBURLTITLE, context.getString(R.string.fare_calc_title));
                eventBus.post(new NavigationEvent(NavigationAction.FARE, bundle));
            }
        });

        llPoi.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setSelectedImage(NavigationAction.POI);
                EventBus eventBus = EventBus.getDefault();
                eventBus.post(new NavigationEvent(NavigationAction.POI));
            }
        });

        llAboutTheFestival.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                setSelectedImage(NavigationAction.ABOUT);
                Bundle bundle = new Bundle();
                // Same bundle shape as the fare row, with the about URL and title, posted under
                // ABOUT.
                bundle.putString(WebViewActivityFragment.WEBURL, context.getString(R.string.about_url));
                bundle.putString(WebViewActivityFragment.WEBURLTITLE, context.getString(R.string.about_title));
                EventBus eventBus = EventBus.getDefault();
                eventBus.post(new NavigationEvent(NavigationAction.ABOUT, bundle));
            }
        });

        llGettingStarted.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                setSelectedImage(NavigationAction.GETTINGSTARTED);
                Bundle bundle = new Bundle();
                // Only this row puts SHOULD_CHECK into its bundle, and always as false.
                bundle.putBoolean(GettingStartedFragment.SHOULD_CHECK, false);
                EventBus eventBus = EventBus.getDefault();
                eventBus.post(new NavigationEvent(NavigationAction.GETTINGSTARTED, bundle));
            }
        });



        llRoadClosures.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                setSelectedImage(NavigationAction.ROADCLOSURE);
                Bundle bundle = new Bundle();
                bundle.putString(WebViewActivityFragment.WEBURL, context.getString(R.string.road_closures));
                // The title here comes from road_closures_description rather than a separate title
                // string.
                bundle.putString(WebViewActivityFragment.WEBURLTITLE, context.getString(R.string.road_closures_description));
                EventBus eventBus = EventBus.getDefault();
                eventBus.post(new NavigationEvent(NavigationAction.ROADCLOSURE, bundle));
            }
        });

        llNotifications.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Like EVENTS, BUS and POI, this event carries no bundle.
                setSelectedImage(NavigationAction.NOTIFICATIONS);
                EventBus eventBus = EventBus.getDefault();
                eventBus.post(new NavigationEvent(NavigationAction.NOTIFICATIONS));
            }
        });
    }

    /**
     * All three constructors call setViews right after super, so the menu is built the same way
     * from XML, with a style, or in code.
     */
    public MenuView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setViews(attrs, defStyleAttr, context);
    }

    public MenuView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setViews(attrs, 0, context);
    }

    public MenuView(Context context)
    {
        super(context);
        // Built in code there is no AttributeSet, so null and style 0 are passed.
        setViews(null, 0, context);
    }

    /**
     * Keeps at most one of the eight icons selected. Example: FARE clears all eight, then selects
     * only ivFareCalc.
     */
    public void setSelectedImage(NavigationAction navigationAction){
        // Clearing first means the previous selection never survives, whichever action arrives.
        ivPoi.setSelected(false);
        ivBusSched.setSelected(false);
        ivEvents.setSelected(false);
        ivFareCalc.setSelected(false);
        ivGettingStarted.setSelected(false);
        ivRoadClosures.setSelected(false);
        ivNotifications.setSelected(false);
        ivAbout.setSelected(false);

        // A null action throws NullPointerException here, after the icons have already been
        // cleared.
        switch(navigationAction){
            case POI:
                ivPoi.setSelected(true);
                break;
            case NOTIFICATIONS:
                ivNotifications.setSelected(true);
                break;
            case ABOUT:
                ivAbout.setSelected(true);
                break;
            case BUS:
                ivBusSched.setSelected(true);
                break;
            case EVENTS:
                ivEvents.setSelected(true);
                break;
            case FARE:
                ivFareCalc.setSelected(true);
                break;
            case ROADCLOSURE:
                ivRoadClosures.setSelected(true);
                break;
            case GETTINGSTARTED:
                ivGettingStarted.setSelected(true);
                break;
            // Any action not listed leaves all eight icons unselected.
            default:
                break;
        }

    }
}
