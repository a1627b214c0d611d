/*
 * Binds and clears the drawer layout field of EventMasterActivity for ButterKnife. A missing
 * drawer_layout id makes findRequiredView throw.
 */
package com.obvetra.vayamoja.event;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.obvetra.vayamoja.R;

public class EventMasterActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final EventMasterActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
        target.drawerLayout = (DrawerLayout) view;
    }

    public static void reset(EventMasterActivity target)
    {
        target.drawerLayout = null;
    }
}
