/*
 * Full timetable entry for one route trip, with arrival and departure times, bus number, duty
 * number, name and id. Gson fills the private fields from capitalised keys, and the getters are
 * their only access. It is Serializable, so instances can also go through Java serialization.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusRouteSchedule implements Serializable {
    @SerializedName("BusRouteId")    private int BusRouteId;
    @SerializedName("ArrivalTime")    private int ArrivalTime;
    @SerializedName("DepartureTime")    private int DepartureTime;
    @SerializedName("BusNumber")    private String BusNumber;
    @SerializedName("DutyNumber")    private String DutyNumber;
    @SerializedName("Name")    private String Name;
    @SerializedName("Id")    private int Id;

    public int getBusRouteId() {
        return BusRouteId;
    }

    public int getArrivalTime() {
        return ArrivalTime;
    }

    public int getDepartureTime() {
        return DepartureTime;
    }

    public String getBusNumber() {
        return BusNumber;
    }

    public String getDutyNumber() {
        return DutyNumber;
    }

    public String getName() {
        return Name;
    }

    public int getId() {
        return Id;
    }
}
