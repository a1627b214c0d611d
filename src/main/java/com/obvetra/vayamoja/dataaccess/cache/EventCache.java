/*
 * Declares getting and setting a cached list of events with points of interest.
 */
package com.obvetra.vayamoja.dataaccess.cache;

import com.obvetra.vayamoja.model.EventWithPointOfInterest;

import java.util.List;

public interface EventCache {
    List<EventWithPointOfInterest> getEvents();
    void setEvents(List<EventWithPointOfInterest> events);
}
