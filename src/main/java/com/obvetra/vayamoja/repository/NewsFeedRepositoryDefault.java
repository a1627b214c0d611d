/*
 * Passes each news feed request straight to NewsFeedService with no cache in between, always
 * sending an EpochParameter of 0.
 */
package com.obvetra.vayamoja.repository;

import com.obvetra.vayamoja.dataaccess.gateway.NewsFeedService;
import com.obvetra.vayamoja.model.EpochParameter;
import com.obvetra.vayamoja.model.NewsFeed;

import java.io.IOException;
import java.util.List;

public class NewsFeedRepositoryDefault implements NewsFeedRepository {

    private final NewsFeedService newsFeedService;

    public NewsFeedRepositoryDefault(NewsFeedService newsFeedService) {
        this.newsFeedService = newsFeedService;
    }

    @Override
    public List<NewsFeed> getNewsFeeds(int lastUpdated) throws IOException {
        return newsFeedService.getNewsFeeds(new EpochParameter(0));
    }
}
