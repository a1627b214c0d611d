/*
 * Declares getting and setting a cached list of point-of-interest types.
 */
package com.obvetra.vayamoja.dataaccess.cache;

import com.obvetra.vayamoja.model.PointOfInterestType;

import java.util.List;

public interface PoiCache {
    List<PointOfInterestType> getPoiTypes();
    void setPoiTypes(List<PointOfInterestType> poiTypes);
}
