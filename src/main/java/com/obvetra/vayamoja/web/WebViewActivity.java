/*
 * Hosts a single web fragment inside a drawer layout and marks the matching drawer menu entry.
 * onCreate inflates the layout, binds the drawer, wires the action bar toggle and hands the intent
 * extras unchanged to a new fragment in contentFrame. Each time the activity resumes, onResume
 * compares the extras' WEBURL value against two string resources and highlights FARE, ABOUT or
 * ROADCLOSURE.
 */
package com.obvetra.vayamoja.web;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obvetra.vayamoja.BaseActivity;
import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.menu.MenuView;
import com.obvetra.vayamoja.pubsub.NavigationAction;

/**
 * Main activity for generic Web views
 *
 */
public class WebViewActivity extends BaseActivity {

    @InjectView(R.id.drawer_layout) public DrawerLayout drawerLayout;
    /**
     * Sets up the drawer and hosts the web fragment with the intent's extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_single_fragment_activity);
        // Binding must come after setContentView so drawer_layout exists, and before
        // setupActionBarToggle, which receives the bound drawer.
        ButterKnife.inject(this);
        setupActionBarToggle(drawerLayout);
        Bundle bundle = getIntent().getExtras();
        WebViewActivityFragment webFrag = new WebViewActivityFragment();
        // The fragment reads WEBURL and WEBURLTITLE from these arguments in onCreateView.
        webFrag.setArguments(bundle);
        // replace rather than add, so whatever fragment is already in contentFrame is removed
        // first.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, webFrag).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        View menuDrawer = findViewById(R.id.menu_drawer);
        Bundle bundle = getIntent().getExtras();
        // The highlight step is skipped when the layout has no menu_drawer or the intent carries
        // no extras.
        if (menuDrawer != null && bundle != null) {
            MenuView mv = (MenuView) menuDrawer;
            // For example, a WEBURL equal to the fare_calc string selects FARE. Every URL matching
            // neither resource falls through to ROADCLOSURE.
            if (bundle.getString(WebViewActivityFragment.WEBURL).equals(getString(R.string.fare_calc))) {
                mv.setSelectedImage(NavigationAction.FARE);
            } else if (bundle.getString(WebViewActivityFragment.WEBURL).equals(getString(R.string.about_url))) {
                mv.setSelectedImage(NavigationAction.ABOUT);
            } else {
                mv.setSelectedImage(NavigationAction.ROADCLOSURE);
            }
        }
    }
}
