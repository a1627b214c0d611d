/*
 * Activity that shows the news feed inside a navigation drawer. onCreate sets the single-fragment
 * layout, binds the content frame, menu drawer and drawer layout, wires the action-bar toggle to
 * the drawer, and puts a NewsFeedMasterActivityFragment into the content frame, passing along the
 * launching intent's extras. The settings menu item is consumed here, and every other item goes to
 * BaseActivity.
 */
package com.obvetra.vayamoja.newsfeed;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obvetra.vayamoja.BaseActivity;
import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.menu.MenuView;

public class NewsFeedMasterActivity extends BaseActivity {

    @InjectView(R.id.contentFrame) FrameLayout contentFrame;
    @InjectView(R.id.menu_drawer) MenuView menuDrawer;
    @InjectView(R.id.drawer_layout) DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.root_single_fragment_activity);
        // Must follow setContentView, because binding looks the ids up in the layout that has just
        // been set.
        ButterKnife.inject(this);

        setupActionBarToggle(drawerLayout);
        // May be null when the intent has no extras; the fragment then has null arguments.
        Bundle extras = getIntent().getExtras();

        NewsFeedMasterActivityFragment fragment = new NewsFeedMasterActivityFragment();
        fragment.setArguments(extras);

        // replace rather than add, so the frame holds only this fragment after the transaction
        // commits.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentFrame, fragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true marks the settings item as handled, although nothing else is done for
            // it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
