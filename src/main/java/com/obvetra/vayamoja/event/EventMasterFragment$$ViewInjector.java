/*
 * Binds the fragment's no-results TextView. inject looks up R.id.tvNoResults in the given source
 * and stores it in the target's field, and reset clears that field again.
 */
package com.obvetra.vayamoja.event;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvetra.vayamoja.R;

public class EventMasterFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obvetra.vayamoja.event.EventMasterFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvNoResults, "field 'tvNoResults'");
    target.tvNoResults = (TextView) view;
  }

  public static void reset(com.obvetra.vayamoja.event.EventMasterFragment target) {
    target.tvNoResults = null;
  }
}
