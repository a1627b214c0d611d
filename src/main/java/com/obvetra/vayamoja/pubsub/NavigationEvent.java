package com.obvetra.vayamoja.pubsub;

import android.os.Bundle;

// I am what they call a Event. Navigation is what i want
public class NavigationEvent {
  private final NavigationAction navigationAction;
  private final Bundle bundle;

  /**
   * With this constructor the bundle stays null, so callers of getBundle must handle a missing
   * bundle.
   */
  public NavigationEvent(NavigationAction navigationAction) {
    this.navigationAction = navigationAction;
    this.bundle = null;
  }
  public NavigationEvent(NavigationAction navigationAction, Bundle bundle) {
    this.navigationAction = navigationAction;
    this.bundle = bundle;
  }

  public NavigationAction getNavigationAction() {
    return navigationAction;
  }
  public Bundle getBundle() {
    return bundle;
  }
}
