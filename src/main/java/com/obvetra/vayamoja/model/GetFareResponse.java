/*
 * Wraps the TripFare object found under the TripFare key; unlike most responses it has no Code and
 * Description header.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

public class GetFareResponse {

    @SerializedName("TripFare")
    TripFare tripFare;

    public TripFare getTripFare() {
        return tripFare;
    }

    public void setTripFare(TripFare tripFare) {
        this.tripFare = tripFare;
    }
}
