/*
 * Fragment that loads news items and lists them. onCreateView inflates and binds the layout, gives
 * the RecyclerView a vertical linear layout manager and starts a load. GetNewsFeed fetches from
 * the news-feed repository on a background thread and wraps either the list or an IOException in
 * an AsyncResult. onPostExecute then runs on the main thread and, if the fragment is still active,
 * hides the progress bar and shows either the no-results text, a NewsFeedAdapter over the list, or
 * the error message in a Crouton alert. onDestroyView clears the bound views so that no stale
 * references outlive the view.
 */
package com.obvetra.vayamoja.newsfeed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obvetra.vayamoja.AsyncResult;
import com.obvetra.vayamoja.BaseFragment;
import com.obvetra.vayamoja.DependencyFactory;
import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.TaskHelper;
import com.obvetra.vayamoja.model.NewsFeed;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.IOException;
import java.util.List;

public class NewsFeedMasterActivityFragment extends BaseFragment {

    @InjectView(R.id.rvNotifications) RecyclerView rvNotifications;
    @InjectView(R.id.tvNoResultsNotifications) TextView tvNoResultsNotifications;
    @InjectView(R.id.pbNewsFeed) ProgressBar pbNewsFeed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_feed_master, container, false);
        ButterKnife.inject(this, rootView);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rvNotifications.setLayoutManager(llm);

        // Runs every time the view is created, so the feed is fetched again when the fragment's
        // view is rebuilt.
        getNewsFeed();
        return rootView;
    }

    private void getNewsFeed() {
        // Loading state: progress shown and the empty message hidden until a result arrives.
        pbNewsFeed.setVisibility(View.VISIBLE);
        tvNoResultsNotifications.setVisibility(View.GONE);

        TaskHelper.execute(new GetNewsFeed());
    }

    private class GetNewsFeed extends AsyncTask<Void, Integer, AsyncResult<List<NewsFeed>>> {
        public GetNewsFeed() {}

        @Override
        protected AsyncResult<List<NewsFeed>> doInBackground(Void... params) {
            AsyncResult<List<NewsFeed>> result;

            try {
                // Runs off the main thread; only IOException is caught here, so any other
                // exception from the repository is not turned into an AsyncResult.
                List<NewsFeed> newsFeedList = DependencyFactory.getInstance(getActivity()).getNewsFeedRepository().getNewsFeeds(0);
                result =  new AsyncResult<>(newsFeedList);

            } catch (IOException e) {
                e.printStackTrace();

                result = new AsyncResult<>(e);
            }

            return result;
        }

        protected void onPostExecute(AsyncResult<List<NewsFeed>> result) {
            // Views are touched only when isActive() returns true, because the result can arrive
            // after the view has been reset.
            if (isActive()) {
                // INVISIBLE instead of GONE, so the progress bar keeps its space in the layout.
                pbNewsFeed.setVisibility(View.INVISIBLE);

                if (result.getError() == null) {
                    List<NewsFeed> newsFeedList = result.getResult();

                    // An empty list shows the message and sets no adapter, so the RecyclerView
                    // keeps whatever adapter it already had, or none.
                    if (newsFeedList.size() == 0) {
                        tvNoResultsNotifications.setVisibility(View.VISIBLE);
                    } else {
                        rvNotifications.setAdapter(new NewsFeedAdapter(newsFeedList ,getActivity()));
                    }
                } else {
                    // The exception's own message is shown as the alert text.
                    Crouton.showText(getActivity(), result.getError().getMessage(), Style.ALERT);
                }

            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass teardown and sets the injected views to null, matching the
        // isActive() guard in onPostExecute.
        ButterKnife.reset(this);
    }
}
