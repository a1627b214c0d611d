/*
 * Holds the fare amount read from the FareAmount key as a float, with a getter and a setter.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

public class TripFare {

    @SerializedName("FareAmount")
    float FareAmount;

    public float getFareAmount() {
        return FareAmount;
    }

    public void setFareAmount(float fareAmount) {
        this.FareAmount = fareAmount;
    }

}
