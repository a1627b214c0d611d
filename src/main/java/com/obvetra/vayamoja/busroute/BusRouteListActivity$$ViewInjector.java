/*
 * Binds BusRouteListActivity's drawerLayout field to the view with id drawer_layout, failing when
 * that id is missing, and sets it back to null on reset.
 */
package com.obvetra.vayamoja.busroute;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.obvetra.vayamoja.R;

public class BusRouteListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obvetra.vayamoja.busroute.BusRouteListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = (DrawerLayout) view;
  }

  public static void reset(com.obvetra.vayamoja.busroute.BusRouteListActivity target) {
    target.drawerLayout = null;
  }
}
