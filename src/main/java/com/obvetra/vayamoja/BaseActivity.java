/*
 * Base screen that routes NavigationEvent messages from the default EventBus to new activities. It
 * registers for events only between onResume and onPause, so only the foreground screen reacts.
 * onEvent closes the drawer, asks the shouldNavigate hook, then starts the target activity.
 * Subclasses override closeDrawer, shouldNavigate and setupActionBarToggle. isActive reports
 * whether the screen is between onStart and onStop.
 */
package com.obvetra.vayamoja;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;

import com.obvetra.vayamoja.pubsub.NavigationAction;
import com.obvetra.vayamoja.pubsub.NavigationEvent;

import de.greenrobot.event.EventBus;

import net.hockeyapp.android.CrashManager;

public class BaseActivity extends AppCompatActivity{

    protected EventBus eventBus;
    private boolean isActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        eventBus = EventBus.getDefault();
    }

    protected void closeDrawer(){

    }

    public void onEvent(NavigationEvent event){
        closeDrawer();
        NavigationAction navigationAction = event.getNavigationAction();
        // The intent is built before the shouldNavigate check, so it is simply dropped when
        // navigation is refused.
        final Intent navigationIntent = new Intent(this, navigationAction.getActivityClass());
        if(shouldNavigate(navigationAction)) {
            if(event.getBundle() != null){
                navigationIntent.putExtras(event.getBundle());
            }
            // POI goes back up to the target with navigateUpTo. Every other action clears the
            // activities above the target and starts it after a 200 ms delay.
            if(navigationAction == NavigationAction.POI){
               navigateUpTo(navigationIntent);
            }else{
                navigationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(navigationIntent);
                    }
                }, 200);
            }
        }


    }

    protected boolean shouldNavigate(NavigationAction navigationAction) {
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        eventBus.register(this);
        // Crash reporting registers only when the boolean resource is true.
        if(getResources().getBoolean(R.bool.shouldIncludeHockey)) {
            CrashManager.register(this, getString(R.string.hockeyappid));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     *  override this if you are on a screen with the menu...
     *
     * */
    protected void setupActionBarToggle(DrawerLayout initDrawerLayout) {

    }

    protected boolean isActive() {
        return isActive;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This is set here and cleared in onStop, so isActive is false while the screen is hidden.
        isActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }
}
