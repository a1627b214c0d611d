/*
 * Response with the inherited Code and Description plus the PointOfInterest list read from the
 * PointsOfInterest key.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPointOfInterestResponse extends BaseResponse {

    public List<PointOfInterest> getPointOfInterestList() {
        return pointOfInterestList;
    }

    @SerializedName("PointsOfInterest")
    List<PointOfInterest> pointOfInterestList;
}
