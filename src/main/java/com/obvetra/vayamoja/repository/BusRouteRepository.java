/*
 * Declares the bus data operations the app uses: the route list, a route's detail and schedules,
 * operators, trip fares, the buses on a route, and a text search near a point. Each may throw
 * IOException when loading fails.
 */
package com.obvetra.vayamoja.repository;

import com.obvetra.vayamoja.model.Bus;
import com.obvetra.vayamoja.model.BusOperator;
import com.obvetra.vayamoja.model.BusRoute;
import com.obvetra.vayamoja.model.BusRouteSchedule;
import com.obvetra.vayamoja.model.BusRouteSummary;
import com.obvetra.vayamoja.model.TripFare;

import java.io.IOException;
import java.util.List;

public interface BusRouteRepository {
    List<BusRoute> getBusRoutes() throws IOException;

    TripFare getTripFare(int departureTime, int startPoint, int busRouteId, int destinationStopId) throws IOException;

    List<Bus> getBussesForRoute(int departureTime, int startPoint, int busRouteId, int destinationStopId , double lat, double lon) throws IOException;

    BusRoute getBusRouteDetail(int busRouteId) throws IOException;

    List<BusOperator> getBusOperators() throws IOException;

    List<BusRouteSchedule> getBusRouteSchedules(int busRouteId) throws IOException;

    /**
     * The default implementation treats a null or empty query as a request for routes near
     * lat/lon.
     */
    List<BusRouteSummary> searchBusRoutes(String query, double lat, double lon) throws IOException;
}
