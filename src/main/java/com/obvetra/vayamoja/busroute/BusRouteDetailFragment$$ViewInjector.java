/*
 * Binds the six view fields of BusRouteDetailFragment to views looked up by id in a source, and
 * clears them again. The fragment reaches these two methods through ButterKnife.inject in
 * onCreateView and ButterKnife.reset in onDestroyView.
 */
package com.obvetra.vayamoja.busroute;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvetra.vayamoja.R;

public class BusRouteDetailFragment$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing any of the six ids fails here at injection time.
   * The string names the field in that failure message.
   */
  public static void inject(ButterKnife.Finder finder, final com.obvetra.vayamoja.busroute.BusRouteDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvBusRouteCode, "field 'tvBusRouteCode'");
    target.tvBusRouteCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvBusRouteDescription, "field 'tvBusRouteDescription'");
    target.tvBusRouteDescription = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvDepartureName, "field 'tvDepartureName'");
    target.tvDepartureName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvArrivalName, "field 'tvArrivalName'");
    target.tvArrivalName = (TextView) view;
    view = finder.findRequiredView(source, R.id.llScheduleDetail, "field 'llScheduleDetail'");
    target.llScheduleDetail = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lvSchedules, "field 'lvSchedules'");
    target.lvSchedules = (ListView) view;
  }

  /**
   * Nulls every bound field so the fragment keeps no reference to a destroyed view hierarchy. Code
   * that touches these fields afterwards sees null.
   */
  public static void reset(com.obvetra.vayamoja.busroute.BusRouteDetailFragment target) {
    target.tvBusRouteCode = null;
    target.tvBusRouteDescription = null;
    target.tvDepartureName = null;
    target.tvArrivalName = null;
    target.llScheduleDetail = null;
    target.lvSchedules = null;
  }
}
