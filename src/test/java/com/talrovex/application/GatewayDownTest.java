package com.talrovex.application;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.test.context.TestPropertySource;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Consul lists, beside the stand-in, a gateway instance at 127.0.0.1:1 where nothing answers.
 */
@TestPropertySource(properties = "consul.port=18501")
class GatewayDownTest extends ServiceTestSupport {

    static {
        startStandIn("18501", "gateway", "127.0.0.1:1");
    }

    @Test
    void addFailsAndLeavesNoRowWhenAGatewayDoesNotTakeTheRoute() {
        // This class has no @BeforeEach, so the test clears the table itself.
        clean("s_application");

        String message = refusal(call(HttpMethod.POST, "/application/app/application", Map.of("appId", "shop", "appName", "Shop",
                "zuulPrefix", "/shop/**", "serverPath", "shop-svc", "pathType", "0")));

        assertThat(message).isEqualTo("添加失败，网关未完全通知到");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM s_application", Integer.class)).isZero();
    }
}
