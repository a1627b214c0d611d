/*
 * Declares loading of point-of-interest types, and of points of interest with given type ids
 * inside a box set by its upper-left and lower-right corners. It also declares lookup of one type
 * by id and a stored current position.
 */
package com.obvetra.vayamoja.repository;

import com.obvetra.vayamoja.model.PointOfInterest;
import com.obvetra.vayamoja.model.PointOfInterestType;

import java.io.IOException;
import java.util.List;

public interface PointOfInterestRepository {
    List<PointOfInterestType> getPointsOfInterestTypes() throws IOException;

    List<PointOfInterest> getPointsOfInterest(List<Integer> typeId, double upperLeftLat, double upperLeftLon, double lowerRightLat, double lowerRightLon) throws IOException;

    PointOfInterestType getPointOfInterestType(int typeId);

    double currentLat();
    double currentLon();

    void setCurrentLat(double lat);
    void setCurrentLon(double lon);
}
