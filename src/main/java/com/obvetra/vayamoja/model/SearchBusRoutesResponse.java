/*
 * Wraps the BusRouteSummary list read from the BusRouteSearch key, with no Code and Description
 * header.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchBusRoutesResponse {
    @SerializedName("BusRouteSearch")
    List<BusRouteSummary> routes;

    public List<BusRouteSummary> getRoutes() {
        return routes;
    }
}
