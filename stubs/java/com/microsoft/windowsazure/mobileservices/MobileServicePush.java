/*
 * Stand-in for Azure Mobile Services, which no registry serves (see README): registers a push
 * handle and its tags with the mobile service by posting them to its push/registrations address.
 */
package com.microsoft.windowsazure.mobileservices;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class MobileServicePush {
    private final URL appUrl;

    MobileServicePush(URL appUrl) {
        this.appUrl = appUrl;
    }

    public void register(String handle, String[] tags) throws Exception {
        JSONObject registration = new JSONObject();
        registration.put("platform", "gcm");
        registration.put("deviceId", handle);
        registration.put("tags", new JSONArray(Arrays.asList(tags)));

        HttpURLConnection connection = (HttpURLConnection) new URL(appUrl + "/push/registrations").openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(registration.toString().getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("Registration failed: " + connection.getResponseCode());
            }
        } finally {
            connection.disconnect();
        }
    }
}
