/*
 * Screen that hosts the event detail fragment and acts on its venue taps. The launching intent's
 * extras go unchanged to the fragment as its arguments. Tapping the venue location opens the map
 * screen with the point serialized as JSON. Tapping navigate opens an external route view from the
 * device's last known position, or shows a notice when no position is known.
 */
package com.obvetra.vayamoja.event;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.obvetra.vayamoja.BaseActivity;
import com.obvetra.vayamoja.DependencyFactory;
import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.map.MapsActivity;
import com.obvetra.vayamoja.menu.MenuView;
import com.obvetra.vayamoja.model.PointOfInterest;
import com.obvetra.vayamoja.pubsub.NavigationAction;
import com.obvetra.vayamoja.repository.PointOfInterestRepository;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Implements the fragment's listener interface, which EventDetailFragment.onAttach casts to.
 */
public class EventDetailActivity extends BaseActivity implements EventDetailFragment.EventDetailFragmentInteractionListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_single_fragment_activity);
        ButterKnife.inject(this);

        // The extras must hold the event JSON under EventDetailFragment.EVENT_PARM, because the
        // fragment parses that argument in onCreateView.
        Bundle bundle = getIntent().getExtras();
        EventDetailFragment eventFragment = new EventDetailFragment();
        eventFragment.setArguments(bundle);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.contentFrame, eventFragment)
                .commit();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Highlight the events entry in the menu drawer
        MenuView menuView = (MenuView) findViewById(R.id.menu_drawer);
        if (menuView != null)
        {
            menuView.setSelectedImage(NavigationAction.EVENTS);
        }
    }

    /**
     * The settings item is consumed without any action. The home/up item closes this screen and
     * returns to whatever is below it on the back stack.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;
        int id = item.getItemId();

        if (id == R.id.action_settings)
        {
            result = true;
        }
        else if (id == android.R.id.home)
        {
            this.finish();
            result = true;
        }
        else
        {

            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Suppresses navigation when the target activity is this same class, so choosing the current
     * screen from the menu does nothing.
     */
    @Override
    protected boolean shouldNavigate(NavigationAction navigationAction)
    {
        return  getClass() != navigationAction.getActivityClass();
    }

    @Override
    public void onVenuePoiTapped(PointOfInterest pointOfInterest)
    {
        Intent intent = new Intent(this, MapsActivity.class);
        // The point of interest travels to MapsActivity as JSON under its POI_PARM key.
        intent.putExtra(MapsActivity.POI_PARM, new Gson().toJson(pointOfInterest));
        startActivity(intent);
    }

    @Override
    public void onVenueNavigateToTapped(PointOfInterest pointOfInterest)
    {
        // The repository holds the device's current coordinates.
        PointOfInterestRepository poiRepo = DependencyFactory.getInstance(this).getPoiRepository();

        // A coordinate of exactly 0 is read as "unknown". If either latitude or longitude is 0, no
        // route is started.
        if (poiRepo.currentLat() != 0 && poiRepo.currentLon() != 0)
        {
            // Builds a maps route query with the current position as the start address and the
            // point's latitude and longitude as the destination, then hands it to any app that
            // handles ACTION_VIEW.
            Uri routeUri = Uri.parse("http://maps.google.com/maps?&saddr=" + poiRepo.currentLat() + "," + poiRepo.currentLon()+"&daddr=" + pointOfInterest.Latitude + "," + pointOfInterest.Longitude);
            Intent mapIntent = new Intent(android.content.Intent.ACTION_VIEW, routeUri);
            startActivity(mapIntent);
        }
        else
        {
            // we cannot do this because we dont know what the current location of the device is
            Crouton.showText(this, "Current position not available", Style.INFO);
        }
    }
}
