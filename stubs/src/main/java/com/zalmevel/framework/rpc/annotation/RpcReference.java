/*
 * Stand-in for the platform's RPC reference annotation (outside code that can't be had here): a
 * field so marked gets the bean of its type (RpcReferenceInjector).
 */
package com.zalmevel.framework.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RpcReference {

    String version() default "";
}
