/*
 * Response with the inherited Code and Description plus the PointOfInterestType list read from the
 * Types key.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPointOfInterestTypesResponse extends BaseResponse {
    @SerializedName("Types")
    List<PointOfInterestType> pointOfInterestTypeList;

    public List<PointOfInterestType> getPointOfInterestTypeList() {
        return pointOfInterestTypeList;
    }
}
