/*
 * Stand-in for the Google Maps SDK, which no registry serves (see README): a marker the map holds
 * until it is removed.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final MarkerOptions options;
    private final Runnable onRemove;

    public Marker(List<Marker> owner, MarkerOptions options, Runnable onRemove) {
        this.owner = owner;
        this.options = options;
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public float getRotation() {
        return options.rotation;
    }

    public void remove() {
        owner.remove(this);
        onRemove.run();
    }
}
