// Stand-in for the maker's common tools library (not to be had): map literals.
package com.talrovex.common.tools.util;

import java.util.HashMap;
import java.util.Map;

public final class Maps {

    private Maps() {
    }

    /**
     * A mutable map of two entries; null values are kept.
     */
    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2) {
        Map<K, V> map = new HashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }
}
