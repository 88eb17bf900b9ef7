/*
 * Stand-in for the platform's async MQ library (outside code that can't be had here): how a
 * message was consumed.
 */
package com.zalmevel.common.async.enums;

public enum MqConsumerTypeEnum {
    CONSUME
}
