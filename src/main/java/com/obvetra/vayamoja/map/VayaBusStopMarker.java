package com.obvetra.vayamoja.map;

import com.google.android.gms.maps.model.Marker;
import com.obvetra.vayamoja.model.BusStop;

public class VayaBusStopMarker {
    private final Marker mapMarker;
    private final BusStop pointOfInterest;

    public BusStop getBusStop() {
        return pointOfInterest;
    }

    public Marker getMapMarker() {
        return mapMarker;
    }

    /**
     * The marker comes first here, as in VayaMapMarker, but after the bus in VayaBusMarker.
     */
    public VayaBusStopMarker(Marker marker, BusStop pointOfInterest) {
        this.mapMarker = marker;
        this.pointOfInterest = pointOfInterest;
    }
}
