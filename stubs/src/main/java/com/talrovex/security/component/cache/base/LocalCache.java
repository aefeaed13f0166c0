// Stand-in for the maker's security component library (not to be had): an in-memory, thread-safe
// key/value cache that a CacheFlushLogic fills.
package com.talrovex.security.component.cache.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalCache {

    private volatile Map<String, Object> values = new ConcurrentHashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public <T> T get(String key, Class<T> type) {
        return type.cast(values.get(key));
    }

    public void cache(String key, Object value) {
        values.put(key, value);
    }

    public void clear() {
        values.clear();
    }

    /**
     * Takes on the values of the given cache at once.
     */
    public void replaceWith(LocalCache filled) {
        values = filled.values;
    }
}
