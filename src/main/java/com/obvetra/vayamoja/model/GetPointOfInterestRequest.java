/*
 * Request for points of interest inside a map rectangle given by its upper-left and lower-right
 * corners, optionally narrowed to a list of type ids, on top of the inherited user and device
 * fields. Only setters exist, so Gson reads the private fields directly when it writes the body.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPointOfInterestRequest extends BaseRequest {
    @SerializedName("UpperLeftLatitude")
    private double UpperLeftLatitude;
    @SerializedName("UpperLeftLongitude")
    private double UpperLeftLongitude;
    @SerializedName("LowerRightLatitude")
    private double LowerRightLatitude;
    @SerializedName("LowerRightLongitude")
    private double LowerRightLongitude;
    @SerializedName("TypeIds")
    private List<Integer> typeIds;

    public void setUpperLeftLatitude(double upperLeftLatitude) {
        UpperLeftLatitude = upperLeftLatitude;
    }

    public void setUpperLeftLongitude(double upperLeftLongitude) {
        UpperLeftLongitude = upperLeftLongitude;
    }

    public void setLowerRightLatitude(double lowerRightLatitude) {
        LowerRightLatitude = lowerRightLatitude;
    }

    public void setLowerRightLongitude(double lowerRightLongitude) {
        LowerRightLongitude = lowerRightLongitude;
    }

    /**
     * A null list stays null, and Gson leaves null fields out of the JSON by default.
     */
    public void setTypeIds(List<Integer> typeIds) {
        this.typeIds = typeIds;
    }
}
