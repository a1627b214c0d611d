/*
 * Caches three kinds of bus route data: the full route list, the nearby summary list, and schedule
 * lists kept separately for each route.
 */
package com.obvetra.vayamoja.dataaccess.cache;

import com.obvetra.vayamoja.model.BusRoute;
import com.obvetra.vayamoja.model.BusRouteSchedule;
import com.obvetra.vayamoja.model.BusRouteSummary;

import java.util.List;

public interface BusRouteCache {
    List<BusRoute> getBusRoutes();
    void setBusRoutes(List<BusRoute> busRoutes);

    List<BusRouteSummary> getBusRoutesNearby();
    void setBusRoutesNearby(List<BusRouteSummary> busRoutes);

    /**
     * Each route id has its own schedule entry, so setting one route's schedules leaves others
     * untouched.
     */
    List<BusRouteSchedule> getBusRouteSchedules(int busRouteId);
    void setBusRouteSchedules(int busRouteId, List<BusRouteSchedule> busRouteSchedules);
}
