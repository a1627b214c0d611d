/*
 * Binds a Bus to a Google Maps Marker; both final references are set once in the constructor and
 * only read afterward.
 */
package com.obvetra.vayamoja.map;

import com.google.android.gms.maps.model.Marker;
import com.obvetra.vayamoja.model.Bus;

public class VayaBusMarker {
    private final Bus bus;
    private final Marker currentMarker;

    public Marker getCurrentMarker() {
        return currentMarker;
    }

    public Bus getBus() {
        return bus;
    }

    public VayaBusMarker(Bus bus, Marker marker) {
        this.bus = bus;
        currentMarker = marker;
    }
}
