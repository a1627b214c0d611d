/*
 * Declares the point-of-interest server calls: fetching points that match a request object, and
 * fetching the list of point-of-interest types.
 */
package com.obvetra.vayamoja.dataaccess.gateway;

import com.obvetra.vayamoja.model.GetPointOfInterestRequest;
import com.obvetra.vayamoja.model.PointOfInterest;
import com.obvetra.vayamoja.model.PointOfInterestType;

import java.io.IOException;
import java.util.List;

public interface PoiService {
    List<PointOfInterest> getPointsOfInterest(GetPointOfInterestRequest request) throws IOException;
    List<PointOfInterestType> getPointsOfInterestTypes() throws IOException;

}
