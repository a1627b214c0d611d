/*
 * Stand-in for the Google Maps SDK, which no registry serves (see README): a camera move, worked
 * out against the map's size when it is applied.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
