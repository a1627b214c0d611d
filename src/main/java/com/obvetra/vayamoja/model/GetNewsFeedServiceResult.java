/*
 * Response with the inherited Code and Description plus a NewsFeeds list, reachable both as a
 * public field and through a getter.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetNewsFeedServiceResult extends BaseResponse {
    @SerializedName("NewsFeeds")
    public List<NewsFeed> NewsFeeds;

    public List<NewsFeed> getNewsFeeds() {
        return NewsFeeds;
    }
}
