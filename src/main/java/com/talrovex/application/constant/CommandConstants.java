package com.talrovex.application.constant;

/**
 * Command names of the route messages sent to the gateways.
 */
public class CommandConstants {
    public final static String ADD_APPLICATION_ROUTE = "add-application-route";
    public final static String DELETE_APPLICATION_ROUTE = "delete-application-route";

}
