/*
 * Short route listing from a route search: id, name, start and end stop names, operator id and an
 * L2Description text, read from capitalised JSON keys. Some fields are public and some private,
 * but each has a getter.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

public class BusRouteSummary {
    @SerializedName("OperatorId")
    public int OperatorId;
    public int getOperatorId() {
        return OperatorId;
    }
    @SerializedName("EndStopName")
    private String EndStopName;
    public String getEndStopName() {
        return EndStopName;
    }

    @SerializedName("StartStopName")
    private String StartStopName;
    public String getStartStopName() {
        return StartStopName;
    }

    @SerializedName("Id")
    private int Id;
    public int getId() {
        return Id;
    }

    @SerializedName("Name")
    private String Name;
    public String getName() {
        return Name;
    }

    @SerializedName("L2Description")
    public String L2Description;
    public String getL2Description() {
        return L2Description;
    }

}
