/*
 * Holds point-of-interest types in a plain field instead of the inherited timed map, so the value
 * never expires.
 */
package com.obvetra.vayamoja.dataaccess.cache;

import com.obvetra.vayamoja.model.PointOfInterestType;

import java.util.List;

public class PoiCacheDefault extends CacheBase implements PoiCache {
    private static final String POI_TYPES = "POI_TYPES";

    /**
     * This stays null until the first non-empty list is set, and it is replaced only by another
     * non-empty list.
     */
    List<PointOfInterestType> pointOfInterestTypes = null;

    @Override
    public List<PointOfInterestType> getPoiTypes() {
        return pointOfInterestTypes;
    }

    @Override
    public void setPoiTypes(List<PointOfInterestType> poiTypes) {
        if (poiTypes.size() > 0) {
            pointOfInterestTypes = poiTypes;
        }
    }
}
