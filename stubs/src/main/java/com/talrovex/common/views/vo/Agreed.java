// Stand-in for the maker's common views library (not to be had): the body of a call that succeeded.
package com.talrovex.common.views.vo;

import lombok.Getter;

@Getter
public final class Agreed {

    private final boolean agreed = true;

    private Agreed() {
    }

    public static Agreed ok() {
        return new Agreed();
    }
}
