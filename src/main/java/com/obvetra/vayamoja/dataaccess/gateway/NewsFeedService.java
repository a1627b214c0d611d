/*
 * Declares fetching news feeds from the server, given an epoch parameter for the last update.
 */
package com.obvetra.vayamoja.dataaccess.gateway;

import com.obvetra.vayamoja.model.EpochParameter;
import com.obvetra.vayamoja.model.NewsFeed;

import java.io.IOException;
import java.util.List;

public interface NewsFeedService {
    public List<NewsFeed> getNewsFeeds(EpochParameter lastUpdated) throws IOException;
}
