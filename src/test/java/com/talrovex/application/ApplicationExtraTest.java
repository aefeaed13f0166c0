/*
 * Checks the application-extra endpoints over HTTP against the database. Each test starts with
 * only one application, shop, and adds extras under its numeric id, shopId. Extras are read back
 * in three ways: by that id, all at once grouped by appId, or through a leading path segment that
 * can be an appId or a server path.
 */
package com.talrovex.application;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

import static org.assertj.core.api.Assertions.assertThat;

class ApplicationExtraTest extends ServiceTestSupport {

    private long shopId;

    @BeforeEach
    void cleanTables() {
        clean("s_application_extra", "s_application");
        jdbc.update("INSERT INTO s_application (app_id, app_name, zuul_prefix, server_path, path_type) VALUES ('shop', 'Shop', '/shop/**', 'shop-svc', '0')");
        shopId = jdbc.queryForObject("SELECT id FROM s_application WHERE app_id = 'shop'", Long.class);
    }

    /**
     * A successful add answers with the bare body true.
     */
    private void addExtra(Object applicationId, String key, String value) {
        assertThat(call(HttpMethod.POST, "/application-extra", Map.of("applicationId", applicationId, "key", key, "value", value)).getBody())
                .isEqualTo("true");
    }

    /**
     * Three adds leave two rows, because the second owner replaces alice with bob in place. Each
     * row carries the app_id shop, taken from the application even though only its numeric id was
     * sent.
     */
    @Test
    void addStoresAKeyValueAndTheSameKeyOverwritesIt() {
        addExtra(shopId, "owner", "alice");
        addExtra(shopId, "owner", "bob");
        addExtra(shopId, "tier", "gold");

        assertThat(json(call(HttpMethod.GET, "/application-extras/" + shopId, null)).toString()).isEqualTo("{\"owner\":\"bob\",\"tier\":\"gold\"}");
        assertThat(jdbc.queryForList("SELECT app_id FROM s_application_extra", String.class)).containsExactly("shop", "shop");
    }

    @Test
    void addIsRefusedWithoutAllItsFieldsOrForAnUnknownApplication() {
        Map<String, Object> noValue = Map.of("applicationId", shopId, "key", "owner");

        // The body has no value, so the request is refused with a message instead of storing a
        // null.
        assertThat(refusal(call(HttpMethod.POST, "/application-extra", noValue))).isEqualTo("参数不全");
        // shopId + 1 names no application, because shop is the only row in the table.
        assertThat(refusal(call(HttpMethod.POST, "/application-extra", Map.of("applicationId", shopId + 1, "key", "k", "value", "v"))))
                .isEqualTo("不存在的应用");
    }

    /**
     * Two applications with extras give two entries, each holding its own key-to-value map.
     */
    @Test
    void allExtrasAreGroupedByAppId() {
        jdbc.update("INSERT INTO s_application (app_id, app_name, zuul_prefix, server_path, path_type) VALUES ('blog', 'Blog', '/blog/**', 'blog-svc', '0')");
        addExtra(shopId, "owner", "alice");
        addExtra(shopId, "tier", "gold");
        addExtra(jdbc.queryForObject("SELECT id FROM s_application WHERE app_id = 'blog'", Long.class), "owner", "carol");

        JsonNode all = json(call(HttpMethod.GET, "/application-extras", null));

        assertThat(all).hasSize(2);
        assertThat(all.findValuesAsText("appId")).containsExactlyInAnyOrder("shop", "blog");
        assertThat(all.findValues("extras").toString()).contains("{\"owner\":\"alice\",\"tier\":\"gold\"}", "{\"owner\":\"carol\"}");
    }

    /**
     * /shop matches the appId and /shop-svc matches shop's server path. In both cases the answer
     * echoes the path segment as its appId. A segment that matches nothing returns empty extras
     * rather than an error.
     */
    @Test
    void extrasByAppIdFallBackToTheAppWhoseServerPathMatches() {
        addExtra(shopId, "owner", "alice");
        addExtra(shopId, "tier", "gold");

        assertThat(json(call(HttpMethod.GET, "/shop/application-extras", null)).toString())
                .isEqualTo("{\"appId\":\"shop\",\"extras\":{\"owner\":\"alice\",\"tier\":\"gold\"}}");
        assertThat(json(call(HttpMethod.GET, "/shop-svc/application-extras", null)).toString())
                .isEqualTo("{\"appId\":\"shop-svc\",\"extras\":{\"owner\":\"alice\",\"tier\":\"gold\"}}");
        assertThat(json(call(HttpMethod.GET, "/none/application-extras", null)).get("extras")).isEmpty();
    }

    @Test
    void deleteRemovesOneKeyOrEveryExtraAndNeedsAnApplicationId() {
        addExtra(shopId, "owner", "alice");
        addExtra(shopId, "tier", "gold");
        addExtra(shopId, "zone", "east");

        // Deleting with a key removes only that key, and owner and zone remain.
        call(HttpMethod.DELETE, "/application-extra", Map.of("applicationId", shopId, "key", "tier"));
        assertThat(json(call(HttpMethod.GET, "/application-extras/" + shopId, null)).toString()).isEqualTo("{\"owner\":\"alice\",\"zone\":\"east\"}");

        // Without applicationId the delete is refused, even though a key is given.
        assertThat(refusal(call(HttpMethod.DELETE, "/application-extra", Map.of("key", "owner")))).isEqualTo("必须的ApplicaitonId");

        // With applicationId and no key, every extra of shop is removed.
        call(HttpMethod.DELETE, "/application-extra", Map.of("applicationId", shopId));
        assertThat(json(call(HttpMethod.GET, "/application-extras/" + shopId, null))).isEmpty();
    }
}
