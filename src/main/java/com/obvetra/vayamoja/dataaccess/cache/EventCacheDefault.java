/*
 * Caches the event list under one key in CacheBase's five-minute store. Reads after expiry return
 * null, and an empty list never overwrites the stored one.
 */
package com.obvetra.vayamoja.dataaccess.cache;

import com.obvetra.vayamoja.model.EventWithPointOfInterest;

import java.util.List;

public class EventCacheDefault extends CacheBase implements EventCache {
    private static final String EVENTS = "events";

    @Override
    public List<EventWithPointOfInterest> getEvents() {
        return (List<EventWithPointOfInterest>) getCachedObject(EVENTS);
    }

    @Override
    public void setEvents(List<EventWithPointOfInterest> events) {
        if (events.size() > 0) {
            setCachedObject(EVENTS, events);
        }
    }
}
