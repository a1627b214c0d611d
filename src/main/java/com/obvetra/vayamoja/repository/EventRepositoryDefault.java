/*
 * Returns the cached events when the cache holds any; otherwise it fetches them from EventService
 * with an EpochParameter of 0.
 */
package com.obvetra.vayamoja.repository;

import com.obvetra.vayamoja.dataaccess.cache.EventCache;
import com.obvetra.vayamoja.dataaccess.gateway.EventService;
import com.obvetra.vayamoja.model.EpochParameter;
import com.obvetra.vayamoja.model.EventWithPointOfInterest;

import java.io.IOException;
import java.util.List;

public class EventRepositoryDefault implements EventRepository {

  private final EventService eventService;
  private final EventCache eventCache;

  public EventRepositoryDefault(EventService eventService, EventCache eventCache) {
    this.eventService = eventService;
    this.eventCache = eventCache;
  }

  @Override
  public List<EventWithPointOfInterest> getEvents() throws IOException {
    List<EventWithPointOfInterest> events = eventCache.getEvents();

    // Null and empty both count as a miss. This method reads the cache but does not write the
    // fetched list back into it.
    if (events == null || events.size() == 0){
      // events come from network
      events = eventService.getEvents(new EpochParameter(0));
    }

    return events;
  }
}
