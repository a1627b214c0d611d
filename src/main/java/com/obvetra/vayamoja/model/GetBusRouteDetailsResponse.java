/*
 * Wraps the single BusRoute found under the BusRouteDetails key.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

public class GetBusRouteDetailsResponse {

    @SerializedName("BusRouteDetails")
    BusRoute busRoute;

    public BusRoute getBusRoute() {
        return busRoute;
    }
}
