/*
 * Exercises registration of applications end to end: listing, paging, adding, updating and
 * deleting rows of s_application. Route messages are checked as JSON carrying a key and content in
 * the captured standard output. Each test starts with both s_application and s_api_flow_limit
 * empty, because the list reports an app as under safeguard based on its flow-limit rows.
 */
package com.talrovex.application;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.HttpMethod;

import static org.assertj.core.api.Assertions.assertThat;

@ExtendWith(OutputCaptureExtension.class)
class ApplicationRegistryTest extends ServiceTestSupport {

    @BeforeEach
    void cleanTables() {
        clean("s_application", "s_api_flow_limit");
    }

    /**
     * Inserts rows directly through JDBC, with server_path set to the appId plus -svc and
     * path_type set to 0. This skips the endpoint's checks and its route messages.
     */
    private void insertApp(String appId, String appName, String zuulPrefix) {
        jdbc.update("INSERT INTO s_application (app_id, app_name, zuul_prefix, server_path, path_type) VALUES (?, ?, ?, ?, '0')",
                appId, appName, zuulPrefix, appId + "-svc");
    }

    private int idOf(String appId) {
        return jdbc.queryForObject("SELECT id FROM s_application WHERE app_id = ?", Integer.class, appId);
    }

    /**
     * Builds the endpoint body, with id 0 for an add and the real row id for an update.
     */
    private Map<String, Object> app(Object id, String appId, String zuulPrefix) {
        return Map.of("id", id, "appId", appId, "appName", appId + " name", "zuulPrefix", zuulPrefix,
                "serverPath", appId + "-svc", "pathType", "0");
    }

    @Test
    void allAppAnswersTheRowsOfTheTable() {
        insertApp("alpha", "Alpha", "/alpha/**");
        insertApp("beta", "Beta", "/beta/**");

        JsonNode apps = json(call(HttpMethod.POST, "/application/app/allApp", null));

        assertThat(apps).hasSize(2);
        assertThat(apps.findValuesAsText("appId")).containsExactlyInAnyOrder("alpha", "beta");
        assertThat(apps.findValuesAsText("zuulPrefix")).containsExactlyInAnyOrder("/alpha/**", "/beta/**");
    }

    @Test
    void listPagesByNamePrefixAndFlagsAppsUnderSafeguard() {
        insertApp("a1", "Shop one", "/a1/**");
        insertApp("a2", "Shop two", "/a2/**");
        insertApp("a3", "Blog", "/a3/**");
        jdbc.update("INSERT INTO s_api_flow_limit (app_id, api_pattern, count_limit, timing, enabled) VALUES ('a2', '/**', 0, 1000, 1)");

        JsonNode all = json(call(HttpMethod.POST, "/application/app/list", Map.of("page", 0, "limit", 0)));
        assertThat(all.get("total").asLong()).isEqualTo(3);
        assertThat(all.get("list")).hasSize(3);

        JsonNode page = json(call(HttpMethod.POST, "/application/app/list", Map.of("page", 2, "limit", 1, "appName", "Shop")));
        assertThat(page.get("total").asLong()).isEqualTo(2);
        assertThat(page.get("list")).hasSize(1);
        assertThat(page.at("/list/0/appId").asText()).isEqualTo("a2");
        assertThat(page.at("/list/0/safeguard").asBoolean()).isTrue();
        assertThat(json(call(HttpMethod.POST, "/application/app/list", Map.of("appName", "Blog"))).at("/list/0/safeguard").asBoolean()).isFalse();
    }

    /**
     * The stored id and appId appear with escaped quotes inside content. The route therefore
     * travels as a JSON string nested in the outer message.
     */
    @Test
    void addStoresTheAppAndSendsItsRouteToTheGateways(CapturedOutput output) {
        assertThat(call(HttpMethod.POST, "/application/app/application", app(0, "shop", "/shop/**")).getBody()).isEqualTo("true");

        int id = idOf("shop");
        assertThat(output.getOut()).contains("\"key\":\"add-application-route\"")
                .contains("{\\\"id\\\":" + id + ",\\\"appId\\\":\\\"shop\\\"");
    }

    /**
     * There are three refusals: an appId already taken, a zuul prefix already taken, and /other,
     * which has no Ant wildcard. Afterwards the table still holds only shop.
     */
    @Test
    void addIsRefusedWhenTheAppIdOrPrefixIsTakenOrThePrefixIsNoPattern() {
        insertApp("shop", "Shop", "/shop/**");

        assertThat(refusal(call(HttpMethod.POST, "/application/app/application", app(0, "shop", "/other/**")))).isEqualTo("该appId已存在");
        assertThat(refusal(call(HttpMethod.POST, "/application/app/application", app(0, "other", "/shop/**")))).isEqualTo("该zuul前缀已存在");
        assertThat(refusal(call(HttpMethod.POST, "/application/app/application", app(0, "other", "/other")))).isEqualTo("网关前缀不是正确的Ant格式");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM s_application", Integer.class)).isEqualTo(1);
    }

    /**
     * Updating shop with its own appId and prefix passes, so the clash checks skip the row being
     * updated. The new name, shop name, lands in the table and in the resent route. Taking blog's
     * appId or blog's prefix is still refused.
     */
    @Test
    void updateExcludesItsOwnRowFromTheClashChecksAndSendsTheRouteAgain(CapturedOutput output) {
        insertApp("shop", "Shop", "/shop/**");
        insertApp("blog", "Blog", "/blog/**");
        int id = idOf("shop");

        assertThat(call(HttpMethod.PUT, "/application/app/application", app(id, "shop", "/shop/**")).getBody()).isEqualTo("true");
        assertThat(jdbc.queryForObject("SELECT app_name FROM s_application WHERE id = ?", String.class, id)).isEqualTo("shop name");
        assertThat(output.getOut()).contains("add-application-route").contains("shop name");

        assertThat(refusal(call(HttpMethod.PUT, "/application/app/application", app(id, "blog", "/shop/**")))).isEqualTo("该appId已存在");
        assertThat(refusal(call(HttpMethod.PUT, "/application/app/application", app(id, "shop", "/blog/**")))).isEqualTo("该zuul前缀已存在");
    }

    @Test
    void deleteRemovesTheRowAndSendsItsPrefix(CapturedOutput output) {
        insertApp("shop", "Shop", "/shop/**");

        assertThat(call(HttpMethod.DELETE, "/application/app/application", Map.of("id", idOf("shop"))).getBody()).isEqualTo("true");

        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM s_application", Integer.class)).isZero();
        assertThat(output.getOut()).contains("{\"key\":\"delete-application-route\",\"content\":\"/shop/**\"}");
    }

    /**
     * engaged-app is listed in security.bus.engaged-app-ids by ServiceTestSupport, so deleting it
     * is refused. An unknown id gets a different message, and in both cases the row remains.
     */
    @Test
    void deleteIsRefusedForAnUnknownIdAndWhileTheSecurityBusReliesOnTheApp() {
        insertApp("engaged-app", "Engaged", "/engaged/**");

        assertThat(refusal(call(HttpMethod.DELETE, "/application/app/application", Map.of("id", idOf("engaged-app") + 1)))).isEqualTo("不存在的应用");
        assertThat(refusal(call(HttpMethod.DELETE, "/application/app/application", Map.of("id", idOf("engaged-app")))))
                .isEqualTo("删除失败，此应用被其权限校验系统依赖");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM s_application", Integer.class)).isEqualTo(1);
    }

    /**
     * The answer is a bare true or false body.
     */
    @Test
    void isExistAppAnswersWhetherTheAppIdIsRegistered() {
        insertApp("shop", "Shop", "/shop/**");

        assertThat(call(HttpMethod.POST, "/api/isExistApp", Map.of("appId", "shop")).getBody()).isEqualTo("true");
        assertThat(call(HttpMethod.POST, "/api/isExistApp", Map.of("appId", "none")).getBody()).isEqualTo("false");
    }
}
