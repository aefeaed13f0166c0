/*
 * Exercises the special-application routes end to end, each route being an app id, server path,
 * channel name and path type. Every test posts routes through addSpecial, then reads them back
 * through the HTTP endpoints or straight from s_special_application over jdbc. The endpoints
 * covered are paging, update, delete, lookup by app and channel, and the full app map.
 */
package com.talrovex.application;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

import static org.assertj.core.api.Assertions.assertThat;

class SpecialApplicationTest extends ServiceTestSupport {

    @BeforeEach
    void cleanTable() {
        // Each test starts from an empty table, so row counts and the id lookup see only that
        // test's own rows.
        clean("s_special_application");
    }

    private Map<String, Object> route(String appId, String serverPath, String channelName, int pathType) {
        // Map.of rejects null keys and values, so every argument must be non-null; appName is
        // derived, e.g. "shop" gives "shop name".
        return Map.of("appId", appId, "appName", appId + " name", "serverPath", serverPath, "channelName", channelName, "pathType", pathType);
    }

    private void addRoutes(Map<?, ?>... routes) {
        assertThat(call(HttpMethod.POST, "/application/special/addSpecial", Map.of("list", List.of(routes))).getBody()).isEqualTo("true");
    }

    private int idOf(String channelName) {
        // queryForObject throws unless exactly one row matches, so channel names must be unique
        // within a test that calls this.
        return jdbc.queryForObject("SELECT id FROM s_special_application WHERE channel_name = ?", Integer.class, channelName);
    }

    @Test
    void addStoresEachRouteAndNeedsABody() {
        addRoutes(route("shop", "10.0.0.1:80", "inner", 1), route("shop", "shop-out", "outer", 0));

        assertThat(jdbc.queryForList("SELECT channel_name FROM s_special_application", String.class)).containsExactlyInAnyOrder("inner", "outer");
        // A POST with no body is answered 400 rather than being treated as an empty list.
        assertThat(call(HttpMethod.POST, "/application/special/addSpecial", null).getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
    }

    @Test
    void queryPagesAnAppsRoutesByChannelNamePart() {
        addRoutes(route("shop", "a", "inner-net", 1), route("shop", "b", "outer-net", 0), route("shop", "c", "mobile", 0),
                route("blog", "d", "inner-net", 0));

        // An empty channelName matches all three shop rows, and blog's row is left out by appId;
        // page 2 of size 2 over 3 rows holds only the third.
        JsonNode page = json(call(HttpMethod.POST, "/application/special/querySpecialList",
                Map.of("appId", "shop", "channelName", "", "page", 2, "limit", 2)));
        assertThat(page.get("total").asLong()).isEqualTo(3);
        assertThat(page.get("list")).hasSize(1);

        // "net" matches as a substring, so inner-net and outer-net (paths a and b) are found but
        // mobile is not.
        JsonNode nets = json(call(HttpMethod.POST, "/application/special/querySpecialList", Map.of("appId", "shop", "channelName", "net")));
        assertThat(nets.get("total").asLong()).isEqualTo(2);
        assertThat(nets.get("list").findValuesAsText("serverPath")).containsExactlyInAnyOrder("a", "b");
    }

    @Test
    void putAndDeleteAnswerWhetherARowChanged() {
        addRoutes(route("shop", "10.0.0.1:80", "inner", 1));
        int id = idOf("inner");

        assertThat(call(HttpMethod.PUT, "/application/special/putSpecial",
                Map.of("id", id, "appId", "shop", "serverPath", "10.0.0.2:80", "channelName", "inner", "pathType", 1)).getBody()).isEqualTo("true");
        assertThat(jdbc.queryForObject("SELECT server_path FROM s_special_application WHERE id = ?", String.class, id)).isEqualTo("10.0.0.2:80");
        // The table holds one row, so id + 1 matches nothing and the update answers "false".
        assertThat(call(HttpMethod.PUT, "/application/special/putSpecial",
                Map.of("id", id + 1, "appId", "shop", "serverPath", "x", "channelName", "y", "pathType", 0)).getBody()).isEqualTo("false");

        assertThat(call(HttpMethod.DELETE, "/application/special/delSpecial", Map.of("id", id + 1)).getBody()).isEqualTo("false");
        assertThat(call(HttpMethod.DELETE, "/application/special/delSpecial", Map.of("id", id)).getBody()).isEqualTo("true");
        // Zero rows shows that the delete answering "false" removed nothing and the one answering
        // "true" removed the row.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM s_special_application", Integer.class)).isZero();
    }

    @Test
    void routeInfoIsFoundByAppIdAndChannel() {
        addRoutes(route("shop", "10.0.0.1:80", "inner", 1), route("shop", "shop-out", "outer", 0));

        // The exact string pins the field order to serverPath then pathType and rules out any
        // other field in the answer.
        assertThat(json(call(HttpMethod.POST, "/application/special/getSpecialApplicationInfo",
                Map.of("applicationId", "shop", "channel", "inner"))).toString()).isEqualTo("{\"serverPath\":\"10.0.0.1:80\",\"pathType\":1}");
    }

    @Test
    void allAppInfoHoldsEveryRouteByAppIdThenChannel() {
        addRoutes(route("shop", "10.0.0.1:80", "inner", 1), route("shop", "shop-out", "outer", 0), route("blog", "blog-in", "inner", 0));

        JsonNode appInfo = json(call(HttpMethod.POST, "/application/special/all-app-info", null)).get("appInfo");

        assertThat(appInfo.get("shop")).hasSize(2);
        // at takes a JSON Pointer, so /shop/outer walks the appId key and then the channel key.
        assertThat(appInfo.at("/shop/outer").toString()).isEqualTo("{\"serverPath\":\"shop-out\",\"pathType\":0}");
        assertThat(appInfo.at("/blog/inner").toString()).isEqualTo("{\"serverPath\":\"blog-in\",\"pathType\":0}");
    }
}
