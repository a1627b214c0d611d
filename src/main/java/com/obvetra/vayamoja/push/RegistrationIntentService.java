/*
 * Fetches a GCM token on the IntentService worker thread. It then registers the token with the
 * device repository under the tags "android" and "all", plus the device guid when one is known.
 * Any failure while getting the token is logged and dropped.
 */
package com.obvetra.vayamoja.push;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.obvetra.vayamoja.DependencyFactory;
import com.obvetra.vayamoja.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // The sender id comes from the googleProjectNumber string resource. getToken blocks,
            // which is why this runs on the worker thread rather than the main thread.
            String token = instanceID.getToken(getString(R.string.googleProjectNumber), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.i(TAG, "GCM Registration Token received");
            sendRegistrationToServer(token);
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
        }

    }

    private void sendRegistrationToServer(String token) {
        List<String> tags = new ArrayList<>();
        tags.add("android");
        tags.add("all");
        String guid = DependencyFactory.getInstance(this).getDeviceRepository().deviceGuid();
        if (guid != null){
            // Example: guid "abc" gives the tags [android, all, abc], while a null guid leaves
            // just [android, all].
            tags.add(guid);
        }
        try {
            // The guid may still be null here and is passed through unchanged.
            DependencyFactory.getInstance(this).getDeviceRepository().registerDeviceForPush(guid, "gcm", token, tags);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
