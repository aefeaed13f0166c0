// Stand-in for the maker's message bus library (not to be had): points a broadcaster at the passing
// instances of a Consul service.
package com.talrovex.security.component.message.bus.util;

import com.talrovex.security.component.message.bus.broadcast.HttpMessageBroadcaster;
import com.ecwid.consul.v1.ConsulClient;
import com.ecwid.consul.v1.health.HealthServicesRequest;
import com.ecwid.consul.v1.health.model.HealthService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.util.StringUtils;

public final class ConsulServerInfoFinder {

    private ConsulServerInfoFinder() {
    }

    public static void flushHttpMessageBroadcaster(HttpMessageBroadcaster broadcaster, ConsulClient consulClient, String serviceName) {
        List<HealthService> instances = consulClient.getHealthServices(serviceName,
                HealthServicesRequest.newBuilder().setPassing(true).build()).getValue();
        broadcaster.setTargets(instances.stream().map(instance -> {
            // A service registered without an address is reached at its node's address.
            String address = StringUtils.hasText(instance.getService().getAddress())
                    ? instance.getService().getAddress() : instance.getNode().getAddress();
            return "http://" + address + ":" + instance.getService().getPort();
        }).collect(Collectors.toList()));
    }
}
