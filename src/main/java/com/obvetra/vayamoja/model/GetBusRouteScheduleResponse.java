/*
 * Reads a list of BusRouteSchedule entries from the BusRouteDetails key, the same key the
 * route-details reply uses for one route.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetBusRouteScheduleResponse {

    @SerializedName("BusRouteDetails")
    List<BusRouteSchedule> routeSchedules;

    public List<BusRouteSchedule> getRouteSchedules() {
        return routeSchedules;
    }
}
