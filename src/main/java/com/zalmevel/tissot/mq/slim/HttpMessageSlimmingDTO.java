/*
 * Carries one HTTP exchange for recording: the body as a string, request attributes, headers and
 * parameters as maps, the response text and an OutErrorCode.
 */
package com.zalmevel.tissot.mq.slim;

import com.zalmevel.common.base.errorcode.domain.OutErrorCode;

import java.io.Serializable;
import java.util.Map;

/**
 * http 请求报文、报文返回盛载DTO
 */
public class HttpMessageSlimmingDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String requestBody;

    /**
     * Values are typed Object, so each must itself be serializable, or Java serialization of this
     * DTO fails.
     */
    private Map<String, Object> requestAttributes;

    /**
     * The map holds one string per header name, so a repeated header must be reduced to one value
     * before it is stored.
     */
    private Map<String, String> requestHeaders;

    /**
     * An array per name holds every value of a repeated parameter; for example, ?id=1&id=2 becomes
     * ["1", "2"].
     */
    private Map<String, String[]> requestParameters;

    private String response;

    private OutErrorCode outErrorCode;

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public Map<String, Object> getRequestAttributes() {
        return requestAttributes;
    }

    public void setRequestAttributes(Map<String, Object> requestAttributes) {
        this.requestAttributes = requestAttributes;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public Map<String, String[]> getRequestParameters() {
        return requestParameters;
    }

    public void setRequestParameters(Map<String, String[]> requestParameters) {
        this.requestParameters = requestParameters;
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
}
