/*
 * Stand-in for Google Cloud Messaging, which no registry serves (see README).
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    /** The scope of a token that lets a sender push messages to this app. */
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
