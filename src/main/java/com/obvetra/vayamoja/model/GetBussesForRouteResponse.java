/*
 * Holds the buses for a route, read from the JSON key Routes, beside the inherited Code and
 * Description.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetBussesForRouteResponse extends BaseResponse {

    public List<Bus> getBusses() {
        return busses;
    }

    @SerializedName("Routes")
    List<Bus> busses;
}
