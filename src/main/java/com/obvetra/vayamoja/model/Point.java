/*
 * Holds one latitude and longitude pair, read by Gson from the Latitude and Longitude keys.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

public class Point {
    @SerializedName("Latitude")
    public double Latitude;

    @SerializedName("Longitude")
    public double Longitude;

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }
}
