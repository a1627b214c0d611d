/*
 * Hosts the bus route list. It sets up the drawer with an action bar toggle, places a
 * BusRouteListFragment in contentFrame with the intent extras as its arguments, and highlights the
 * bus entry of the side menu on resume. When the fragment reports a selected route, the route is
 * serialized with Gson and sent to BusRouteDetailActivity under
 * BusRouteDetailFragment.BUSROUTE_PARM.
 */
package com.obvetra.vayamoja.busroute;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.obvetra.vayamoja.BaseActivity;
import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.menu.MenuView;
import com.obvetra.vayamoja.model.BusRoute;
import com.obvetra.vayamoja.pubsub.NavigationAction;

public class BusRouteListActivity extends BaseActivity implements BusRouteListFragment.BusRouteListFragmentInteractionListener {
    @InjectView(R.id.drawer_layout)
    public DrawerLayout drawerLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.root_single_fragment_activity);

        ButterKnife.inject(this);

        // Needs drawerLayout, so it must follow ButterKnife.inject.
        setupActionBarToggle(drawerLayout);
        
        Bundle b = getIntent().getExtras();
        BusRouteListFragment busFragment = new BusRouteListFragment();
        // Forwards the extras so that a FILTER_VALUE extra, when present, reaches the fragment.
        // Null extras leave the fragment without arguments, which means no filter.
        busFragment.setArguments(b);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentFrame, busFragment)
                .commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();

        View view = findViewById(R.id.menu_drawer);
        // The layout may lack a menu drawer view, so the bus highlight is applied only when one is
        // found.
        if (view != null) {
            MenuView menu = (MenuView) view;
            menu.setSelectedImage(NavigationAction.BUS);
        }
    }

    @Override
    public void onBusRouteSelected(BusRoute route) {
        Gson gson = new Gson();
        Intent busRouteDetail = new Intent(this, BusRouteDetailActivity.class);
        busRouteDetail.putExtra(BusRouteDetailFragment.BUSROUTE_PARM, gson.toJson(route));
        startActivity(busRouteDetail);
    }
}
