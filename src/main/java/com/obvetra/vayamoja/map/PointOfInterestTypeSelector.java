/*
 * Holds a point-of-interest type with an active and an inactive bitmap, set by the constructor and
 * read back through getters.
 */
package com.obvetra.vayamoja.map;

import android.graphics.Bitmap;

import com.obvetra.vayamoja.model.PointOfInterestType;

public class PointOfInterestTypeSelector {
    /**
     * The fields are public and not final, so outside code can reassign them without going through
     * the getters.
     */
    public Bitmap activeImage;
    public Bitmap inactiveImage;
    public PointOfInterestType pointOfInterestType;

    public Bitmap getActiveImage() {
        return activeImage;
    }

    public Bitmap getInactiveImage() {
        return inactiveImage;
    }

    public PointOfInterestType getPointOfInterestType() {
        return pointOfInterestType;
    }

    public PointOfInterestTypeSelector(Bitmap activeImage, Bitmap inactiveImage, PointOfInterestType pointOfInterestType) {
        this.activeImage = activeImage;
        this.inactiveImage = inactiveImage;
        this.pointOfInterestType = pointOfInterestType;
    }
}
