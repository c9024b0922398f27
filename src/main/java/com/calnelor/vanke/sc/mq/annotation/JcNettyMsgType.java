/*
 * Marks a handler class with the request name it serves. Being meta-annotated with @Component, it
 * makes annotated classes Spring beans, and BaseJCNettyMsgServiceHandle reads value() at startup
 * to key its handler registry.
 */
package com.calnelor.vanke.sc.mq.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * @description: 用以开关自定义接收mq队列服务的监控
 */
@Inherited
@Documented
@Target(ElementType.TYPE)
@Component
@Retention(RetentionPolicy.RUNTIME)
public @interface JcNettyMsgType {
    /**
     * The registry key. getHandleBean returns null for a blank name, so a handler left with this
     * empty default is never looked up.
     */
    String value() default "";
}
