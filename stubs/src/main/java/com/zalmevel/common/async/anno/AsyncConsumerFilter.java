/*
 * Stand-in for the platform's async MQ library (outside code that can't be had here): marks a
 * consumer filter bean.
 */
package com.zalmevel.common.async.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Component
public @interface AsyncConsumerFilter {

}
