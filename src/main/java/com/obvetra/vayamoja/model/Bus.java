/*
 * Live position record for one bus, filled by Gson from the service JSON: operator, heading,
 * current location, a next-bus flag and two NextBus counters. getBusType turns the numeric
 * TypeOfRouteBus into the nested enum.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Bus {
    @SerializedName("Id")
    public int Id;

    @SerializedName("Operator")
    public String Operator;

    @SerializedName("IsNextBus")
    public boolean IsNextBus;

    @SerializedName("Heading")
    public double Heading;

    @SerializedName("CurrentLocation")
    public Point CurrentLocation;

    @SerializedName("TypeOfRouteBus")
    public Integer TypeOfRouteBus;

    @SerializedName("NextBusDeparting")
    public int NextBusDeparting;

    @SerializedName("NextBusReaching")
    public int NextBusReaching;

    public boolean isNextBus() {
        return IsNextBus;
    }

    public double getHeading() {
        return Heading;
    }

    public Point getCurrentLocation() {
        return CurrentLocation;
    }

    public String getOperator() {
        return Operator;
    }

    public int getId() {
        return Id;
    }

    public int getNextBusDeparting() {
        return NextBusDeparting;
    }

    public int getNextBusReaching() {
        return NextBusReaching;
    }

    public enum BusType {
        BusType_AssignedOnRoute(0),
        BusType_OnRouteSameDirection(1),
        BusType_AroundStops(2),
        BusType_Other(3);

        private final int bustype;

        BusType(int bustype) {
            this.bustype = bustype;
        }
    }

    public BusType getBusType(){
        // Picks the constant by its position in values(), so the numbers 0 to 3 map correctly only
        // while the declaration order matches them; a null TypeOfRouteBus throws on unboxing, and
        // any number outside 0 to 3 throws an index error.
        return BusType.values()[TypeOfRouteBus];
    }
}
