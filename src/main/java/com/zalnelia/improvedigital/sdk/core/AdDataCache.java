package com.zalnelia.improvedigital.sdk.core;

import com.zalnelia.improvedigital.sdk.core.models.AdModel;
import com.zalnelia.improvedigital.sdk.utils.logging.Logger;

import java.util.HashMap;

/**
 * Cache data manager for Ads
 */

public final class AdDataCache {
    /**
     * Holds loaded ads by key until each one is taken once.
     */
    public Logger logger;
    public final HashMap<String, AdModel> cache;

    public AdDataCache(Logger logger) {
        this.logger = logger;
        this.cache = new HashMap<>();
    }

    /**
     * Put an ad with key
     *
     * @param key     key can be taken latter
     * @param adModel Ad object needs to be cache
     */
    public final synchronized void put(String key, AdModel adModel) {
        // A second put under the same key replaces the earlier ad.
        Logger.log("AdDataCache putting ad with key: " + key, 1);
        cache.put(key, adModel);
    }

    /**
     * Get an ad with key and remove it from the cache
     *
     * @param key key used for getting ad
     * @return Ad object with key, or null if none
     */
    public final synchronized AdModel take(String key) {
        // Null keys return null without touching the map.
        if (key == null) {
            return null;
        }
        // Removes as it reads, so the same ad cannot be taken twice.
        return cache.remove(key);
    }
}
