/*
 * Pairs an event with its points of interest, as Gson decodes them from the Event and
 * PointsOfInterest keys; the screens pass it along as JSON in intent extras.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An event with its venues.
 */
public class EventWithPointOfInterest {
    @SerializedName("Event")
    private Event event;

    @SerializedName("PointsOfInterest")
    private List<PointOfInterest> pointsOfInterest;

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public List<PointOfInterest> getPointsOfInterest() {
        return pointsOfInterest;
    }
}
