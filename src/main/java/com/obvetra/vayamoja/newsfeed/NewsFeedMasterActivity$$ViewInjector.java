/*
 * Fills NewsFeedMasterActivity's content frame, menu drawer and drawer layout with the views that
 * have matching ids in the given source, and sets them back to null in reset. findRequiredView
 * receives each field's name so that the error raised for a missing id can say which field it was.
 */
package com.obvetra.vayamoja.newsfeed;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.menu.MenuView;

public class NewsFeedMasterActivity$$ViewInjector {
    /**
     * The order of lookups does not matter; each view is cast to the field's declared type, so a
     * view of another class fails at that cast.
     */
    public static void inject(ButterKnife.Finder finder, NewsFeedMasterActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.contentFrame, "field 'contentFrame'");
        target.contentFrame = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.menu_drawer, "field 'menuDrawer'");
        target.menuDrawer = (MenuView) view;
        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
        target.drawerLayout = (DrawerLayout) view;
    }

    /**
     * Drops the references so the activity no longer holds its views.
     */
    public static void reset(NewsFeedMasterActivity target) {
        target.contentFrame = null;
        target.menuDrawer = null;
        target.drawerLayout = null;
    }
}
