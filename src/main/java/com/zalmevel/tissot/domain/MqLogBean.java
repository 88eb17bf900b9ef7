/*
 * Records one message-queue call as a flat set of values that callers fill through setters and
 * read through getters; nothing here computes, checks or converts any field. It covers both sides
 * of the exchange, with producer and consumer addresses and application names, and isConsumer
 * tells which side wrote the record. Request and response appear twice, as strings and as raw
 * objects, and the bean never keeps the two forms in step. Unlike HttpLogBean it carries no JSON
 * field ordering and no serialising method, so its output layout is left to whatever serialiser a
 * caller uses.
 */
package com.zalmevel.tissot.domain;

import com.zalmevel.common.async.enums.MqConsumerTypeEnum;
import com.zalmevel.common.base.errorcode.domain.OutErrorCode;

import java.io.Serializable;
import java.util.Map;

/**
 * mq日志记录对象
 */
public class MqLogBean implements Serializable {

    /**
     * Fixed so that instances serialized earlier can still be read back while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 2813697577152769421L;

    //trace id
    private String traceId;

    //日志id
    private String logId;

    //消费端IP
    private String consumerIp;

    //生产端IP
    private String producerIp;

    //调用开始时间
    private long startTime = 0L;

    //队列名称
    private String queueName;

    //调用方法名
    private String methodName;

    /**
     * Kept as one string rather than a list of types, with no format enforced by this bean.
     */
    private String argsTypes;

    //响应时间
    private long rt = 0L;

    //结束时间
    private long endTime = 0L;

    //输入参数
    private String request;

    //输出参数
    private String response;

    //异常信息
    private String exceptionMsg;

    //是否为消费端
    private boolean isConsumer;

    //消费端应用名
    private String consumerAppName;

    //生产端应用名
    private String producerAppName;

    //error code对象
    private OutErrorCode outErrorCode;

    //mq类型
    private MqConsumerTypeEnum mqType;

    //租户信息
    private String tenantKey;

    /**
     * A String here, while TissotLogInfoDO stores creator as a long, so a value moved between them
     * needs converting.
     */
    private String creator;

    //真实接口名称
    private String realInterfaceName;

    //真实服务名称
    private String realServiceName;

    //真实Jar包名称
    private String realJarName;

    //是否为微服务
    private boolean isMicroService = true;

    private String errorSdkName;//异常日志sdk名称

    private String refererUrl;//入参跟踪上级url

    /**
     * Raw response object kept beside the response string. The bean never derives one from the
     * other, so either may be set while the other stays null.
     */
    private Object responseObj;

    private Object requestObj;

    private Map<String,Object> parametersMap;

    /**
     * Starts at 0 and nothing in this bean increments it, so callers own the count.
     */
    private int retryCount;

    private String flowMark;

    private String httpPort;//端口

    /**
     * Defaults to false and is read through getBusinessError, so the bean property is named
     * businessError.
     */
    private boolean businessError=false;//业务异常

    private String url;

    private String requestAndResponse;//请求与响应

    private String outErrorCodeName;//outError名称

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getConsumerIp() {
        return consumerIp;
    }

    public void setConsumerIp(String consumerIp) {
        this.consumerIp = consumerIp;
    }

    public String getProducerIp() {
        return producerIp;
    }

    public void setProducerIp(String producerIp) {
        this.producerIp = producerIp;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * startTime, endTime and rt all start at 0L, which reads as not set. Nothing here derives rt
     * from the two timestamps, so each one must be set separately.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getQueueName() {
        return queueName;
    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getArgsTypes() {
        return argsTypes;
    }

    public void setArgsTypes(String argsTypes) {
        this.argsTypes = argsTypes;
    }

    public long getRt() {
        return rt;
    }

    public void setRt(long rt) {
        this.rt = rt;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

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

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public void setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }

    /**
     * Paired with setConsumer, so bean tools see this flag as consumer. It defaults to false, so a
     * record counts as not consumer-side until a caller sets it.
     */
    public boolean isConsumer() {
        return isConsumer;
    }

    public void setConsumer(boolean consumer) {
        isConsumer = consumer;
    }

    public String getConsumerAppName() {
        return consumerAppName;
    }

    public void setConsumerAppName(String consumerAppName) {
        this.consumerAppName = consumerAppName;
    }

    public String getProducerAppName() {
        return producerAppName;
    }

    public void setProducerAppName(String producerAppName) {
        this.producerAppName = producerAppName;
    }

    public OutErrorCode getOutErrorCode() {
        return outErrorCode;
    }

    public void setOutErrorCode(OutErrorCode outErrorCode) {
        this.outErrorCode = outErrorCode;
    }

    public String getTenantKey() {
        return tenantKey;
    }

    public void setTenantKey(String tenantKey) {
        this.tenantKey = tenantKey;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getRealInterfaceName() {
        return realInterfaceName;
    }

    public void setRealInterfaceName(String realInterfaceName) {
        this.realInterfaceName = realInterfaceName;
    }

    public String getRealServiceName() {
        return realServiceName;
    }

    public void setRealServiceName(String realServiceName) {
        this.realServiceName = realServiceName;
    }

    public String getRealJarName() {
        return realJarName;
    }

    public void setRealJarName(String realJarName) {
        this.realJarName = realJarName;
    }

    /**
     * Exposed as isMicroService and setMicroService, so bean tools see the property as
     * microService; the field defaults to true.
     */
    public boolean isMicroService() {
        return isMicroService;
    }

    public void setMicroService(boolean microService) {
        isMicroService = microService;
    }

    public String getErrorSdkName() {
        return errorSdkName;
    }

    public void setErrorSdkName(String errorSdkName) {
        this.errorSdkName = errorSdkName;
    }

    public Object getResponseObj() {
        return responseObj;
    }

    public void setResponseObj(Object responseObj) {
        this.responseObj = responseObj;
    }

    public MqConsumerTypeEnum getMqType() {
        return mqType;
    }

    public void setMqType(MqConsumerTypeEnum mqType) {
        this.mqType = mqType;
    }

    /**
     * Like responseObj, this raw object sits beside the request string with no link kept between
     * the two.
     */
    public Object getRequestObj() {
        return requestObj;
    }

    public void setRequestObj(Object requestObj) {
        this.requestObj = requestObj;
    }

    public Map<String, Object> getParametersMap() {
        return parametersMap;
    }

    /**
     * Keeps the caller's map itself, not a copy, unlike HttpLogBean.setRequestParameters, which
     * copies into a sorted map. Later changes to that map therefore show up here.
     */
    public void setParametersMap(Map<String, Object> parametersMap) {
        this.parametersMap = parametersMap;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getRefererUrl() {
        return refererUrl;
    }

    public void setRefererUrl(String refererUrl) {
        this.refererUrl = refererUrl;
    }

    public String getFlowMark() {
        return flowMark;
    }

    public void setFlowMark(String flowMark) {
        this.flowMark = flowMark;
    }

    public String getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(String httpPort) {
        this.httpPort = httpPort;
    }

    public boolean getBusinessError() {
        return businessError;
    }

    public void setBusinessError(boolean businessError) {
        this.businessError = businessError;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequestAndResponse() {
        return requestAndResponse;
    }

    public void setRequestAndResponse(String requestAndResponse) {
        this.requestAndResponse = requestAndResponse;
    }

    public String getOutErrorCodeName() {
        return outErrorCodeName;
    }

    public void setOutErrorCodeName(String outErrorCodeName) {
        this.outErrorCodeName = outErrorCodeName;
    }
}
