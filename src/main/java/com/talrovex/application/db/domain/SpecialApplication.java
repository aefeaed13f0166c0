/*
 * Holds one per-channel special entry: its id, the app id it belongs to, a server path, a channel
 * name and an integer path type, with Lombok-generated accessors.
 */
package com.talrovex.application.db.domain;

import lombok.Data;

@Data
public class SpecialApplication {

    private int id;
    private String appId;
    private String serverPath;
    private String channelName;
    private int pathType;

    public SpecialApplication(int id, String appId, String serverPath, String channelName, int pathType){
        this.id = id;
        this.appId = appId;
        this.serverPath = serverPath;
        this.channelName = channelName;
        this.pathType = pathType;
    }

    public SpecialApplication(){}

}
