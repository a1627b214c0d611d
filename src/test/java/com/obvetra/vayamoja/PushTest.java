/*
 * Tests device identity, push registration bodies, and notifications built from GCM messages.
 * Registrations are read from backend() as JSON objects carrying a "Path", and registrationAt
 * picks one out by path. The tests cover DeviceRepository's first-user flag and guid, and the body
 * RegistrationIntentService sends. They also cover the notification CitRepGcmListenerService posts
 * and the library-handled registration and notification triggered by starting SearchableActivity
 * with Play services shadowed as present.
 */
package com.obvetra.vayamoja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;
import com.google.gson.JsonObject;
import com.obvetra.vayamoja.pubsub.VayaNotificationHandler;
import com.obvetra.vayamoja.push.CitRepGcmListenerService;
import com.obvetra.vayamoja.push.RegistrationIntentService;
import com.obvetra.vayamoja.repository.DeviceRepository;
import com.obvetra.vayamoja.search.SearchableActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushTest extends AppTest {

    private static ShadowNotificationManager notifications() {
        // Shadow of the application's NotificationManager, used to read posted notifications by
        // id.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static JsonObject registrationAt(String path) throws Exception {
        // Waits for a matching registration, then scans again; the loop keeps overwriting found,
        // so the last match is returned.
        waitFor(() -> backend().registrations().stream().anyMatch(r -> r.get("Path").getAsString().equals(path)));
        JsonObject found = null;
        for (JsonObject registration : backend().registrations()) {
            if (registration.get("Path").getAsString().equals(path)) {
                found = registration;
            }
        }
        return found;
    }

    private static void assertOpensSearch(Notification notification) {
        // The PendingIntent's shadow exposes the Intent saved when it was created.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SearchableActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void theDeviceIsNewOnceAndKeepsItsGuid() {
        DeviceRepository device = DependencyFactory.getInstance(RuntimeEnvironment.getApplication()).getDeviceRepository();
        assertTrue(device.isFirstTimeUser());
        // The first call consumes the flag, so a second call on the same repository returns false.
        assertFalse(device.isFirstTimeUser());
        String guid = device.deviceGuid();
        assertEquals(36, guid.length());
        // A fresh DeviceRepositoryDefault, given null as its second argument, returns the same
        // guid, so the value lives outside any one repository instance.
        assertEquals(guid, new DeviceRepositoryDefault(RuntimeEnvironment.getApplication(), null).deviceGuid());
    }

    @Test
    public void registrationSendsTheTokenWithTheDeviceTags() throws Exception {
        // handleIntent runs the service's work on the test thread; registrationAt then waits for
        // the request to be recorded.
        Robolectric.buildIntentService(RegistrationIntentService.class, new Intent()).handleIntent();
        JsonObject registration = registrationAt("/notification.svc/registerdeviceforpush/");
        String guid = DependencyFactory.getInstance(RuntimeEnvironment.getApplication()).getDeviceRepository().deviceGuid();
        assertEquals(guid, registration.get("UserGuid").getAsString());
        assertEquals("gcm", registration.get("Platform").getAsString());
        // The handle is the InstanceID id, then ":GCM:", then the number 123456789012.
        assertEquals(InstanceID.getInstance(RuntimeEnvironment.getApplication()).getId() + ":GCM:123456789012",
                registration.get("Handle").getAsString());
        // Tags are compared as serialized JSON, so the order "android", "all", guid is part of the
        // contract.
        assertEquals("[\"android\",\"all\",\"" + guid + "\"]", registration.get("Tags").toString());
    }

    @Test
    public void aGcmMessageShowsItsTextOpeningSearch() throws Exception {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "123456789012").putExtra("message", "Route T1 is delayed").putExtra("action", "unknown");
        // create() followed by startCommand delivers the message Intent as a started-service
        // command.
        Robolectric.buildService(CitRepGcmListenerService.class, message).create().startCommand(0, 1);
        waitFor(() -> notifications().size() == 1);
        Notification notification = notifications().getNotification(CitRepGcmListenerService.NOTIFICATION_ID);
        assertEquals("VayaMoja", shadowOf(notification).getContentTitle().toString());
        assertEquals("Route T1 is delayed", shadowOf(notification).getContentText().toString());
        // PRIORITY_MAX is asserted alongside the title, text and target.
        assertEquals(Notification.PRIORITY_MAX, notification.priority);
        assertOpensSearch(notification);
    }

    @Test
    @Config(shadows = SearchTest.ShadowPlayServicesPresent.class)
    public void searchHandsTheAzureHandlerToTheLibraryWhichRegistersAndShowsNewNotification() throws Exception {
        // Clearing earlier records ensures registrationAt finds only what this activity's start
        // sends.
        backend().registrations().clear();
        Robolectric.buildActivity(SearchableActivity.class).setup();
        JsonObject registration = registrationAt("/mobile/push/registrations");
        assertEquals(InstanceID.getInstance(RuntimeEnvironment.getApplication()).getId() + ":GCM:123456789012",
                registration.get("deviceId").getAsString());
        // This body uses lower-case keys and the tag order "all", "android", unlike the other
        // registration.
        assertEquals("[\"all\",\"android\"]", registration.get("tags").toString());

        // The category is the package name. The notification text asserted below is fixed rather
        // than the alert value "Derby Day".
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory("com.obvetra.vayamoja").putExtra("alert", "Derby Day"));
        waitFor(() -> notifications().getNotification(VayaNotificationHandler.NOTIFICATION_ID) != null);
        Notification notification = notifications().getNotification(VayaNotificationHandler.NOTIFICATION_ID);
        assertEquals("New notification", shadowOf(notification).getContentText().toString());
        assertOpensSearch(notification);
    }
}
