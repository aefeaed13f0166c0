// Stand-in for the maker's common tools library (not to be had): string helpers.
package com.talrovex.common.tools.util;

import java.util.List;
import java.util.stream.Collectors;

public final class Strings {

    private Strings() {
    }

    /**
     * The values as an SQL list, such as "(1,2,3)".
     */
    public static String sqlArray(List<?> values) {
        return values.stream().map(String::valueOf).collect(Collectors.joining(",", "(", ")"));
    }
}
