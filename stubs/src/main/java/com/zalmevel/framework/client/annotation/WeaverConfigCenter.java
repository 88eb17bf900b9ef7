/*
 * Stand-in for the config-center registration annotation (outside code that can't be had here).
 */
package com.zalmevel.framework.client.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WeaverConfigCenter {

    ConfigProperty[] sources();

    @interface ConfigProperty {

        String dataId();

        String group() default "DEFAULT_GROUP";

        String refresh() default "false";
    }
}
