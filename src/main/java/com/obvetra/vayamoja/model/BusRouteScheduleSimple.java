/*
 * Reduced timetable entry with route id and arrival and departure times; BusRoute adds
 * DepartureTime to epoch seconds at midnight, so it is used as seconds into the day.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusRouteScheduleSimple implements Serializable {
    @SerializedName("ArrivalTime")    private int ArrivalTime;
    @SerializedName("BusRouteId")    private int BusRouteId;
    @SerializedName("DepartureTime")    private int DepartureTime;

    public int getDepartureTime() {    return DepartureTime;}
    public int getArrivalTime() {    return ArrivalTime;}
    public int getBusRouteId() {    return BusRouteId;}
}
