/*
 * Binds the fragment's wvGeneric WebView and pbWebview ProgressBar to their ids within the source
 * view. Reset nulls both fields, so the fragment keeps no references to views after they are
 * released.
 */
package com.obvetra.vayamoja.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.obvetra.vayamoja.R;

public class WebViewActivityFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, WebViewActivityFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wvGeneric, "field 'wvGeneric'");
    target.wvGeneric = (WebView) view;
    view = finder.findRequiredView(source, R.id.pbWebview, "field 'pbWebview'");
    target.pbWebview = (ProgressBar) view;
  }

  public static void reset(WebViewActivityFragment target) {
    target.wvGeneric = null;
    target.pbWebview = null;
  }
}
