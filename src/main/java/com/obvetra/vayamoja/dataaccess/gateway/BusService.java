/*
 * Declares the bus server calls: operators, routes given an epoch parameter, search near a
 * location, schedules, route detail, buses for a trip, and fare calculation. Each one declares
 * IOException for network failure.
 */
package com.obvetra.vayamoja.dataaccess.gateway;

import com.obvetra.vayamoja.model.Bus;
import com.obvetra.vayamoja.model.BusOperator;
import com.obvetra.vayamoja.model.BusRoute;
import com.obvetra.vayamoja.model.BusRouteSchedule;
import com.obvetra.vayamoja.model.BusRouteSummary;
import com.obvetra.vayamoja.model.EpochParameter;
import com.obvetra.vayamoja.model.FareParameter;
import com.obvetra.vayamoja.model.IdentityParameter;
import com.obvetra.vayamoja.model.TripFare;

import java.io.IOException;
import java.util.List;

public interface BusService {

    List<BusOperator> getBusOperators() throws IOException;
    List<BusRoute> getBusRoutes(EpochParameter lastUpdated) throws IOException;
    List<BusRouteSummary> searchBusRoutes(String searchString, double lat, double lon) throws IOException;
    List<BusRouteSchedule> getBusRouteSchedules(IdentityParameter busRouteId) throws IOException;
    BusRoute getBusRouteDetail(IdentityParameter busRouteId) throws IOException;
    /**
     * Takes the route id plus the user's coordinates, departure and destination stop ids, and a
     * selected time.
     */
    List<Bus> getRouteBuses(IdentityParameter busRouteId, double userLocationLatitude, double userLocationLongitude, int departureStopId,
                            int destinationStopId, int selectedTime) throws IOException;

    TripFare getBusRouteFareValue(FareParameter fareParameter) throws IOException;
}
