/*
 * Registers a device for push by posting a hand-built JSON object with the user guid, platform,
 * handle and tags to the notification endpoint under the service_url string resource. The value
 * post returns is discarded, so success means only that no exception was thrown.
 */
package com.obvetra.vayamoja.dependency;

import android.content.Context;

import com.obvetra.vayamoja.R;
import com.obvetra.vayamoja.ServiceClient;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the other services, no device details are attached to this request; only the user guid.
 */
public class NotificationServiceDefault extends ServiceBase {

    private final Context context;
    private final ServiceClient serviceClient;

    public NotificationServiceDefault(ServiceClient serviceClient, Context context) {
        this.serviceClient = serviceClient;
        this.context = context;
    }


    public void registerDevice(String guid, String platform, String handle, List<String> tags) throws IOException {

        JSONObject js = new JSONObject();
        try {

            js.put("UserGuid", guid);
            js.put("Platform", platform);
            js.put("Handle", handle);
            // Tags go out as a JSON array. If any put throws, the fields not yet added are missing
            // from the posted body.
            js.put("Tags", new JSONArray(tags));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String servicePath = context.getString(R.string.service_url) + "/Notification.Svc/registerdeviceforpush/";
        serviceClient.post(servicePath, js.toString());
    }
}
