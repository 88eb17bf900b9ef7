/*
 * Stand-in for the platform's async MQ library (outside code that can't be had here): a filter
 * that the consumer side calls before and after each listener.
 */
package com.zalmevel.common.async.consumer.filter;

import com.zalmevel.common.async.entity.MqConsumerAfterDTO;
import com.zalmevel.common.async.entity.MqConsumerBeforeDTO;

public interface MqConsumerFilter {

    void beforeMqFilter(MqConsumerBeforeDTO dto);

    void afterMqFilter(MqConsumerAfterDTO dto);
}
