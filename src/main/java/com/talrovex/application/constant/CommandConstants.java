package com.talrovex.application.constant;

/**
 * Command names; the constant names spell ROTE, and callers reference them as spelled.
 */
public class CommandConstants {
    public final static String ADD_APPLICATION_ROTE = "add-application-route";
    public final static String DELETE_APPLICATION_ROTE = "delete-application-route";

}
