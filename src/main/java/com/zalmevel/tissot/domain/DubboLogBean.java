/*
 * Holds the log record of one RPC call: addresses, timing, service coordinates, serialized and
 * decoded request and response, error details and tenant context. Every field carries a fastjson
 * ordinal, so JSON output lists fields in declaration order. formatLog renders a subset of the
 * fields into one text line. Apart from formatLog, the class is plain state reached through
 * getters and setters, and it implements Serializable so records can be written with Java
 * serialization.
 */
package com.zalmevel.tissot.domain;

import com.alibaba.fastjson.annotation.JSONField;
import com.zalmevel.common.base.errorcode.domain.OutErrorCode;

import java.io.Serializable;
import java.text.MessageFormat;

public class DubboLogBean implements Serializable {
    /**
     * Fixed so records serialized earlier still deserialize after compatible changes to the class;
     * changing this value makes them fail to load.
     */
    private static final long serialVersionUID = 2813697577152769421L;

    /**
     * 流程标识
     */
    @JSONField(ordinal = 100)
    private String traceId;

    /**
     * 日志链条
     */
    @JSONField(ordinal = 200)
    private String logId;

    /**
     * 请求地址
     */
    @JSONField(ordinal = 300)
    private String addressFrom;

    /**
     * 提供地址
     */
    @JSONField(ordinal = 400)
    private String addressTo;

    /**
     * 请求时间
     */
    @JSONField(ordinal = 500)
    private String launchTime;

    /**
     * 服务名称
     */
    @JSONField(ordinal = 600)
    private String serviceName;

    /**
     * 服务的version
     */
    @JSONField(ordinal = 700)
    private String serviceVersion = "0";

    /**
     * 服务的group
     */
    @JSONField(ordinal = 800)
    private String serviceGroup;

    /**
     * 方法名称
     */
    @JSONField(ordinal = 900)
    private String methodName;

    /**
     * 参数类型
     */
    @JSONField(ordinal = 1000)
    private String argsTypes;

    /**
     * 耗时
     */
    @JSONField(ordinal = 1100)
    private long elapsedTime = 0L;


    /**
     * 结束时间
     */
    @JSONField(ordinal = 1200)
    private long endTime = 0L;

    /**
     * 参数内容
     */
    @JSONField(ordinal = 1300)
    private String invokeArgs;

    /**
     * 返回内容
     */
    @JSONField(ordinal = 1400)
    private String response;

    /**
     * 异常信息
     */
    @JSONField(ordinal = 1500)
    private String exceptionMsg;

    /**
     * 是否是 consumer
     */
    @JSONField(ordinal = 1600)
    private boolean isConsumer;

    /**
     * 消费者应用名称
     */
    @JSONField(ordinal = 1700)
    private String consumerAppName;

    /**
     * 提供者应用名称
     */
    @JSONField(ordinal = 1800)
    private String providerAppName;

    /**
     * dubbo filter type
     */
    @JSONField(ordinal = 1900)
    private String filterType;

    /**
     * fastjson sorts serialized fields by ordinal, and the steps of 100 leave room to place a new
     * field between two others without renumbering. When set, this error code is appended to the
     * formatLog output.
     */
    @JSONField(ordinal = 2000)
    private OutErrorCode outErrorCode;

    /**
     * 是否使用长度限制
     */
    @JSONField(ordinal = 2100)
    private boolean isLimitLength;

    /**
     * 上下文记录
     */
    @JSONField(ordinal = 2200)
    private RpcContextRecord rpcContext;

    /**
     * Printed as tenantKey in formatLog, next to the creator below.
     */
    @JSONField(ordinal = 2300)
    private String tenantKey;

    //请求人
    @JSONField(ordinal = 2400)
    private String creator;


    /**
     * 序列化
     */
    @JSONField(ordinal = 2500)
    private String requestSerialStr;


    /**
     * 序列化
     */

    @JSONField(ordinal = 2600)
    private byte[] requestSerial;


    /**
     * 对象
     */
    @JSONField(ordinal = 2700)
    private Object[] requestObj;

    /**
     * 序列化
     */
    @JSONField(ordinal = 2800)
    private String responseSerialStr;


    /**
     * 序列化
     */
    @JSONField(ordinal = 2900)
    private byte[] responseSerial;

    /**
     * 对象
     */
    @JSONField(ordinal = 3000)
    private Object responseObj;

    /**
     * 请求者 URL
     */
    @JSONField(ordinal = 3100)
    private String refererUrl;

    /**
     * 接口名称
     */
    @JSONField(ordinal = 3200)
    private String realInterfaceName;


    /**
     * 接口引用服务的实际名称
     */
    @JSONField(ordinal = 3300)
    private String realServiceName;

    /**
     * jar名称
     */
    @JSONField(ordinal = 3400)
    private String realJarName;

    /**
     * Defaults to true and is read through both isMicroService and getIsMicroService.
     */
    @JSONField(ordinal = 3500)
    private boolean isMicroService = true;

    @JSONField(ordinal = 3600)
    private String errorSdkName;

    //http端口
    @JSONField(ordinal = 3700)
    private String httpPort;

    /**
     * Stays false unless set, and is read through getBusinessError rather than an is-prefixed
     * getter.
     */
    @JSONField(ordinal = 3800)
    private boolean businessError = false;


    @JSONField(ordinal = 3900)
    private String url;

    /**
     * Like url and outErrorCodeName, this field goes into JSON output but never into formatLog.
     */
    @JSONField(ordinal = 4000)
    private String requestAndResponse;

    @JSONField(ordinal = 4100)
    private String outErrorCodeName;

    public String getAddressFrom() {
        return addressFrom;
    }

    public void setAddressFrom(String addressFrom) {
        this.addressFrom = addressFrom;
    }

    public String getAddressTo() {
        return addressTo;
    }

    public void setAddressTo(String addressTo) {
        this.addressTo = addressTo;
    }

    public String getLaunchTime() {
        return launchTime;
    }

    /**
     * Stored as text and printed unchanged as {2}; unlike elapsedTime, it gets no number
     * formatting.
     */
    public void setLaunchTime(String launchTime) {
        this.launchTime = launchTime;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceVersion() {
        return serviceVersion;
    }

    /**
     * Setting null replaces the "0" default, and the log path then shows null in the version slot.
     */
    public void setServiceVersion(String serviceVersion) {
        this.serviceVersion = serviceVersion;
    }

    public String getServiceGroup() {
        return serviceGroup;
    }

    public void setServiceGroup(String serviceGroup) {
        this.serviceGroup = serviceGroup;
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

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public String getInvokeArgs() {
        return invokeArgs;
    }

    public void setInvokeArgs(String invokeArgs) {
        this.invokeArgs = invokeArgs;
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
     * The boolean field isConsumer is exposed as isConsumer/setConsumer, so bean-style
     * introspection sees a property named consumer, not isConsumer.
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

    public String getProviderAppName() {
        return providerAppName;
    }

    public void setProviderAppName(String providerAppName) {
        this.providerAppName = providerAppName;
    }

    public OutErrorCode getOutErrorCode() {
        return outErrorCode;
    }

    public void setOutErrorCode(OutErrorCode outErrorCode) {
        this.outErrorCode = outErrorCode;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public boolean isLimitLength() {
        return isLimitLength;
    }

    /**
     * As with consumer, the setter drops the "is" prefix, so the bean property is limitLength.
     */
    public void setLimitLength(boolean limitLength) {
        isLimitLength = limitLength;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    /**
     * Starts at 0 and, unlike elapsedTime, is not part of formatLog.
     */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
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

    public String getRequestSerialStr() {
        return requestSerialStr;
    }

    public void setRequestSerialStr(String requestSerialStr) {
        this.requestSerialStr = requestSerialStr;
    }

    /**
     * Returns the stored array itself, so a caller's changes show up in this record;
     * setRequestSerial likewise keeps the caller's array rather than a copy.
     */
    public byte[] getRequestSerial() {
        return requestSerial;
    }

    public void setRequestSerial(byte[] requestSerial) {
        this.requestSerial = requestSerial;
    }

    public String getResponseSerialStr() {
        return responseSerialStr;
    }

    public void setResponseSerialStr(String responseSerialStr) {
        this.responseSerialStr = responseSerialStr;
    }

    public byte[] getResponseSerial() {
        return responseSerial;
    }

    public void setResponseSerial(byte[] responseSerial) {
        this.responseSerial = responseSerial;
    }

    /**
     * Java serialization of this bean succeeds only if every element here is itself serializable;
     * the same holds for responseObj.
     */
    public Object[] getRequestObj() {
        return requestObj;
    }

    public void setRequestObj(Object[] requestObj) {
        this.requestObj = requestObj;
    }

    public Object getResponseObj() {
        return responseObj;
    }

    public void setResponseObj(Object responseObj) {
        this.responseObj = responseObj;
    }

    public RpcContextRecord getRpcContext() {
        return rpcContext;
    }

    public void setRpcContext(RpcContextRecord rpcContext) {
        this.rpcContext = rpcContext;
    }

    public String getRefererUrl() {
        return refererUrl;
    }

    public void setRefererUrl(String refererUrl) {
        this.refererUrl = refererUrl;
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
     * isMicroService and getIsMicroService return the same flag; bean introspection reads the
     * first as property microService, while setIsMicroService pairs with the second as
     * isMicroService.
     */
    public boolean isMicroService() {
        return isMicroService;
    }

    public boolean getIsMicroService() {
        return isMicroService;
    }

    public void setIsMicroService(boolean isMicroService) {
        this.isMicroService = isMicroService;
    }

    public String getErrorSdkName() {
        return errorSdkName;
    }

    public void setErrorSdkName(String errorSdkName) {
        this.errorSdkName = errorSdkName;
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

    /**
     * Placeholders {0} to {14} match, in order, the fifteen arguments formatLog passes: the two
     * addresses, launch time, the service:version:group:method path, argument types in
     * parentheses, elapsed time, consumer and provider apps, then traceId, logId, tenant and
     * creator. MessageFormat prints null arguments as "null" and formats elapsedTime with locale
     * digit grouping, so 1234 can print as 1,234. A single quote added to this template would
     * start a quoted literal.
     */
    private static final String LOG_TEMPLATE = "[{0} => {1}] [launchTime:{2}] [path:{3}:{4}:{5}:{6}]({7}), [elapse:{8}],[{9} => {10}],traceId:{11}, logId:{12}, tenantKey:{13}, creator:{14}";

    /**
     * Builds the line from the template, then appends the exception text only when it is
     * non-empty, and the error code's string form only when present. Fields such as invokeArgs,
     * response and endTime are left out.
     */
    public String formatLog() {
        // For example, serviceName a.B, version 0, group null and methodName m give
        // path:a.B:0:null:m.
        String log = MessageFormat.format(LOG_TEMPLATE, this.addressFrom, this.addressTo, this.launchTime,
                this.serviceName, this.serviceVersion, this.serviceGroup, this.methodName, this.argsTypes, this.elapsedTime, this.consumerAppName, this.providerAppName, this.traceId, this.logId, this.tenantKey, this.creator);
        if (exceptionMsg != null && exceptionMsg.length() > 0) {
            log += ", exception:" + exceptionMsg;
        }
        if (outErrorCode != null) {
            log += ", errcode: " + outErrorCode;
        }
        return log;
    }

}
