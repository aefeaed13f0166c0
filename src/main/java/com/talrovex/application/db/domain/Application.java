/*
 * Holds one application row (id, name, Zuul prefix, server path and a string path type) as a
 * Lombok data bean with an all-field and a no-argument constructor.
 */
package com.talrovex.application.db.domain;

import lombok.Data;

@Data
public class Application {

    private int id;
    private String appName;
    private String zuulPrefix;
    private String serverPath;
    private String pathType;

    public Application(int id, String appName, String zuulPrefix, String serverPath, String pathType){
        this.id = id;
        this.appName = appName;
        this.zuulPrefix = zuulPrefix;
        this.serverPath = serverPath;
        this.pathType = pathType;
    }

    public Application(){}
}
