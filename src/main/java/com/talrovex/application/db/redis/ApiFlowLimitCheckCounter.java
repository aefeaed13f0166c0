/*
 * Redis counter bean whose keys all start with "SECURITY:APP:AFL:", which keeps its counts apart
 * from other CommonCounterImpl prefixes.
 */
package com.talrovex.application.db.redis;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class ApiFlowLimitCheckCounter extends CommonCounterImpl {

    private static final String API_FLOW_LIMIT = "AFL:";

    public ApiFlowLimitCheckCounter(RedisTemplate<String, String> redisTemplate) {
        super("SECURITY:APP:" + API_FLOW_LIMIT, redisTemplate);
    }

}
