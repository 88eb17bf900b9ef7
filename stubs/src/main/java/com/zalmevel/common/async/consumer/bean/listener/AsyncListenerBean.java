/*
 * Stand-in for the platform's async MQ library (outside code that can't be had here): one
 * listener: the bean and the method that a queue's messages are handed to.
 */
package com.zalmevel.common.async.consumer.bean.listener;

import java.lang.reflect.Method;

public class AsyncListenerBean {

    private final Object target;

    private final Method method;

    public AsyncListenerBean(Object target, Method method) {
        this.target = target;
        this.method = method;
    }

    public Object getTarget() {
        return target;
    }

    public String getClassName() {
        return target.getClass().getName();
    }

    public String getMethodName() {
        return method.getName();
    }

    public Method getMethod() {
        return method;
    }
}
