/*
 * Stand-in for the platform's async MQ library (outside code that can't be had here): what the
 * consumer filters get after a listener ran: the event, the listener, timing, answer and error.
 */
package com.zalmevel.common.async.entity;

import com.zalmevel.common.async.consumer.bean.listener.AsyncListenerBean;
import com.zalmevel.common.async.enums.MqConsumerTypeEnum;
import com.zalmevel.common.base.errorcode.domain.OutErrorCode;

public class MqConsumerAfterDTO {

    private AsyncEventEntity<?> asyncEventConsumerEntity;

    private AsyncListenerBean asyncListenerBean;

    private long startTime;

    private long endTime;

    private long rt;

    private Object responseObj;

    private String exceptionMsg;

    private OutErrorCode outErrorCode;

    private MqConsumerTypeEnum mqConsumerTypeEnum;

    public AsyncEventEntity<?> getAsyncEventConsumerEntity() {
        return asyncEventConsumerEntity;
    }

    public void setAsyncEventConsumerEntity(AsyncEventEntity<?> asyncEventConsumerEntity) {
        this.asyncEventConsumerEntity = asyncEventConsumerEntity;
    }

    public AsyncListenerBean getAsyncListenerBean() {
        return asyncListenerBean;
    }

    public void setAsyncListenerBean(AsyncListenerBean asyncListenerBean) {
        this.asyncListenerBean = asyncListenerBean;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getRt() {
        return rt;
    }

    public void setRt(long rt) {
        this.rt = rt;
    }

    public Object getResponseObj() {
        return responseObj;
    }

    public void setResponseObj(Object responseObj) {
        this.responseObj = responseObj;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public void setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }

    public OutErrorCode getOutErrorCode() {
        return outErrorCode;
    }

    public void setOutErrorCode(OutErrorCode outErrorCode) {
        this.outErrorCode = outErrorCode;
    }

    public MqConsumerTypeEnum getMqConsumerTypeEnum() {
        return mqConsumerTypeEnum;
    }

    public void setMqConsumerTypeEnum(MqConsumerTypeEnum mqConsumerTypeEnum) {
        this.mqConsumerTypeEnum = mqConsumerTypeEnum;
    }
}
