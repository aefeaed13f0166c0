/*
 * Exception type that carries a numeric code with its message; the static helpers throw it with
 * fixed codes, 47000 by default and 47200 for manager errors.
 */
package com.talrovex.application;

import com.talrovex.security.consensus.net.ServerFeignException;

public class SecurityServerException extends ServerFeignException {

    /**
     * Always throws, but the compiler cannot tell that from the void signature, so code after a
     * call may still need a return.
     */
    public static final void raiseDefault(String msg) throws SecurityServerException {
        throw new SecurityServerException(47000, msg);
    }

    public static void raiseManager(String msg) throws SecurityServerException {
        throw new SecurityServerException(47200, msg);
    }

    public SecurityServerException(Integer code, String message) {
        super(code, message);
    }
}
