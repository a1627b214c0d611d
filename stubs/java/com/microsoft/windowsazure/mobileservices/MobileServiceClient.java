/*
 * Stand-in for Azure Mobile Services, which no registry serves (see README): the client of one
 * mobile service, known by its address; the application key is not sent.
 */
package com.microsoft.windowsazure.mobileservices;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

public class MobileServiceClient {
    private final MobileServicePush push;

    public MobileServiceClient(String appUrl, String appKey, Context context) throws MalformedURLException {
        push = new MobileServicePush(new URL(appUrl));
    }

    public MobileServicePush getPush() {
        return push;
    }
}
