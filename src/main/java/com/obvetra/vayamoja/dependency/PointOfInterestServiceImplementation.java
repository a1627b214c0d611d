/*
 * Fetches point-of-interest types and points of interest from a remote map service over JSON. Each
 * call builds a URL from the service_url string resource, posts a JSON body through the shared
 * ServiceClient and parses the reply with Gson. A response code other than 1 is turned into an
 * IOException carrying the server's description. For point lookups, device details are stamped
 * onto the request through the inherited ServiceBase helper before it is serialized.
 */
package com.obvetra.vayamoja.dependency;

import android.content.Context;

import com.google.gson.Gson;
import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.ServiceClient;
import com.obvetra.vayamoja.dataaccess.gateway.PoiService;
import com.obvetra.vayamoja.model.GetPointOfInterestRequest;
import com.obvetra.vayamoja.model.GetPointOfInterestResponse;
import com.obvetra.vayamoja.model.GetPointOfInterestTypesResponse;
import com.obvetra.vayamoja.model.PointOfInterest;
import com.obvetra.vayamoja.model.PointOfInterestType;
import com.obvetra.vayamoja.repository.DeviceRepository;

import java.io.IOException;
import java.util.List;

/**
 * PoiService backed by HTTP posts. The Context is held only to read the service_url string
 * resource.
 */
public class PointOfInterestServiceImplementation extends ServiceBase implements PoiService
{
    private final ServiceClient serviceClient;
    private final Context context;
    /**
     * Supplies the device GUID that is stamped onto outgoing requests.
     */
    private final DeviceRepository deviceRepo;

    public PointOfInterestServiceImplementation(ServiceClient serviceClient, Context context, DeviceRepository deviceRepository)
    {
        this.serviceClient = serviceClient;
        this.context= context;
        this.deviceRepo = deviceRepository;
    }

    /**
     * Posts an empty JSON object and returns the type list from the parsed reply.
     */
    public List<PointOfInterestType> getPointsOfInterestTypes() throws IOException
    {
        String servicePath = context.getString(R.string.service_url) + "/map.svc/types/";
        // The types endpoint needs no parameters, so the body is the literal empty object.
        String getTypesResponse = serviceClient.post(servicePath, "{}");

        Gson gson = new Gson();

        GetPointOfInterestTypesResponse response = gson.fromJson(getTypesResponse, GetPointOfInterestTypesResponse.class);

        // A response code of 1 is the only value treated as success; any other code raises an
        // IOException with the server's description string as its message.
        if (response.getResponseCode() != 1)
        {
            throw new IOException(response.getDescriptionString());
        }

        return response.getPointOfInterestTypeList();
    }

    public List<PointOfInterest> getPointsOfInterest(GetPointOfInterestRequest request) throws IOException
    {

        Gson gson = new Gson();

        // Device details and the user GUID are written onto the caller's own request object before
        // it is serialized.
        // The cast holds because setDeviceDetails returns the same object it was given.
        GetPointOfInterestRequest poiRequest = (GetPointOfInterestRequest) setDeviceDetails(deviceRepo, request);

        // Same base URL as the types call, on the poi path.
        String servicePath = context.getString(R.string.service_url) + "/map.svc/poi/";

        String getPoiResponse = serviceClient.post(servicePath, gson.toJson(poiRequest));

        GetPointOfInterestResponse response = gson.fromJson(getPoiResponse, GetPointOfInterestResponse.class);

        if (response.getResponseCode() != 1)
        {
            throw new IOException(response.getDescriptionString());
        }

        return response.getPointOfInterestList();
    }
}
