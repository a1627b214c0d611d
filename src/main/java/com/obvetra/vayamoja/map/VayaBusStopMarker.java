/*
 * Binds a BusStop to its Google Maps Marker; the constructor takes the marker first, the reverse
 * of VayaBusMarker's argument order.
 */
package com.obvetra.vayamoja.map;

import com.google.android.gms.maps.model.Marker;
import com.obvetra.vayamoja.model.BusStop;

public class VayaBusStopMarker {
    private final Marker mapMarker;
    private final BusStop busStop;

    public BusStop getBusStop() {
        return busStop;
    }

    public Marker getMapMarker() {
        return mapMarker;
    }

    public VayaBusStopMarker(Marker marker, BusStop busStop) {
        this.mapMarker = marker;
        this.busStop = busStop;
    }
}
