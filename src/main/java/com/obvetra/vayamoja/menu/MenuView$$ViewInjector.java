/*
 * Binds MenuView's annotated fields to child views and clears them again. The ButterKnife.inject
 * call in MenuView runs inject, which looks up each id through the finder, casts the result to the
 * field's declared widget type and assigns it; reset sets the same eighteen fields back to null.
 * Both methods must list the same fields and ids as MenuView's @InjectView annotations, or a field
 * is left unbound or never cleared.
 */
package com.obvetra.vayamoja.menu;

import android.view.View;

import butterknife.ButterKnife;

import com.obvetra.vayamoja.R;

public class MenuView$$ViewInjector {
  /**
   * Does one lookup and cast per field in a fixed order; the first id that is absent makes
   * findRequiredView throw, so later fields stay unassigned. The source searched here is the
   * inflated MenuView itself.
   */
  public static void inject(ButterKnife.Finder finder, final com.obvetra.vayamoja.menu.MenuView target, Object source) {
    View view;
    // The quoted text only names the field in the error raised when the id is absent; it plays no
    // part in the lookup.
    view = finder.findRequiredView(source, R.id.menu_username, "field 'menuUsername'");
    // The cast throws ClassCastException if the layout puts a different widget type under this id.
    target.menuUsername = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.llNotifications, "field 'llNotifications'");
    target.llNotifications = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llAboutTheFestival, "field 'llAboutTheFestival'");
    target.llAboutTheFestival = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tvVersion, "field 'tvVersion'");
    target.tvVersion = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.llGettingStarted, "field 'llGettingStarted'");
    target.llGettingStarted = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llPoi, "field 'llPoi'");
    target.llPoi = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llRoadClosures, "field 'llRoadClosures'");
    target.llRoadClosures = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llEvent, "field 'llEvent'");
    target.llEvent = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llBusSched, "field 'llBusSched'");
    target.llBusSched = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llFareCalc, "field 'llFareCalc'");
    target.llFareCalc = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ivGettingStarted, "field 'ivGettingStarted'");
    target.ivGettingStarted = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ivPoi, "field 'ivPoi'");
    target.ivPoi = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ivRoadClosures, "field 'ivRoadClosures'");
    target.ivRoadClosures = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ivEvents, "field 'ivEvents'");
    target.ivEvents = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ivBusSched, "field 'ivBusSched'");
    target.ivBusSched = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ivFareCalc, "field 'ivFareCalc'");
    target.ivFareCalc = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ivNotifications, "field 'ivNotifications'");
    target.ivNotifications = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ivAbout, "field 'ivAbout'");
    target.ivAbout = (android.widget.ImageView) view;
  }

  /**
   * Nulls every field that inject set, dropping the view references; setSelectedImage or any click
   * listener would then hit null fields until inject runs again.
   */
  public static void reset(com.obvetra.vayamoja.menu.MenuView target) {
    target.menuUsername = null;
    target.llNotifications = null;
    target.llAboutTheFestival = null;
    target.tvVersion = null;
    target.llGettingStarted = null;
    target.llPoi = null;
    target.llRoadClosures = null;
    target.llEvent = null;
    target.llBusSched = null;
    target.llFareCalc = null;
    target.ivGettingStarted = null;
    target.ivPoi = null;
    target.ivRoadClosures = null;
    target.ivEvents = null;
    target.ivBusSched = null;
    target.ivFareCalc = null;
    target.ivNotifications = null;
    target.ivAbout = null;
  }
}
