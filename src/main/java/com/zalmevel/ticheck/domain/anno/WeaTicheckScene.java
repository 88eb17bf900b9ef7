/*
 * Marks a class as a check scene, read at runtime by TicheckContainerRegister, which registers it
 * by sceneId and by the name of appEnum.
 */
package com.zalmevel.ticheck.domain.anno;

import com.zalmevel.ticheck.domain.enums.AppNameEnums;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 检测场景注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WeaTicheckScene {

    String sceneId();

    String description() default "";

    AppNameEnums appEnum();

    int order() default 0;
}
