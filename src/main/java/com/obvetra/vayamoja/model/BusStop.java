package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

/**
 * A stop on a route. DurationFromPrevious is the travel time in seconds from the stop before it.
 */
public class BusStop {
    @SerializedName("Id")
    public int Id;

    @SerializedName("Name")
    public String Name;

    @SerializedName("Latitude")
    public double Latitude;

    @SerializedName("Longitude")
    public double Longitude;

    @SerializedName("DurationFromPrevious")
    public int DurationFromPrevious;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public int getDurationFromPrevious() {
        return DurationFromPrevious;
    }
}
