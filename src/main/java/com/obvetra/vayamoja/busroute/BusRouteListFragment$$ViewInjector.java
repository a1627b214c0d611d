/*
 * Binds BusRouteListFragment's route list, progress bar and no-results text to views found by id
 * in the inflated layout, and nulls them on reset. Every lookup is required, so a layout missing
 * any of the three ids fails at injection rather than later.
 */
package com.obvetra.vayamoja.busroute;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvetra.vayamoja.R;

public class BusRouteListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obvetra.vayamoja.busroute.BusRouteListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvBusRoutes, "field 'lvBusRoutes'");
    target.lvBusRoutes = (ListView) view;
    view = finder.findRequiredView(source, R.id.pbBusRouteList, "field 'pbBusRouteList'");
    target.pbBusRouteList = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.tvNoResults, "field 'tvNoResults'");
    target.tvNoResults = (TextView) view;
  }

  /**
   * Reached from the fragment's onDestroyView.
   */
  public static void reset(com.obvetra.vayamoja.busroute.BusRouteListFragment target) {
    target.lvBusRoutes = null;
    target.pbBusRouteList = null;
    target.tvNoResults = null;
  }
}
