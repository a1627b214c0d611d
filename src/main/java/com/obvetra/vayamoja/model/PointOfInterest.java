/*
 * Map point record with id, name, description, type name and id, coordinates and priority, read
 * straight from its public fields since it has no getters. Modified and Created stay unparsed
 * strings.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

public class PointOfInterest {
    @SerializedName("Id")
    public int Id;

    @SerializedName("Name")
    public String Name;

    @SerializedName("Description")
    public String Description;

    @SerializedName("Type")
    public String Type;

    @SerializedName("TypeId")
    public int TypeId;

    @SerializedName("Latitude")
    public double Latitude;

    @SerializedName("Longitude")
    public double Longitude;

    @SerializedName("Modified")
    public String Modified;

    @SerializedName("Created")
    public String Created;

    @SerializedName("Priority")
    public int Priority;
}
