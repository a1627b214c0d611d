/*
 * Fetches events from the event endpoint under the service_url string resource. The epoch
 * parameter passes through ServiceBase's setDeviceDetails with the device repository, is
 * serialised by Gson and posted through ServiceClient. The reply is parsed into GetEventResponse,
 * whose event list is returned.
 */
package com.obvetra.vayamoja.dependency;

import android.content.Context;

import com.google.gson.Gson;
import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.ServiceClient;
import com.obvetra.vayamoja.dataaccess.gateway.EventService;
import com.obvetra.vayamoja.model.EpochParameter;
import com.obvetra.vayamoja.model.EventWithPointOfInterest;
import com.obvetra.vayamoja.model.GetEventResponse;
import com.obvetra.vayamoja.repository.DeviceRepository;

import java.io.IOException;
import java.util.List;

public class EventServiceDefault extends ServiceBase implements EventService {

    private final Context context;
    private final ServiceClient serviceClient;
    private final DeviceRepository deviceRepo;

    public EventServiceDefault(ServiceClient serviceClient, Context context, DeviceRepository deviceRepository) {
        this.serviceClient = serviceClient;
        this.context = context;
        this.deviceRepo = deviceRepository;
    }

    @Override
    public List<EventWithPointOfInterest> getEvents(EpochParameter epochParameter) throws IOException {
        Gson g = new Gson();

        String servicePath = context.getString(R.string.service_url) + "/event.svc/event/";
        // This must come before toJson so the posted body reflects what setDeviceDetails set. The
        // result is cast back to EpochParameter.
        epochParameter = (EpochParameter) setDeviceDetails(deviceRepo, epochParameter);
        String getEventResponse = serviceClient.post(servicePath, g.toJson(epochParameter));
        GetEventResponse response = g.fromJson(getEventResponse, GetEventResponse.class);
        return response.getEvents();
    }
}
