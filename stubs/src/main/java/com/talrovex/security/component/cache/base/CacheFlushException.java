// Stand-in for the maker's security component library (not to be had): a cache that could not be
// filled.
package com.talrovex.security.component.cache.base;

public class CacheFlushException extends Exception {

    public CacheFlushException(String message) {
        super(message);
    }
}
