/*
 * Hosts GettingStartedFragment in a single-fragment layout with a navigation drawer. onCreate sets
 * the layout, binds the views, wires the drawer toggle and title, then places a new fragment into
 * contentFrame with this activity's intent extras as its arguments. onResume marks the
 * getting-started entry in the drawer menu when that view is present.
 */
package com.obvetra.vayamoja.gettingstarted;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obvetra.vayamoja.BaseActivity;
import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.menu.MenuView;
import com.obvetra.vayamoja.pubsub.NavigationAction;

public class GettingStartedActivity extends BaseActivity implements GettingStartedFragment.GettingStartedFragmentInteractionListener {

    @InjectView(R.id.contentFrame)
    FrameLayout contentFrame;

    @InjectView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    private boolean shouldCheck = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_single_fragment_activity);
        // Must follow setContentView so the ids resolve. drawerLayout is needed on the next line.
        ButterKnife.inject(this);

        setupActionBarToggle(drawerLayout);
        getSupportActionBar().setTitle(R.string.gettingstarted);

        Bundle bundle = this.getIntent().getExtras();

        GettingStartedFragment gettingStartedFragment = new GettingStartedFragment();
        // The bundle may be null when the intent has no extras.
        gettingStartedFragment.setArguments(bundle);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.contentFrame, gettingStartedFragment)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        View v = findViewById(R.id.menu_drawer);
        // The drawer menu view may be missing from the layout, so the selection is only set when
        // it is found.
        if (v != null) {
            MenuView menu = (MenuView) v;
            menu.setSelectedImage(NavigationAction.GETTINGSTARTED);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Finishes this activity and those below it with the same affinity, instead of returning
        // to an earlier screen.
        finishAffinity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
