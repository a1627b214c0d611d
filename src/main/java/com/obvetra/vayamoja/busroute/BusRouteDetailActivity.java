/*
 * Screen that hosts BusRouteDetailFragment inside a drawer layout and forwards its launch extras
 * to the fragment as arguments. On resume it highlights the bus item in the side menu. When the
 * fragment reports a departure or arrival tap, it opens MapsActivity with that point of interest.
 * It also blocks event-bus navigation to its own class.
 */
package com.obvetra.vayamoja.busroute;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.obvetra.vayamoja.BaseActivity;
import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.map.MapsActivity;
import com.obvetra.vayamoja.menu.MenuView;
import com.obvetra.vayamoja.model.PointOfInterest;
import com.obvetra.vayamoja.pubsub.NavigationAction;

public class BusRouteDetailActivity extends BaseActivity
        implements BusRouteDetailFragment.BusRouteDetailFragmentInteractionListener{

    @InjectView(R.id.contentFrame)
    FrameLayout contentFrame;
    @InjectView(R.id.menu_drawer)
    MenuView menuDrawer;
    @InjectView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_single_fragment_activity);
        // Injection must follow setContentView, because the fields are looked up in the layout
        // just set.
        ButterKnife.inject(this);
        Bundle extras = getIntent().getExtras();
        BusRouteDetailFragment busFragment = new BusRouteDetailFragment();
        busFragment.setArguments(extras);
        // replace, not add, is used so the frame holds only this fragment. If the extras are null,
        // the fragment gets no arguments.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame,
                busFragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled;
        // The home/up button closes this screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else{
            handled = super.onOptionsItemSelected(item);
        }
        return handled;

    }

    @Override
    protected void onResume() {
        super.onResume();
        final View menuDrawerView = findViewById(R.id.menu_drawer);
        // findViewById returns null if the layout has no menu drawer, and the highlight is skipped
        // in that case.
        if (menuDrawerView != null) {
            final MenuView menuView = (MenuView) menuDrawerView;
            menuView.setSelectedImage(NavigationAction.BUS);
        }
    }

    @Override
    public void onDepartureArrivalTapped(final PointOfInterest pointOfInterest) {
        final Intent intent = new Intent(this, MapsActivity.class );
        // The point is sent as JSON under the key that MapsActivity reads.
        intent.putExtra(MapsActivity.POI_PARM, new Gson().toJson(pointOfInterest));
        startActivity(intent);
    }
    @Override
    protected boolean shouldNavigate(final NavigationAction navigationAction) {
        // Example: a NavigationEvent whose action maps to BusRouteDetailActivity makes this return
        // false, so BaseActivity.onEvent starts nothing.
        return !(getClass() == navigationAction.getActivityClass());
    }


}
