/*
 * Stand-in for the Google Maps SDK, which no registry serves (see README).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    /**
     * A fixed top zoom; in the SDK the highest zoom varies with place and map type.
     */
    private static final float MAX_ZOOM = 21;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(latLng, zoom);
            }
        };
    }

    /**
     * The highest zoom at which the bounds fit inside the map less padding on each side; the map
     * must be laid out.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                if (width == 0 || height == 0) {
                    throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
                }
                double spanX = Projection.worldX(bounds.northeast.longitude, 256) - Projection.worldX(bounds.southwest.longitude, 256);
                double spanY = Projection.worldY(bounds.southwest.latitude, 256) - Projection.worldY(bounds.northeast.latitude, 256);
                double zoom = MAX_ZOOM;
                // Bounds that cross the antimeridian give a negative span here and are left
                // unfitted, where the SDK fits them.
                if (spanX > 0) {
                    zoom = Math.min(zoom, log2(Math.max(1, width - 2 * padding) / spanX));
                }
                if (spanY > 0) {
                    zoom = Math.min(zoom, log2(Math.max(1, height - 2 * padding) / spanY));
                }
                return new CameraPosition(bounds.getCenter(), (float) Math.max(0, zoom));
            }
        };
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
