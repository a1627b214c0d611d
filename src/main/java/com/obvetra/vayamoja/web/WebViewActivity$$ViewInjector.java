/*
 * Binds the activity's drawerLayout field to the view with id drawer_layout, reached through the
 * given finder and source; reset sets that field back to null.
 */
package com.obvetra.vayamoja.web;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.obvetra.vayamoja.R;

public class WebViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, WebViewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = (DrawerLayout) view;
  }

  public static void reset(WebViewActivity target) {
    target.drawerLayout = null;
  }
}
