/*
 * Runtime annotation for types that carries an optional module name; its @Component
 * meta-annotation makes annotated classes candidates for Spring component scanning.
 */
package com.zalmevel.tissot.domain;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Component
public @interface WeaErrorCodeType {

    String moduleName() default "";
}
