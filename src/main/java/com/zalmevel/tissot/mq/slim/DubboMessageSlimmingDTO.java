/*
 * Serializable holder for a Dubbo call's request arguments, response string, RPC context record
 * and error code. MessageSlimmingUtil fills it from a DubboLogBean and serializes it to JSON with
 * fastjson.
 */
package com.zalmevel.tissot.mq.slim;

import com.zalmevel.common.base.errorcode.domain.OutErrorCode;
import com.zalmevel.tissot.domain.RpcContextRecord;

import java.io.Serializable;

/**
 * dubbo 请求报文、报文返回盛载DTO
 */
public class DubboMessageSlimmingDTO implements Serializable {

    /**
     * Keep this fixed so Java-serialized instances stay readable after the class changes.
     */
    private static final long serialVersionUID = 8418862743491290412L;

    /**
     * Holds the invoke arguments; because fastjson names JSON keys after getters, renaming
     * getReqeust changes the key in the stored JSON.
     */
    private String reqeust;

    private String response;

    private RpcContextRecord rpcContextRecord;

    private String requestSerialStr;

    private OutErrorCode outErrorCode;

    public String getReqeust() {
        return reqeust;
    }

    public void setReqeust(String reqeust) {
        this.reqeust = reqeust;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public OutErrorCode getOutErrorCode() {
        return outErrorCode;
    }

    public void setOutErrorCode(OutErrorCode outErrorCode) {
        this.outErrorCode = outErrorCode;
    }

    public String getRequestSerialStr() {
        return requestSerialStr;
    }

    public void setRequestSerialStr(String requestSerialStr) {
        this.requestSerialStr = requestSerialStr;
    }

    public RpcContextRecord getRpcContextRecord() {
        return rpcContextRecord;
    }

    public void setRpcContextRecord(RpcContextRecord rpcContextRecord) {
        this.rpcContextRecord = rpcContextRecord;
    }
}
