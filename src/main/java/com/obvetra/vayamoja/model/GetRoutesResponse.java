/*
 * Wraps a list of BusRoute objects read from the Routes key, with no Code and Description header.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetRoutesResponse {
    @SerializedName("Routes")
    List<BusRoute> routes;

    public List<BusRoute> getRoutes() {
        return routes;
    }
}
