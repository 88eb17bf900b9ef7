/*
 * Stand-in for the platform's async MQ library (outside code that can't be had here): one message
 * sent with AsyncClient, with its queue and the sender's trace id, employee id and tenant key.
 */
package com.zalmevel.common.async.bean;

import java.io.Serializable;

public class AsyncBean<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String queue;

    private T message;

    private String traceId;

    private String employeeId;

    private String tenantKey;

    public String getQueue() {
        return queue;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    public T getMessage() {
        return message;
    }

    public void setMessage(T message) {
        this.message = message;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getTenantKey() {
        return tenantKey;
    }

    public void setTenantKey(String tenantKey) {
        this.tenantKey = tenantKey;
    }
}
