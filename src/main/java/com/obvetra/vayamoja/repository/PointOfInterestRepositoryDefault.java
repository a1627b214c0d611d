/*
 * Loads points of interest and their types from PoiService, and keeps the current position that
 * callers set. getPointsOfInterestTypes always calls the service and writes the result into
 * PoiCache. getPointOfInterestType only searches that cache, so it returns null until the types
 * have been fetched at least once.
 */
package com.obvetra.vayamoja.repository;

import com.obvetra.vayamoja.dataaccess.cache.PoiCache;
import com.obvetra.vayamoja.dataaccess.gateway.PoiService;
import com.obvetra.vayamoja.model.GetPointOfInterestRequest;
import com.obvetra.vayamoja.model.PointOfInterest;
import com.obvetra.vayamoja.model.PointOfInterestType;

import java.io.IOException;
import java.util.List;

public class PointOfInterestRepositoryDefault implements PointOfInterestRepository {

    /**
     * The position stays at 0, 0 until the setters are called.
     */
    double currentLat = 0;
    double currentLon = 0;

    private final PoiService poiService;
    private final PoiCache poiCache;

    private List<PointOfInterest> pointOfInterestList;

    public PointOfInterestRepositoryDefault(PoiService poiService, PoiCache poiCache) {
        this.poiService = poiService;
        this.poiCache = poiCache;
    }

    @Override
    public List<PointOfInterestType> getPointsOfInterestTypes() throws IOException {
        List<PointOfInterestType> pointOfInterestTypes = poiService.getPointsOfInterestTypes();
        poiCache.setPoiTypes(pointOfInterestTypes);
        return pointOfInterestTypes;
    }

    @Override
    public List<PointOfInterest> getPointsOfInterest(List<Integer> typeId, double upperLeftLat, double upperLeftLon, double lowerRightLat, double lowerRightLon) throws IOException {
        GetPointOfInterestRequest model = new GetPointOfInterestRequest();

        // An empty typeId list gets the single id 0 added before the request is sent. This changes
        // the caller's own list, so the list is no longer empty afterwards and must be mutable.
        if (typeId.size() == 0){
            typeId.add(0);
        }
        model.setTypeIds(typeId);
        model.setLowerRightLatitude(lowerRightLat);
        model.setLowerRightLongitude(lowerRightLon);
        model.setUpperLeftLatitude(upperLeftLat);
        model.setUpperLeftLongitude(upperLeftLon);

        List<PointOfInterest> pointOfInterestList = poiService.getPointsOfInterest(model);
        // Each call overwrites the stored list with the latest service result.
        this.pointOfInterestList = pointOfInterestList;
        return pointOfInterestList;
    }

    @Override
    public PointOfInterestType getPointOfInterestType(int typeId) {

        PointOfInterestType pointOfInterest =  null;

        if (poiCache.getPoiTypes() != null){
            // The loop does not stop at a match, so if two cached types share an id, the later one
            // is returned.
            for (PointOfInterestType currentPoi : poiCache.getPoiTypes()) {
                if (currentPoi.getId() == typeId){
                    pointOfInterest = currentPoi;
                }
            }
        }

        return pointOfInterest;
    }

    @Override
    public double currentLat() {
        return currentLat;
    }

    @Override
    public double currentLon() {
        return currentLon;
    }

    @Override
    public void setCurrentLat(double lat) {
        this.currentLat = lat;
    }

    @Override
    public void setCurrentLon(double lon) {
        this.currentLon = lon;
    }
}
