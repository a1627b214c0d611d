/*
 * Binds the three annotated view fields of BusRouteDetailActivity from its layout, and clears them
 * again.
 */
package com.obvetra.vayamoja.busroute;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.menu.MenuView;

public class BusRouteDetailActivity$$ViewInjector {
  /**
   * Each lookup is required, so a missing id fails with the quoted field description. Each view
   * found is cast to its field's type.
   */
  public static void inject(ButterKnife.Finder finder, final BusRouteDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentFrame, "field 'contentFrame'");
    target.contentFrame = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.menu_drawer, "field 'menuDrawer'");
    target.menuDrawer = (MenuView) view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = (DrawerLayout) view;
  }

  /**
   * Nulls the fields so the views are no longer referenced.
   */
  public static void reset(BusRouteDetailActivity target) {
    target.contentFrame = null;
    target.menuDrawer = null;
    target.drawerLayout = null;
  }
}
