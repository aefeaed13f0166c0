// Stand-in for the maker's security consensus library (not to be had): the security settings, bound
// from the "security" prefix of the service's settings.
package com.talrovex.security.consensus.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties(prefix = "security")
public class SecurityConfig {

    /**
     * The Consul service name under which the gateways register.
     */
    private String gateway;
}
