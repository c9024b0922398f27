/*
 * Binds the configured xyj.property map into a static map, so code without this bean can still
 * read the values.
 */
package com.calnelor.vanke.sc.mq.util;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 推送喜盈佳消息的属性，取自配置 xyj.property
 */
@Component
@ConfigurationProperties(prefix = "xyj")
public class SendXYJUtil {

    public static final Map<String, Object> property = new HashMap<>();

    /**
     * Spring's binder calls this setter. Entries are merged and never cleared, and the static map
     * is shared by all instances.
     */
    public void setProperty(Map<String, Object> values) {
        property.putAll(values);
    }
}
