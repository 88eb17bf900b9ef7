/*
 * Carries one MQ exchange for recording: the request and response as strings, extra parameters as
 * a map and an OutErrorCode.
 */
package com.zalmevel.tissot.mq.slim;

import com.zalmevel.common.base.errorcode.domain.OutErrorCode;

import java.io.Serializable;
import java.util.Map;

/**
 * mq 请求报文、报文返回盛载DTO
 */
public class MqMessageSlimmingDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String request;

    private String response;

    /**
     * Values are typed Object, so each must itself be serializable, or Java serialization of this
     * DTO fails.
     */
    private Map<String, Object> parametersMap;

    private OutErrorCode outErrorCode;

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public Map<String, Object> getParametersMap() {
        return parametersMap;
    }

    public void setParametersMap(Map<String, Object> parametersMap) {
        this.parametersMap = parametersMap;
    }

    public OutErrorCode getOutErrorCode() {
        return outErrorCode;
    }

    public void setOutErrorCode(OutErrorCode outErrorCode) {
        this.outErrorCode = outErrorCode;
    }
}
