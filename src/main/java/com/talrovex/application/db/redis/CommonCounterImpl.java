package com.talrovex.application.db.redis;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import lombok.Data;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * Counts are stored as decimal strings; a missing key counts as zero.
 */
@Data
public class CommonCounterImpl implements CommonCounter {


    private String prefix;

    private final RedisTemplate<String, String> redisTemplate;

    public CommonCounterImpl(String prefix, RedisTemplate<String, String> redisTemplate) {
        this.prefix = prefix;
        this.redisTemplate = redisTemplate;
    }

    /**
     * 统计
     *
     * @param key
     * @return
     */
    @Override
    public long count(String key) {
        String count = redisTemplate.opsForValue().get(prefix + key);
        // A stored value that is not a decimal long makes Long.valueOf throw
        // NumberFormatException.
        return Objects.isNull(count) ? 0 : Long.valueOf(count);
    }

    /**
     * 设置redis计数器
     *
     * @param key
     * @param time
     */
    @Override
    public void increment(String key, long time) {
        // Redis increments atomically, so concurrent increments on one key are all counted.
        redisTemplate.opsForValue().increment(prefix + key);
        // Each call resets the expiry to time milliseconds, so the window restarts on every
        // increment instead of running from the first one.
        redisTemplate.expire(prefix + key, time, TimeUnit.MILLISECONDS);
    }

    /**
     * 设置redis计数器
     *
     * @param key
     */
    @Override
    public void increment(String key) {
        redisTemplate.opsForValue().increment(prefix + key);
        // Kept without expiry; this drops any TTL an earlier timed increment set, so the key
        // stays until overCD deletes it.
        redisTemplate.persist(prefix + key);
    }

    /**
     * 超过CD时间，不在计数
     *
     * @param key
     */
    @Override
    public void overCD(String key) {
        // Deleting the key resets the count to zero on the next read.
        redisTemplate.delete(prefix + key);
    }

}
