/*
 * Maps each navigation choice to the Activity class that shows it, which callers read through
 * getActivityClass. FARE, ABOUT and ROADCLOSURE all map to WebViewActivity, so the class alone
 * cannot tell those three apart, and the action itself has to travel with it, as NavigationEvent
 * does.
 */
package com.obvetra.vayamoja.pubsub;

import com.obvetra.vayamoja.busroute.BusRouteListActivity;
import com.obvetra.vayamoja.event.EventMasterActivity;
import com.obvetra.vayamoja.gettingstarted.GettingStartedActivity;
import com.obvetra.vayamoja.map.MapsActivity;
import com.obvetra.vayamoja.newsfeed.NewsFeedMasterActivity;
import com.obvetra.vayamoja.web.WebViewActivity;

public enum NavigationAction {
  FARE(WebViewActivity.class),
  POI(MapsActivity.class),
  EVENTS(EventMasterActivity.class),
  ABOUT(WebViewActivity.class),
  GETTINGSTARTED(GettingStartedActivity.class),
  ROADCLOSURE(WebViewActivity.class),
  NOTIFICATIONS(NewsFeedMasterActivity.class),
  BUS(BusRouteListActivity.class);

  private Class activityClazz;

  private NavigationAction(Class activityClazz) {
    this.activityClazz = activityClazz;
  }

  public Class getActivityClass() {
    return activityClazz;
  }
}
