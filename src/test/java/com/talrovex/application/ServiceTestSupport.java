package com.talrovex.application;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.BindException;
import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Starts the service on a free port against MariaDB (database talrovex_application_test) and Redis,
 * with the Consul and gateway stand-in of stubs/consul on port 18500.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/talrovex_application_test?createDatabaseIfNotExist=true",
        "consul.port=18500",
        "security.bus.engaged-app-ids=engaged-app",
        "application.api-flow-limit.flush-delay-ms=200"})
public abstract class ServiceTestSupport {

    private static final Set<String> STARTED_STAND_INS = new HashSet<>();

    private final ObjectMapper objectMapper = new ObjectMapper();

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbc;

    static {
        startStandIn("18500", "gateway");
    }

    /**
     * Starts stubs/consul's stand-in in this JVM, once for the same arguments.
     */
    protected static synchronized void startStandIn(String... args) {
        // add returns false for a line seen before, and the start is skipped. synchronized keeps
        // two test classes from both passing this check at the same time.
        if (STARTED_STAND_INS.add(String.join(" ", args))) {
            try {
                standin.ConsulGatewayStandIn.main(args);
            } catch (BindException e) {
                // Reports which port is taken, args[0], so the clash can be found.
                throw new IllegalStateException("port " + args[0] + " is taken: stop what runs there", e);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected void clean(String... tables) {
        for (String table : tables) {
            jdbc.execute("DELETE FROM " + table);
        }
    }

    protected ResponseEntity<String> call(HttpMethod method, String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // TestRestTemplate returns error statuses as a ResponseEntity instead of throwing, so
        // tests can assert on the status and body of refusals.
        return rest.exchange(path, method, new HttpEntity<>(body, headers), String.class);
    }

    protected JsonNode json(ResponseEntity<String> response) {
        try {
            return objectMapper.readTree(response.getBody());
        } catch (IOException e) {
            throw new IllegalStateException(response.getBody(), e);
        }
    }

    /**
     * The error message of a refused call.
     */
    protected String refusal(ResponseEntity<String> response) {
        // A 2xx answer fails the test, so refusal also asserts that the call was refused. path
        // gives a missing node, and so an empty string, when the body has no message field.
        if (response.getStatusCode().is2xxSuccessful()) {
            throw new AssertionError("not refused: " + response.getBody());
        }
        return json(response).path("message").asText();
    }
}
