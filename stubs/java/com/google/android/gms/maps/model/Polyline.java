/*
 * Stand-in for the Google Maps SDK, which no registry serves (see README): a line the map holds
 * until it is removed.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private final PolylineOptions options;
    private final Runnable onRemove;

    public Polyline(List<Polyline> owner, PolylineOptions options, Runnable onRemove) {
        this.owner = owner;
        this.options = options;
        this.onRemove = onRemove;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public int getColor() {
        return options.color;
    }

    public void remove() {
        owner.remove(this);
        onRemove.run();
    }
}
