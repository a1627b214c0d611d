/*
 * Stores bus route lists in the timed map inherited from CacheBase, under fixed string keys, with
 * schedules keyed by a prefix plus the route id. Getters return null when nothing was stored or
 * the entry is older than CacheBase's refresh window. Setters skip empty lists, so an empty result
 * leaves the previous entry and its timestamp in place.
 */
package com.obvetra.vayamoja.dataaccess.cache;

import com.obvetra.vayamoja.model.BusRoute;
import com.obvetra.vayamoja.model.BusRouteSchedule;
import com.obvetra.vayamoja.model.BusRouteSummary;

import java.util.List;

public class BusRouteCacheDefault extends CacheBase implements BusRouteCache {

    private static final String BUS_ROUTE = "busroutes";
    private static final String BUS_ROUTE_NEARBY = "busroutesnearby";
    private static final String BUS_ROUTE_SCHEDS = "busroutescheds";

    @Override
    public List<BusRoute> getBusRoutes() {
        return (List<BusRoute>) getCachedObject(BUS_ROUTE);
    }

    @Override
    public void setBusRoutes(List<BusRoute> busRoutes) {
        if (busRoutes.size() > 0) {
            setCachedObject(BUS_ROUTE, busRoutes);
        }
    }

    @Override
    public List<BusRouteSummary> getBusRoutesNearby() {
        return (List<BusRouteSummary>) getCachedObject(BUS_ROUTE_NEARBY);
    }

    @Override
    public void setBusRoutesNearby(List<BusRouteSummary> busRoutes) {
        if (busRoutes.size() > 0) {
            setCachedObject(BUS_ROUTE_NEARBY, busRoutes);
        }
    }

    @Override
    public List<BusRouteSchedule> getBusRouteSchedules(int id) {
        // The key is the prefix and id joined as text; for example, id 12 reads and writes
        // "busroutescheds12", so each route expires on its own timer.
        return (List<BusRouteSchedule>) getCachedObject(BUS_ROUTE_SCHEDS + id);
    }

    @Override
    public void setBusRouteSchedules(int id, List<BusRouteSchedule> busRouteSchedules) {
        if (busRouteSchedules.size() > 0) {
            setCachedObject(BUS_ROUTE_SCHEDS + id, busRouteSchedules);
        }
    }
}
