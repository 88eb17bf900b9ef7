/*
 * The three call types: RPC, MQ and RETRY.
 */
package com.zalmevel.tissot.domain;

/**
 * 调用方式
 */
public enum CallTypeEnum {
    RPC, MQ, RETRY
}
