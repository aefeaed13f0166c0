// Stand-in for the maker's message bus library (not to be had): sends a message over HTTP to every
// target that ConsulServerInfoFinder found.
package com.talrovex.security.component.message.bus.broadcast;

import com.talrovex.security.component.common.util.Jsons;
import com.talrovex.security.component.message.bus.ao.BroadcastResult;
import com.talrovex.security.component.message.bus.ao.Message;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class HttpMessageBroadcaster {

    /**
     * Where each target takes messages, below its base URL.
     */
    public static final String MESSAGE_PATH = "/message-bus/message";

    private static final Logger log = LoggerFactory.getLogger(HttpMessageBroadcaster.class);

    private final HttpClient httpClient = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(3)).build();

    private final List<String> targets = new CopyOnWriteArrayList<>();

    /**
     * Replaces the targets with these base URLs, such as "http://10.0.0.5:8080".
     */
    public void setTargets(List<String> baseUrls) {
        targets.clear();
        targets.addAll(baseUrls);
    }

    public BroadcastResult broadcast(Message message) {
        String body = Jsons.toJsonString(message);
        boolean allSuccess = true;
        for (String target : targets) {
            HttpRequest request = HttpRequest.newBuilder(URI.create(target + MESSAGE_PATH))
                    .timeout(Duration.ofSeconds(5))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(body))
                    .build();
            try {
                int status = httpClient.send(request, HttpResponse.BodyHandlers.discarding()).statusCode();
                if (status / 100 != 2) {
                    log.warn("{} answered {} to {}", target, status, message.getKey());
                    allSuccess = false;
                }
            } catch (IOException e) {
                log.warn("{} did not take {}: {}", target, message.getKey(), e.toString());
                allSuccess = false;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                allSuccess = false;
            }
        }
        return new BroadcastResult(allSuccess);
    }
}
