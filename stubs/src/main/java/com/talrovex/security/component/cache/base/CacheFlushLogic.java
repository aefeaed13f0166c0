// Stand-in for the maker's security component library (not to be had): how one LocalCache is filled.
package com.talrovex.security.component.cache.base;

public interface CacheFlushLogic {

    /**
     * Rebuilds the cache last handed to _flush.
     */
    void flush() throws CacheFlushException;

    /**
     * Takes the cache to fill, then flushes it.
     */
    void _flush(LocalCache localCache);
}
