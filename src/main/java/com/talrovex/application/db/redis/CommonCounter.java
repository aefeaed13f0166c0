package com.talrovex.application.db.redis;

/**
 * Counter keyed by a caller-supplied string; implementations decide how the key maps to storage.
 */
public interface CommonCounter {


    /**
     * 统计
     *
     * @param key
     * @return
     */
    long count(String key);

    /**
     * 设置redis计数器
     *
     * @param key
     * @param time
     */
    void increment(String key, long time);

    /**
     * 设置redis计数器
     *
     * @param key
     */
    void increment(String key);

    /**
     * 超过CD时间，不在计数
     *
     * @param key
     */
    void overCD(String key);


}
