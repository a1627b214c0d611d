/*
 * Stores per-install device facts in the private VAYAMOJA shared preferences and passes push
 * registration on to the notification service. isFirstTimeUser and deviceGuid both read and write
 * that one preference file, and registerDeviceForPush only delegates.
 */
package com.obvetra.vayamoja;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvetra.vayamoja.dependency.NotificationServiceDefault;
import com.obvetra.vayamoja.repository.DeviceRepository;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class DeviceRepositoryDefault implements DeviceRepository {

    private final Context context;
    private final NotificationServiceDefault notiService;

    private static final String APPNAME = "VAYAMOJA";
    private static final String FIRST_TIME_USER = "FIRSTTIMEUSER";
    /**
     * Preference key under which deviceGuid keeps its generated UUID.
     */
    private static final String GUID = "DEVICEGUID";

    public DeviceRepositoryDefault(Context context, NotificationServiceDefault notiService){
        this.context = context;
        this.notiService = notiService;
    }

    @Override
    public boolean isFirstTimeUser() {
        SharedPreferences sharedPref = context.getApplicationContext()
                .getSharedPreferences(APPNAME, Context.MODE_PRIVATE);
        // The flag defaults to true when absent, and the first call writes false. As a result,
        // only the first call against fresh preferences returns true, and every later call from
        // any caller sees false.
        boolean isFirstTime = sharedPref.getBoolean(FIRST_TIME_USER, true);
        if (isFirstTime) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(FIRST_TIME_USER, false);
            // commit writes synchronously, so the false flag is stored before this method returns.
            editor.commit();
        }
        return isFirstTime;
    }

    @Override
    public String deviceGuid() {
        SharedPreferences sharedPref = context.getApplicationContext()
                .getSharedPreferences(APPNAME, Context.MODE_PRIVATE);
        String deviceGuid = sharedPref.getString(GUID, "");
        // A missing key gives "", which is treated the same as null; either way a new random UUID
        // string is produced and stored, so later calls return the same guid.
        if (deviceGuid == null || deviceGuid.equals("")) {
            UUID uuid = UUID.randomUUID();
            deviceGuid = uuid.toString();
            sharedPref.edit().putString(GUID, deviceGuid).commit();
        }
        return deviceGuid;
    }

    @Override
    public void registerDeviceForPush(final String guid,
                              final String platform,
                              final String handle,
                              final List<String> tags) throws IOException {
        // An IOException from the notification service reaches the caller unchanged.
        notiService.registerDevice(guid, platform, handle, tags);
    }

}
