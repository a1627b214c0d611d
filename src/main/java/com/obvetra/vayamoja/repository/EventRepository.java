/*
 * Declares loading of events, each paired with its point of interest.
 */
package com.obvetra.vayamoja.repository;

import com.obvetra.vayamoja.model.EventWithPointOfInterest;

import java.io.IOException;
import java.util.List;

public interface EventRepository {
  List<EventWithPointOfInterest> getEvents() throws IOException;
}
