/*
 * Marks a class as a check rule for one scene. RUNTIME retention lets TicheckContainerRegister
 * read it by reflection, and belong() ties the rule to that scene's class.
 */
package com.zalmevel.ticheck.domain.anno;

import com.zalmevel.ticheck.domain.AbstractWeaTicheckScene;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 检测规则注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WeaTicheckRule {

    String ruleId();

    String description() default "";

    int order() default 0;

    Class<? extends AbstractWeaTicheckScene> belong();
}
