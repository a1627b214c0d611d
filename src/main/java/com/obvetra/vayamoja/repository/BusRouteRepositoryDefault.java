/*
 * Serves bus data from BusService, with BusRouteCache in front of three reads: the full route
 * list, routes near the user for an empty search, and each route's schedules. Each cached read
 * checks the cache first; on a miss it calls the service and stores the result. Operators, route
 * detail, fares and buses always go straight to the service.
 */
package com.obvetra.vayamoja.repository;

import com.obvetra.vayamoja.dataaccess.cache.BusRouteCache;
import com.obvetra.vayamoja.dataaccess.gateway.BusService;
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

public class BusRouteRepositoryDefault implements BusRouteRepository {
    private final BusService busService;
    private final BusRouteCache busRouteCache;

    public BusRouteRepositoryDefault(BusService busService, BusRouteCache busRouteCache) {
        this.busService = busService;
        this.busRouteCache = busRouteCache;
    }

    @Override
    public List<BusRoute> getBusRoutes() throws IOException {
        List<BusRoute> routes = busRouteCache.getBusRoutes();

        // A null or empty list counts as a miss, so an empty list from the service is stored but
        // fetched again on the next call.
        if (routes == null || routes.size() == 0){
            routes = busService.getBusRoutes(new EpochParameter(0));
            busRouteCache.setBusRoutes(routes);
        }

        return routes;
    }

    @Override
    public List<BusOperator> getBusOperators() throws IOException {
           return busService.getBusOperators();
    }

    @Override
    public BusRoute getBusRouteDetail(int busRouteId) throws IOException {
        IdentityParameter identityParameter = new IdentityParameter();
        identityParameter.setId(busRouteId);
        return busService.getBusRouteDetail(identityParameter);
    }

    @Override
    public List<BusRouteSummary> searchBusRoutes(String query, double lat, double lon) throws IOException {

        List<BusRouteSummary> routes =  null;

        // Only a null or "" query reads the nearby cache; text queries always go to the service,
        // and their results are never cached. Unlike getBusRoutes, a cached empty list here counts
        // as a hit and is returned as is.
        if (query == null || query.equals("")){
            routes = busRouteCache.getBusRoutesNearby();
        }

        // On a cache miss the service is called with the same query, which may be null or empty;
        // the nearby routes it gives are kept for the next empty query.
        if (routes == null){
            routes = busService.searchBusRoutes(query, lat, lon);
            if (query == null || query.equals("")){
                busRouteCache.setBusRoutesNearby(routes);
            }
        }

        return routes;
    }

    @Override
    public TripFare getTripFare(int departureTime, int startPoint, int busRouteId, int destinationStopId) throws IOException {
        // FareParameter takes its arguments in a different order from this method: route id, start
        // point, destination, then departure time.
        FareParameter fareParameter = new FareParameter(busRouteId, startPoint, destinationStopId, departureTime);
        return busService.getBusRouteFareValue(fareParameter);
    }

    @Override
    public List<Bus> getBussesForRoute(int departureTime, int startPoint, int busRouteId, int destinationStopId, double lat, double lon) throws IOException {
        IdentityParameter identityParameter = new IdentityParameter();
        identityParameter.setId(busRouteId);
        // The arguments are reordered for the service: location first, then start point,
        // destination and departure time.
        return busService.getRouteBuses(identityParameter, lat, lon, startPoint, destinationStopId, departureTime);
    }

    @Override
    public List<BusRouteSchedule> getBusRouteSchedules(int busRouteId) throws IOException {
        List<BusRouteSchedule> routeScheds = busRouteCache.getBusRouteSchedules(busRouteId);
        // Schedules are cached per route id under the same rule as getBusRoutes: a null or empty
        // list means fetch from the service and store.
        if (routeScheds == null || routeScheds.size() == 0) {
            IdentityParameter identityParameter = new IdentityParameter();
            identityParameter.setId(busRouteId);
            routeScheds = busService.getBusRouteSchedules(identityParameter);
            busRouteCache.setBusRouteSchedules(busRouteId, routeScheds);
        }
        return routeScheds;
    }
}
