/*
 * Declares loading of news feeds, given an int lastUpdated value.
 */
package com.obvetra.vayamoja.repository;

import com.obvetra.vayamoja.model.NewsFeed;

import java.io.IOException;
import java.util.List;

public interface NewsFeedRepository {
    List<NewsFeed> getNewsFeeds(int lastUpdated) throws IOException;
}
