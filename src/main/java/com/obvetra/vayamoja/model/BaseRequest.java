/*
 * Common request body: a user GUID plus device details and operating system strings, each written
 * by Gson under the capitalised JSON key in its annotation. The fare, epoch, identity and
 * point-of-interest request classes extend it and add their own fields beside these three.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class BaseRequest {

    @SerializedName("UserGuid")
    String userGuid;

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    @SerializedName("DeviceDetails")
    public String DeviceDetails;
    public String getDeviceDetails() {
        return DeviceDetails;
    }
    public void setDeviceDetails(String deviceDetails) {
        DeviceDetails = deviceDetails;
    }

    @SerializedName("OperatingSystem")
    public String OperatingSystem;
    public String getOperatingSystem() {
        return OperatingSystem;
    }
    public void setOperatingSystem(String operatingSystem) {
        OperatingSystem = operatingSystem;
    }
}
