// Stand-in for the client of the security bus service (not to be had): it answers from the setting
// security.bus.engaged-app-ids, the app ids that other permission systems rely on.
package com.talrovex.security.bus.client;

import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SecurityBusOthApi {

    private final List<String> engagedAppIds;

    public SecurityBusOthApi(@Value("${security.bus.engaged-app-ids:}") List<String> engagedAppIds) {
        this.engagedAppIds = engagedAppIds;
    }

    /**
     * True when no other system relies on the app.
     */
    public boolean unengagedApplication(String appId) {
        return !engagedAppIds.contains(appId);
    }
}
