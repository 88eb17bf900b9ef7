/*
 * Stand-in for the platform's async MQ library (outside code that can't be had here): the event
 * that carries a message with the sender's call context to its consumers.
 */
package com.zalmevel.common.async.entity;

import com.zalmevel.common.async.bean.AsyncBean;

import java.io.Serializable;

public class AsyncEventEntity<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private AsyncBean<T> asyncBean;

    private String ip;

    private String logId;

    private String referUrl;

    private String flowMark;

    private String producerApplicationName;

    private String consumerApplicationName;

    private int retryCount;

    public AsyncBean<T> getAsyncBean() {
        return asyncBean;
    }

    public void setAsyncBean(AsyncBean<T> asyncBean) {
        this.asyncBean = asyncBean;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getReferUrl() {
        return referUrl;
    }

    public void setReferUrl(String referUrl) {
        this.referUrl = referUrl;
    }

    public String getFlowMark() {
        return flowMark;
    }

    public void setFlowMark(String flowMark) {
        this.flowMark = flowMark;
    }

    public String getProducerApplicationName() {
        return producerApplicationName;
    }

    public void setProducerApplicationName(String producerApplicationName) {
        this.producerApplicationName = producerApplicationName;
    }

    public String getConsumerApplicationName() {
        return consumerApplicationName;
    }

    public void setConsumerApplicationName(String consumerApplicationName) {
        this.consumerApplicationName = consumerApplicationName;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
