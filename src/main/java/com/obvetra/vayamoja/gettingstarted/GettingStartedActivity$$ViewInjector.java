/*
 * Looks up the activity's content frame and drawer layout in the given source by id and assigns
 * them to the target's fields; reset sets both fields back to null. Each description names its
 * field and appears in the error ButterKnife raises when the view is absent.
 */
package com.obvetra.vayamoja.gettingstarted;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.obvetra.vayamoja.R;

public class GettingStartedActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obvetra.vayamoja.gettingstarted.GettingStartedActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentFrame, "field 'contentFrame'");
    target.contentFrame = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = (DrawerLayout) view;
  }

  public static void reset(com.obvetra.vayamoja.gettingstarted.GettingStartedActivity target) {
    target.contentFrame = null;
    target.drawerLayout = null;
  }
}
