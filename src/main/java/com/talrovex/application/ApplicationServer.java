package com.talrovex.application;

import com.talrovex.application.cache.ApiFlowLimitCacheFlushLogic;
import com.talrovex.security.component.cache.base.LocalCache;
import com.ecwid.consul.v1.ConsulClient;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.util.AntPathMatcher;

/**
 * Starts the service. Scans com.talrovex so that the components of the maker's libraries are found.
 */
@EnableScheduling
@SpringBootApplication(scanBasePackages = "com.talrovex")
public class ApplicationServer {

    /**
     * The one instance the "api-flow-limit" bean hands out. Flushes change its contents through
     * replaceWith and never swap the reference, so every holder of the bean sees each refresh.
     */
    private final LocalCache apiFlowLimitCache = new LocalCache();

    private final ApiFlowLimitCacheFlushLogic apiFlowLimitCacheFlushLogic;

    public ApplicationServer(ApiFlowLimitCacheFlushLogic apiFlowLimitCacheFlushLogic) {
        this.apiFlowLimitCacheFlushLogic = apiFlowLimitCacheFlushLogic;
    }

    /**
     * consul.host and consul.port must be set, and the port must parse as an int, or startup
     * fails.
     */
    public static void main(String[] args) {
        SpringApplication.run(ApplicationServer.class, args);
    }

    @Bean
    public AntPathMatcher antPathMatcher() {
        return new AntPathMatcher();
    }

    @Bean
    public ConsulClient consulClient(@Value("${consul.host}") String host, @Value("${consul.port}") int port) {
        return new ConsulClient(host, port);
    }

    /**
     * The enabled flow-limit rules by appId, as the verifier reads them.
     */
    @Bean("api-flow-limit")
    public LocalCache apiFlowLimitCache() {
        return apiFlowLimitCache;
    }

    /**
     * Fills the cache once the service has started, then again after each delay, so that rules
     * changed under /flow-limit reach the verifier. Each flush fills a fresh cache, which the
     * verifier's cache then takes on at once, so no request meets a cache half rebuilt.
     */
    @Scheduled(fixedDelayString = "${application.api-flow-limit.flush-delay-ms}")
    public synchronized void flushApiFlowLimitCache() {
        // Filled apart from the served cache, so a _flush that throws leaves the last good rules
        // served. synchronized keeps a scheduled run and a direct call, as a test makes, from
        // interleaving.
        LocalCache filled = new LocalCache();
        apiFlowLimitCacheFlushLogic._flush(filled);
        apiFlowLimitCache.replaceWith(filled);
    }
}
