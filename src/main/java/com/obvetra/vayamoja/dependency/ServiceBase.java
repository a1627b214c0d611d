/*
 * Holds a helper that service classes inherit to fill the common request fields before they send a
 * request.
 */
package com.obvetra.vayamoja.dependency;

import android.os.Build;

import com.obvetra.vayamoja.model.BaseRequest;
import com.obvetra.vayamoja.repository.DeviceRepository;

public class ServiceBase
{
    /**
     * Writes the manufacturer, model and device names joined by spaces, the OS release and the
     * repository's device GUID into the request. It mutates and returns the same object.
     */
    protected BaseRequest setDeviceDetails(DeviceRepository deviceRepository, BaseRequest baseRequest)
    {
        baseRequest.setDeviceDetails(Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE);
        baseRequest.setOperatingSystem(Build.VERSION.RELEASE);
        baseRequest.setUserGuid(deviceRepository.deviceGuid());
        return baseRequest;
    }

}
