/*
 * Builds the URL prefixes for the application and special-channel controllers from one shared
 * context root.
 */
package com.talrovex.application.constant;

public class PathPrefix {

    public final static String CONTEXT = "/application";

    public final static String APP = CONTEXT+"/app";

    public final static String SPECIAL = CONTEXT+"/special";

}
