// Stand-in for the maker's security consensus library (not to be had): the checked exception that a
// service throws to answer a caller with a code and a message.
package com.talrovex.security.consensus.net;

public class ServerFeignException extends Exception {

    private final Integer code;

    public ServerFeignException(Integer code, String message) {
        super(message);
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
