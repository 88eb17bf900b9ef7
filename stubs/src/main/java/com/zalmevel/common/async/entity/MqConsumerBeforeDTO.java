/*
 * Stand-in for the platform's async MQ library (outside code that can't be had here): what the
 * consumer filters get before a listener runs.
 */
package com.zalmevel.common.async.entity;

public class MqConsumerBeforeDTO {

    private AsyncEventEntity<?> asyncEventConsumerEntity;

    public AsyncEventEntity<?> getAsyncEventConsumerEntity() {
        return asyncEventConsumerEntity;
    }

    public void setAsyncEventConsumerEntity(AsyncEventEntity<?> asyncEventConsumerEntity) {
        this.asyncEventConsumerEntity = asyncEventConsumerEntity;
    }
}
