/*
 * Fetches news feeds by posting the epoch parameter as Gson JSON to the newsfeed endpoint under
 * the service_url string resource. Before that, the parameter passes through ServiceBase's
 * setDeviceDetails with the device repository. The feed list is then returned from the parsed
 * GetNewsFeedServiceResult.
 */
package com.obvetra.vayamoja.dependency;

import android.content.Context;

import com.google.gson.Gson;
import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.ServiceClient;
import com.obvetra.vayamoja.dataaccess.gateway.NewsFeedService;
import com.obvetra.vayamoja.model.EpochParameter;
import com.obvetra.vayamoja.model.GetNewsFeedServiceResult;
import com.obvetra.vayamoja.model.NewsFeed;
import com.obvetra.vayamoja.repository.DeviceRepository;

import java.io.IOException;
import java.util.List;

public class NewsFeedServiceDefault extends ServiceBase implements NewsFeedService {

    private final Context context;
    private final ServiceClient serviceClient;
    private final DeviceRepository deviceRepo;

    public NewsFeedServiceDefault(ServiceClient serviceClient, Context context, DeviceRepository deviceRepository) {
        this.serviceClient = serviceClient;
        this.context = context;
        this.deviceRepo = deviceRepository;
    }

    @Override
    public List<NewsFeed> getNewsFeeds(EpochParameter lastUpdated) throws IOException {
        Gson g = new Gson();
        // This runs before serialisation so its changes are in the body. The result is cast back
        // to EpochParameter, and any other type would throw ClassCastException.
        lastUpdated = (EpochParameter) setDeviceDetails(deviceRepo, lastUpdated);
        final String servicePath = context.getString(R.string.service_url) + "/newsfeed.svc/newsfeeds/";
        String getNewsFeedsResponse = serviceClient.post(servicePath, g.toJson(lastUpdated));
        GetNewsFeedServiceResult response = g.fromJson(getNewsFeedsResponse, GetNewsFeedServiceResult.class);
        return response.getNewsFeeds();
    }
}
