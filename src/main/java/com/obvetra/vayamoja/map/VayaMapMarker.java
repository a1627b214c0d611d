/*
 * Binds a PointOfInterest to its Google Maps Marker, in the same shape as VayaBusStopMarker:
 * marker first in the constructor, and both final fields set once and only read afterward.
 */
package com.obvetra.vayamoja.map;

import com.google.android.gms.maps.model.Marker;
import com.obvetra.vayamoja.model.PointOfInterest;

public class VayaMapMarker {
    private final Marker mapMarker;
    private final PointOfInterest pointOfInterest;

    public PointOfInterest getPointOfInterest() {
        return pointOfInterest;
    }

    public Marker getMapMarker() {
        return mapMarker;
    }

    public VayaMapMarker(Marker marker, PointOfInterest pointOfInterest) {
        this.mapMarker = marker;
        this.pointOfInterest = pointOfInterest;
    }
}
