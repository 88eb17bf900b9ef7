/*
 * The three record types: MQ, RPC and HTTP.
 */
package com.zalmevel.tissot.domain;

/**
 * 记录类型
 */
public enum TissotRecordTypeEnum {
    MQ, RPC, HTTP
}
