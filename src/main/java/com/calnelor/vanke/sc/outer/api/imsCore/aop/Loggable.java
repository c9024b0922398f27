/*
 * Runtime-retained method marker with three optional string attributes, all empty by default;
 * RUNTIME retention lets reflection or aspects read it.
 */
package com.calnelor.vanke.sc.outer.api.imsCore.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 业务日志标记
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Loggable {

    String authName() default "";

    String logParam() default "";

    String param() default "";
}
