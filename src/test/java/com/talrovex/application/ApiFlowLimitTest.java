/*
 * Drives the flow-limit endpoints end to end through HTTP, the database and Redis. Each test
 * starts with an empty rule table and no Redis keys under the flow-limit prefix. Rules are added
 * through POST /flow-limit/api-limit. The test then waits for the verifier's rule cache to refresh
 * and posts calls to /api/api-flow-limit-verifier, which answers 200 with an empty body when a
 * call is allowed and a non-2xx status with a message when it is refused. One test hits the Redis
 * counter directly with concurrent increments, and another calls the server's flush in a loop
 * while verifying.
 */
package com.talrovex.application;

import com.fasterxml.jackson.databind.JsonNode;
import com.talrovex.application.db.redis.ApiFlowLimitCheckCounter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import static org.assertj.core.api.Assertions.assertThat;

class ApiFlowLimitTest extends ServiceTestSupport {

    @Autowired
    private StringRedisTemplate redis;

    @Autowired
    private ApiFlowLimitCheckCounter counter;

    /**
     * Injected so that one test can run the scheduled flush directly from its own thread.
     */
    @Autowired
    private ApplicationServer server;

    @BeforeEach
    void cleanRulesAndCounters() {
        clean("s_api_flow_limit");
        // Clears every Redis key under this prefix, so counts left behind by an earlier test
        // cannot make a fresh rule refuse too early.
        redis.delete(redis.keys("SECURITY:APP:AFL:*"));
    }

    /**
     * Builds a rule body in the shape the endpoint takes, always enabled. A HashMap is used
     * because a null httpMethod or message has to go out as a JSON null, and Map.of rejects null
     * values.
     */
    private Map<String, Object> rule(String appId, String apiPattern, String httpMethod, int countLimit, long timing, String message) {
        Map<String, Object> rule = new HashMap<>();
        rule.put("appId", appId);
        rule.put("apiPattern", apiPattern);
        rule.put("httpMethod", httpMethod);
        rule.put("countLimit", countLimit);
        rule.put("timing", timing);
        rule.put("message", message);
        rule.put("enabled", true);
        return rule;
    }

    /**
     * Adds the rule and expects agreed to be true, then takes the largest id in the table as the
     * id of the row just added.
     */
    private long add(Map<String, Object> rule) {
        assertThat(json(call(HttpMethod.POST, "/flow-limit/api-limit", rule)).get("agreed").asBoolean()).isTrue();
        return jdbc.queryForObject("SELECT MAX(id) FROM s_api_flow_limit", Long.class);
    }

    private ResponseEntity<String> verify(String appId, String method, String url) {
        return call(HttpMethod.POST, "/api/api-flow-limit-verifier", Map.of("appId", appId, "method", method, "url", url));
    }

    /**
     * An allowed call is a 200 with an empty body, which TestRestTemplate returns as a null
     * String.
     */
    private void assertAllowed(ResponseEntity<String> response) {
        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(response.getBody()).isNull();
    }

    /**
     * Waits past the refresh delay of the verifier's rule cache.
     */
    private void awaitCacheRefresh() throws InterruptedException {
        // 700 ms is more than three times the 200 ms flush delay set in ServiceTestSupport. That
        // leaves room for a flush to start and finish after the rule change.
        Thread.sleep(700);
    }

    /**
     * The second add keeps the app, pattern and method but changes the limits, and it is still
     * refused. Different limits therefore do not make a rule new.
     */
    @Test
    void addIsRefusedForADuplicateAndForABodyMissingWhatTheRuleNeeds() {
        add(rule("app1", "/orders/**", "GET", 3, 1000, null));

        assertThat(refusal(call(HttpMethod.POST, "/flow-limit/api-limit", rule("app1", "/orders/**", "GET", 5, 2000, null)))).isEqualTo("已存在的配置");
        // This body lacks countLimit, timing and enabled, so validation answers 400 and nothing is
        // stored. The count stays at 1.
        assertThat(call(HttpMethod.POST, "/flow-limit/api-limit", Map.of("appId", "app1", "apiPattern", "/x")).getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM s_api_flow_limit", Integer.class)).isEqualTo(1);
    }

    /**
     * The PUT sends only id and countLimit. timing, message and enabled keep their stored values,
     * so fields left out of the body are not written as null.
     */
    @Test
    void updateChangesOnlyTheFieldsSentAndNeedsAnId() {
        long id = add(rule("app1", "/orders/**", "GET", 3, 1000, "slow down"));

        call(HttpMethod.PUT, "/flow-limit/api-limit", Map.of("id", id, "countLimit", 9));

        assertThat(jdbc.queryForMap("SELECT count_limit, timing, message, enabled FROM s_api_flow_limit WHERE id = ?", id))
                .containsEntry("count_limit", 9).containsEntry("timing", 1000L).containsEntry("message", "slow down");
        assertThat(jdbc.queryForObject("SELECT enabled FROM s_api_flow_limit WHERE id = ?", Integer.class, id)).isEqualTo(1);
        // Without an id the update is refused and no row is touched.
        assertThat(refusal(call(HttpMethod.PUT, "/flow-limit/api-limit", Map.of("countLimit", 9)))).isEqualTo("请指定ID");
    }

    /**
     * Both endpoints take a JSON array of ids in the body. The state endpoint takes the new state
     * from its enabled query parameter.
     */
    @Test
    void deleteAndStateChangeActOnTheGivenIds() {
        long first = add(rule("app1", "/a", "GET", 1, 1000, null));
        long second = add(rule("app1", "/b", "GET", 1, 1000, null));
        long third = add(rule("app1", "/c", "GET", 1, 1000, null));

        call(HttpMethod.PUT, "/flow-limit/api-limits-state?enabled=false", List.of(first, second));
        assertThat(jdbc.queryForList("SELECT id FROM s_api_flow_limit WHERE enabled = 1", Long.class)).containsExactly(third);

        // Deleting the first and third rows leaves the disabled second row, so deletion does not
        // depend on the enabled state.
        call(HttpMethod.DELETE, "/flow-limit/api-limits", List.of(first, third));
        assertThat(jdbc.queryForList("SELECT id FROM s_api_flow_limit", Long.class)).containsExactly(second);
    }

    /**
     * Page 2 of size 2 over app1's three rules holds only one record while total still counts all
     * three, which shows that nowPage starts at 1.
     */
    @Test
    void listPagesAnAppsRulesWithOrWithoutAMethod() {
        add(rule("app1", "/a", "GET", 1, 1000, null));
        add(rule("app1", "/b", "POST", 1, 1000, null));
        add(rule("app1", "/c", "GET", 1, 1000, null));
        add(rule("app2", "/a", "GET", 1, 1000, null));

        JsonNode page = json(call(HttpMethod.GET, "/flow-limit/api-limits?appId=app1&nowPage=2&pageSize=2", null));
        assertThat(page.get("total").asLong()).isEqualTo(3);
        assertThat(page.get("records")).hasSize(1);
        // enabled comes back as a JSON boolean, not as the integer the table stores.
        assertThat(page.at("/records/0/enabled").isBoolean()).isTrue();

        // Filtering by GET drops app1's POST rule and every rule of app2, which leaves /a and /c.
        JsonNode gets = json(call(HttpMethod.GET, "/flow-limit/api-limits?appId=app1&httpMethod=GET", null));
        assertThat(gets.get("total").asLong()).isEqualTo(2);
        assertThat(gets.get("records").findValuesAsText("apiPattern")).containsExactlyInAnyOrder("/a", "/c");
    }

    /**
     * Only enabled rules appear, grouped by appId, and each is reduced to apiPattern and then
     * httpMethod. app1's disabled /b is left out, and app2's missing method is kept as null.
     */
    @Test
    void allApiFlowLimitInfoMapHoldsTheEnabledRulesByAppId() {
        add(rule("app1", "/a", "GET", 1, 1000, null));
        long disabled = add(rule("app1", "/b", "GET", 1, 1000, null));
        add(rule("app2", "/c", null, 1, 1000, null));
        call(HttpMethod.PUT, "/flow-limit/api-limits-state?enabled=false", List.of(disabled));

        JsonNode map = json(call(HttpMethod.GET, "/api/all-api-flow-limit-info-map", null));

        assertThat(map.get("app1").toString()).isEqualTo("[{\"apiPattern\":\"/a\",\"httpMethod\":\"GET\"}]");
        assertThat(map.get("app2").toString()).isEqualTo("[{\"apiPattern\":\"/c\",\"httpMethod\":null}]");
    }

    /**
     * The message fills ${count} with 3 and ${timing} with 1500 and leaves the unknown placeholder
     * as written. Three calls pass and the fourth is refused. After a 1600 ms sleep, past the 1500
     * ms window, a call passes again.
     */
    @Test
    void verifierRefusesOverTheLimitWithTheFilledMessageUntilTheWindowEnds() throws InterruptedException {
        add(rule("app1", "/orders/**", "GET", 3, 1500, "${count} calls in ${timing}ms ${unknown}"));
        awaitCacheRefresh();

        for (int call = 0; call < 3; call++) {
            assertAllowed(verify("app1", "GET", "/orders/1"));
        }
        assertThat(refusal(verify("app1", "GET", "/orders/1"))).isEqualTo("3 calls in 1500ms ${unknown}");

        Thread.sleep(1600);
        assertAllowed(verify("app1", "GET", "/orders/1"));
    }

    /**
     * /orders/1 matches both rules. The fourth call is refused by the 3-call rule even though the
     * 10-call catch-all still has room, so each rule keeps its own count and the tighter one
     * decides.
     */
    @Test
    void verifierCountsEachMatchingRuleOnItsOwn() throws InterruptedException {
        add(rule("app1", "/orders/**", "GET", 3, 60000, "orders"));
        add(rule("app1", "/**", null, 10, 60000, "all"));
        awaitCacheRefresh();

        for (int call = 0; call < 3; call++) {
            assertAllowed(verify("app1", "GET", "/orders/1"));
        }
        assertThat(refusal(verify("app1", "GET", "/orders/1"))).isEqualTo("orders");
    }

    /**
     * 40 threads each increment the same key 25 times, and 40 × 25 = 1000. The count reaches 1000
     * only if no increment is lost to a race.
     */
    @Test
    void counterCountsEveryOneOfConcurrentIncrements() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(40);
        try {
            pool.invokeAll(Collections.nCopies(40, () -> {
                for (int call = 0; call < 25; call++) {
                    counter.increment("app1:GET /orders/1", 60000);
                }
                return null;
            }));
        } finally {
            pool.shutdown();
        }

        assertThat(counter.count("app1:GET /orders/1")).isEqualTo(1000);
    }

    /**
     * A countLimit of 0 refuses the very first matching call, while POST and /items/1 do not match
     * and pass. With no message set, the refusal text is built from the limit and the window, 0
     * and 60000.
     */
    @Test
    void verifierSkipsRulesOfAnotherMethodOrAPatternThatDoesNotMatch() throws InterruptedException {
        add(rule("app1", "/orders/**", "GET", 0, 60000, null));
        awaitCacheRefresh();

        assertAllowed(verify("app1", "POST", "/orders/1"));
        assertAllowed(verify("app1", "GET", "/items/1"));
        assertThat(refusal(verify("app1", "GET", "/orders/1"))).isEqualTo("API触发最大限流：0次/60000ms");
    }

    /**
     * A catch-all rule with limit 0 refuses everything. A second thread rebuilds the cache nonstop
     * while 50 calls are verified, and every call must still be refused with closed. No call may
     * therefore see a cache that is only half filled.
     */
    @Test
    void verifierRefusesEveryCallWhileTheRulesAreRefreshed() throws Exception {
        add(rule("app1", "/**", null, 0, 60000, "closed"));
        awaitCacheRefresh();

        AtomicBoolean verifying = new AtomicBoolean(true);
        Thread refresher = new Thread(() -> {
            while (verifying.get()) {
                server.flushApiFlowLimitCache();
            }
        });
        refresher.start();
        try {
            for (int call = 0; call < 50; call++) {
                assertThat(refusal(verify("app1", "GET", "/orders/1"))).isEqualTo("closed");
            }
        } finally {
            // The loop is stopped and the thread joined before the test returns, so flushes from
            // this test cannot run on into the next one.
            verifying.set(false);
            refresher.join();
        }
    }

    /**
     * A rule with no method also covers DELETE. After the rule is disabled and the cache
     * refreshes, the same call passes, so the cache follows the table.
     */
    @Test
    void disabledRuleIsNotEnforcedAfterARefresh() throws InterruptedException {
        long id = add(rule("app1", "/orders/**", null, 0, 60000, "closed"));
        awaitCacheRefresh();
        assertThat(refusal(verify("app1", "DELETE", "/orders/1"))).isEqualTo("closed");

        call(HttpMethod.PUT, "/flow-limit/api-limits-state?enabled=false", List.of(id));
        awaitCacheRefresh();

        assertAllowed(verify("app1", "DELETE", "/orders/1"));
    }

    @Test
    void safeguardRefusesTheAppAtOnceUntilItIsSwitchedOff() throws InterruptedException {
        call(HttpMethod.PUT, "/flow-limit/safeguard?appId=app1", null);
        awaitCacheRefresh();
        assertThat(refusal(verify("app1", "GET", "/anything"))).isEqualTo("模块维护中。请稍后。。。");

        call(HttpMethod.PUT, "/flow-limit/safeguard?appId=app1&safeguard=false", null);
        awaitCacheRefresh();
        assertAllowed(verify("app1", "GET", "/anything"));

        call(HttpMethod.PUT, "/flow-limit/safeguard?appId=app1", null);
        assertThat(jdbc.queryForList("SELECT enabled FROM s_api_flow_limit WHERE app_id = 'app1' AND api_pattern = '/**'", Integer.class))
                .containsExactly(1);
    }
}
