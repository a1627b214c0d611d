/*
 * Declares fetching events with their points of interest from the server, given an epoch
 * parameter.
 */
package com.obvetra.vayamoja.dataaccess.gateway;

import com.obvetra.vayamoja.model.EpochParameter;
import com.obvetra.vayamoja.model.EventWithPointOfInterest;

import java.io.IOException;
import java.util.List;

public interface EventService {
    List<EventWithPointOfInterest> getEvents(EpochParameter epochParameter) throws IOException;
}
