/*
 * Writes string values into Redis with an expiry through StringRedisTemplate.
 */
package com.calnelor.vanke.in.service.redis;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * Redis缓存
 */
@Service
public class RedisService {

    private static final Logger LOGGER = LoggerFactory.getLogger(RedisService.class);

    @Autowired
    private StringRedisTemplate redisTemplate;

    /**
     * seconds is the time to live, and the write replaces any existing value and expiry under the
     * key. Failures are logged and reported as false instead of thrown, so a caller that needs the
     * value stored must check the result.
     */
    public boolean cacheValue(String key, String value, long seconds) {
        try {
            redisTemplate.opsForValue().set(key, value, seconds, TimeUnit.SECONDS);
            return true;
        } catch (Exception e) {
            LOGGER.error("缓存{}失败", key, e);
            return false;
        }
    }
}
