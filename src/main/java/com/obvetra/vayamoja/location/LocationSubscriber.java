/*
 * Callback contract that receives an Android Location through positionChanged.
 */
package com.obvetra.vayamoja.location;

import android.location.Location;

public interface LocationSubscriber {
    void positionChanged(Location location);

}
