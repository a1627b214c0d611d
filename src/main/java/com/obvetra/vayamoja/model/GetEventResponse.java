/*
 * Response with the inherited Code and Description plus an Events list of EventWithPointOfInterest
 * items.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetEventResponse extends BaseResponse {

    public List<EventWithPointOfInterest> getEvents() {
        return events;
    }

    @SerializedName("Events")
    List<EventWithPointOfInterest> events;
}
