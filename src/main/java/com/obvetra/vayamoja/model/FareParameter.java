/*
 * Fare lookup request naming a route, the departure and destination stop ids and a departure start
 * time, serialized under the annotated keys together with the inherited user and device fields.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

public class FareParameter extends BaseRequest {
    @SerializedName("BusRouteId")
    public int BusRouteId;
    @SerializedName("DepartureStopId")
    public int DepartureStopId;
    @SerializedName("DestinationStopId")
    public int DestinationStopId;
    @SerializedName("DepartureStartTime")
    public int DepartureStartTime;

    /**
     * Sets only the four fare fields; UserGuid, DeviceDetails and OperatingSystem stay null until
     * their setters are called, and Gson leaves null fields out by default.
     */
    public FareParameter(int busRouteId, int departureStopId, int destinationStopId, int departureStartTime) {
        BusRouteId = busRouteId;
        DepartureStopId = departureStopId;
        DestinationStopId = destinationStopId;
        DepartureStartTime = departureStartTime;
    }

    public int getBusRouteId() {
        return BusRouteId;
    }

    public void setBusRouteId(int busRouteId) {
        this.BusRouteId = busRouteId;
    }

    public int getDepartureStopId() {
        return DepartureStopId;
    }

    public void setDepartureStopId(int departureStopId) {
        this.DepartureStopId = departureStopId;
    }

    public int getDestinationStopId() {
        return DestinationStopId;
    }

    public void setDestinationStopId(int destinationStopId) {
        this.DestinationStopId = destinationStopId;
    }

    public int getDepartureStartTime() {
        return DepartureStartTime;
    }

    public void setDepartureStartTime(int departureStartTime) {
        this.DepartureStartTime = departureStartTime;
    }

}
