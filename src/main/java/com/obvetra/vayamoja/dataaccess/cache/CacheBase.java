/*
 * Keeps objects in a string-keyed map, each stamped with the time it was stored, and hands them
 * back only while they are at most five minutes old. Subclasses share this through getCachedObject
 * and setCachedObject.
 */
package com.obvetra.vayamoja.dataaccess.cache;

import java.util.Date;
import java.util.HashMap;

public class CacheBase {

    // refresh every 5 min;
    private final static long REFRESH_TIME = 1000 * 60 * 5;

    private HashMap<String, CacheObject> cachedObjects;

    public CacheBase() {
        cachedObjects = new HashMap<String, CacheObject>();
    }

    protected Object getCachedObject(String objectId) {

        Object cachedObject = null;
        Date currentDate = new Date();

            CacheObject cacheObject = cachedObjects.get(objectId);
            // An entry stored at time t is returned while now <= t + 300000 ms. After that it
            // reads as null but stays in the map until the same key is set again.
            if (cacheObject != null && currentDate.getTime() <= cacheObject.dateLastUpdated.getTime() + REFRESH_TIME) {
                cachedObject = cacheObject.cachedObject;
            }

        return cachedObject;
    }

    protected void setCachedObject(String objectId, Object cacheObject) {
        Date currentDate = new Date();
        CacheObject newObject = new CacheObject();
        newObject.dateLastUpdated = currentDate;
        newObject.cachedObject = cacheObject;
        cachedObjects.put(objectId, newObject);
    }
}
