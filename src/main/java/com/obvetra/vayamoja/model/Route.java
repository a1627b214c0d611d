/*
 * Simple route record with id, stop count and description, read from lower-case JSON keys unlike
 * the other models. Because it extends BaseResponse, it also carries the Code and Description
 * header.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

public class Route extends BaseResponse {

    @SerializedName("id")
    public int id;
    @SerializedName("numberOfStops")
    public int numberOfStops;
    @SerializedName("description")
    public String description;

    public int getId() {
        return id;
    }

    public int getNumberOfStops() {
        return numberOfStops;
    }

    public String getDescription() {
        return description;
    }

    public Route(int id, int numberOfStops, String description) {
        this.id = id;
        this.numberOfStops = numberOfStops;
        this.description = description;
    }
}
