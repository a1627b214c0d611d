/*
 * Pairs a cached value with its store time for CacheBase expiry checks.
 */
package com.obvetra.vayamoja.dataaccess.cache;

import java.util.Date;

 public class CacheObject {
        public Date dateLastUpdated;
        public Object cachedObject;
    }
