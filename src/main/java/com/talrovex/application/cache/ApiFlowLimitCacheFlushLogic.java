/*
 * Rebuilds a local cache of enabled API flow-limit rows, keyed by app id, each entry holding a
 * mutable list of that app's rows. The cache framework must call _flush, which stores the
 * LocalCache and then runs flush; flush called alone first finds localCache unset. flush clears
 * the cache, loads the rows findByEnabled(1) returns, and appends each row to its app's list,
 * creating the list on first sight.
 */
package com.talrovex.application.cache;

import com.talrovex.application.db.domain.ApiFlowLimit;
import com.talrovex.application.db.mapper.ApiFlowLimitMapper;
import com.talrovex.security.component.cache.base.CacheFlushException;
import com.talrovex.security.component.cache.base.CacheFlushLogic;
import com.talrovex.security.component.cache.base.LocalCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component(value = "component.cache.app.api.flow.limit")
public class ApiFlowLimitCacheFlushLogic implements CacheFlushLogic {

    private static final Logger log = LoggerFactory.getLogger(ApiFlowLimitCacheFlushLogic.class);
    private LocalCache localCache;
    private final ApiFlowLimitMapper apiFlowLimitMapper;

    public ApiFlowLimitCacheFlushLogic(ApiFlowLimitMapper apiFlowLimitMapper) {
        this.apiFlowLimitMapper = apiFlowLimitMapper;
    }

    @Override
    public void flush() throws CacheFlushException {
        // Clearing first drops the lists of apps that no longer have enabled rows.
        localCache.clear();
        List<ApiFlowLimit> apiFlowLimits = apiFlowLimitMapper.findByEnabled(1);
        for (ApiFlowLimit apiFlowLimit : apiFlowLimits) {
            // A row without an appId is logged and skipped, so the rows of other apps are still
            // cached.
            if (Objects.isNull(apiFlowLimit.getAppId())) {
                log.error("限流API APP_ID 不能为空: {}", apiFlowLimit);
                continue;
            }
            log.info("ReCache: {}", apiFlowLimit);
            if (localCache.contains(apiFlowLimit.getAppId())) {
                // The cached list is the object stored below, so adding to it updates the entry in
                // place; rows A1 and A2 for app A give one entry A -> [A1, A2].
                List<ApiFlowLimit> apiFlowLimitsCache = localCache.get(apiFlowLimit.getAppId(), List.class);
                apiFlowLimitsCache.add(apiFlowLimit);
            } else {
                List<ApiFlowLimit> appApiFlowLimits = new ArrayList<>();
                appApiFlowLimits.add(apiFlowLimit);
                localCache.cache(apiFlowLimit.getAppId(), appApiFlowLimits);
            }
        }
    }

    @Override
    public void _flush(LocalCache localCache) {
        this.localCache = localCache;
        try {
            // A CacheFlushException is logged by message only and not rethrown.
            flush();
        } catch (CacheFlushException e) {
            log.error(e.getMessage());
        }
    }

    public static void main(String[] args) {
        System.out.println(String.format("Hello %s %s", "ABC", "ds", "ds"));
    }
}
