/*
 * Fills NewsFeedMasterActivityFragment's progress bar, notifications list and no-results text with
 * the views that have matching ids in the given source, and sets them back to null in reset. Each
 * lookup is required, so a layout that lacks one of these ids fails at bind time instead of later
 * at first use.
 */
package com.obvetra.vayamoja.newsfeed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvetra.vayamoja.R;

public class NewsFeedMasterActivityFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, NewsFeedMasterActivityFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pbNewsFeed, "field 'pbNewsFeed'");
        target.pbNewsFeed = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.rvNotifications, "field 'rvNotifications'");
        target.rvNotifications = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.tvNoResultsNotifications, "field 'tvNoResultsNotifications'");
        target.tvNoResultsNotifications = (TextView) view;
    }

    public static void reset(NewsFeedMasterActivityFragment target) {
        target.pbNewsFeed = null;
        target.rvNotifications = null;
        target.tvNoResultsNotifications = null;
    }
}
