/*
 * Screen that hosts the events list fragment inside a navigation drawer. It opens the detail
 * screen for a chosen event by passing the event as JSON. The intent extras are forwarded to the
 * list fragment as its arguments. In onResume the events entry in the drawer menu is marked as
 * selected.
 */
package com.obvetra.vayamoja.event;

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
import com.obvetra.vayamoja.model.EventWithPointOfInterest;
import com.obvetra.vayamoja.pubsub.NavigationAction;

public class EventMasterActivity extends BaseActivity implements EventMasterFragment.FragmentInteractionListener
{
    /**
     * Public so the generated injector can assign it.
     */
    @InjectView(R.id.drawer_layout) public DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_single_fragment_activity);
        ButterKnife.inject(this);
        // Must follow ButterKnife.inject, since drawerLayout is null until binding.
        setupActionBarToggle(drawerLayout);

        Bundle bundle = getIntent().getExtras();
        EventMasterFragment eventsFragment = new EventMasterFragment();
        eventsFragment.setArguments(bundle);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.contentFrame, eventsFragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;
        int id = item.getItemId();

        // Settings is consumed without action. Everything else, including the drawer toggle, goes
        // to the base class.
        if (id == R.id.action_settings)
        {
            result = true;
        }
        else
        {
            result = super.onOptionsItemSelected(item);
        }

        return result;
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
     * Serializes the selected event under EVENT_PARM, which is the key EventDetailFragment parses
     * after EventDetailActivity forwards its extras.
     */
    @Override
    public void onVayaEventSelected(EventWithPointOfInterest eventWithPointOfInterest)
    {
        Gson gson = new Gson();

        Intent intent = new Intent(this, EventDetailActivity.class);
        intent.putExtra(EventDetailFragment.EVENT_PARM, gson.toJson(eventWithPointOfInterest));
        startActivity(intent);
    }

    /**
     * Returns false only when the menu target is this same activity class.
     */
    @Override
    protected boolean shouldNavigate(NavigationAction navigationAction)
    {
        return getClass() != navigationAction.getActivityClass();
    }
}
