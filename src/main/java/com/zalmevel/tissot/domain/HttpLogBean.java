/*
 * Holds one logged request and its response as a flat set of properties. Callers fill them through
 * setters and read them back through getters. The only behaviour is copying the parameter map and
 * turning the whole bean into text. Each field carries a fastjson ordinal, so when fastjson writes
 * the bean, fields come out in ascending ordinal order: trace and tenant keys first, then request
 * details, then response, error and service data. toJsonString hands the object to JsonUtil, and
 * toJsonStringRemovingCRLF runs that output through lineSplicing so the record fits on one line.
 * The parameter setter is the only one that copies its input; every other reference-type setter
 * keeps the caller's object.
 */
package com.zalmevel.tissot.domain;

import com.alibaba.fastjson.annotation.JSONField;
import com.zalmevel.common.base.errorcode.domain.OutErrorCode;
import com.zalmevel.framework.util.JsonUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * 动态数据Bean
 * 保存动态数据的属性
 */
public class HttpLogBean implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable by this class while the fields stay
	 * compatible, instead of depending on a computed default value.
	 */
	private static final long serialVersionUID = -9127119266446141977L;

	@JSONField(ordinal = 90)
    private String traceId;// traceId

	@JSONField(ordinal = 91)
    private String logId; // logId

	@JSONField(ordinal = 92)
    private String tenantKey; // 租户Id

	@JSONField(ordinal = 93)
    private String creator;// 创建人名称

	@JSONField(ordinal = 100)
    private String clientId;// 客户端id

	@JSONField(ordinal = 200)
    private String requestId; // 请求日志的唯一标志

	@JSONField(ordinal = 201)
    private String providerName;// 服务端应用名

	@JSONField(ordinal = 202)
    private String consumerName;// 客户端应用名

	@JSONField(ordinal = 300)
    private String requestUri; //请求的URI

	@JSONField(ordinal = 350)
    private String requestUriReferer;// URI来源

	@JSONField(ordinal = 400)
    private String requestIp;// 请求的IP

	/**
	 * The start time is kept as a Date, while requestEnd below is a plain long. Nothing here
	 * converts between them or derives responseTime from the two.
	 */
	@JSONField(ordinal = 500)
    private Date requestTs; // 请求的请求时间

	@JSONField(ordinal = 550)
    private long responseTime;// 响应时间

	@JSONField(ordinal = 580)
    private long requestEnd;// 请求结束时间

	@JSONField(ordinal = 590)
    private String localIp;

	@JSONField(ordinal = 591)
    private String requestMethod;

	/**
	 * Stored by reference, so later changes to the caller's map show up in this bean and in its
	 * JSON.
	 */
	@JSONField(ordinal = 600)
    private Map<String, String> requestHeaders; // 请求的Header

	@JSONField(ordinal = 700)
    private Map<String, String[]> requestParameters;// 请求的参数

	@JSONField(ordinal = 800)
    private String requestBody; // 请求的内容

	@JSONField(ordinal = 900)
    private Map<String, Object> requestAttributes; // 请求的属性

	@JSONField(ordinal = 950)
    private String requestCrack;      // 请求是否有风险

	@JSONField(ordinal = 1000)
    private Object responseValue;// 请求返回的内容

	@JSONField(ordinal = 1001)
    private String responseValueStr;

	@JSONField(ordinal = 1002)
    private String methodName;

	@JSONField(ordinal = 1100)
    private String exceptionMsg; // 异常信息

	@JSONField(ordinal = 1200)
    private OutErrorCode outErrorCode;

	@JSONField(ordinal = 1300)
    private String refererUrl;

	@JSONField(ordinal = 1400)
    private String realInterfaceName; //真实接口名称


	@JSONField(ordinal = 1500)
    private String realServiceName; //服务名称

	@JSONField(ordinal = 1600)
    private String realJarName;//jar包名称

	/**
	 * Defaults to true, so a record counts as a micro-service request unless a caller clears the
	 * flag.
	 */
	@JSONField(ordinal = 1700)
    private boolean isMicroService = true;//是否为微服务请求

	@JSONField(ordinal = 1800)
    private String errorSdkName;//异常日志sdk名称

	@JSONField(ordinal = 1900)
	private boolean isLimitLength;

	@JSONField(ordinal = 2000)
    private String httpPort;//端口

	/**
	 * Shares ordinal 2000 with httpPort, so the ordinal alone does not decide which of the two is
	 * written first. url and requestAndResponse share 2100 in the same way.
	 */
	@JSONField(ordinal = 2000)
    private boolean businessError=false;//业务异常

	@JSONField(ordinal = 2100)
    private String url;

	@JSONField(ordinal = 2100)
    private String requestAndResponse;//请求与响应

	@JSONField(ordinal = 2200)
    private String outErrorCodeName;//outError名称

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requstId) {
		this.requestId = requstId;
	}

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getRequestUri() {
		return requestUri;
	}

	public void setRequestUri(String requestUri) {
		this.requestUri = requestUri;
	}

	public String getRequestUriReferer() {
		return requestUriReferer;
	}

	public void setRequestUriReferer(String requestUriReferer) {
		this.requestUriReferer = requestUriReferer;
	}

	public String getRequestIp() {
		return requestIp;
	}

	public void setRequestIp(String requestIp) {
		this.requestIp = requestIp;
	}

	public Date getRequestTs() {
		return requestTs;
	}

	public void setRequestTs(Date requestTs) {
		this.requestTs = requestTs;
	}

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public String getConsumerName() {
		return consumerName;
	}

	public void setConsumerName(String consumerName) {
		this.consumerName = consumerName;
	}

	public long getRequestEnd() {
		return requestEnd;
	}

	public void setRequestEnd(long requestEnd) {
		this.requestEnd = requestEnd;
	}

	public Map<String, String> getRequestHeaders() {
		return requestHeaders;
	}

	public void setRequestHeaders(Map<String, String> requestHeaders) {
		this.requestHeaders = requestHeaders;
	}

	/**
	 * Returns the bean's own TreeMap, not a copy, so callers that change it change the logged
	 * parameters. It is null until setRequestParameters is first called.
	 */
	public Map<String, String[]> getRequestParameters() {
		return requestParameters;
	}

	/**
	 * Copies the entries into a TreeMap owned by this bean instead of keeping the caller's map, so
	 * the stored parameters iterate in key order: keys "page", "id" come back as "id", "page".
	 * Earlier entries are cleared first, so each call replaces rather than merges. A null argument
	 * makes putAll throw NullPointerException after the map is created or cleared, leaving it
	 * empty. A null key also makes the TreeMap throw. Passing back the map returned by
	 * getRequestParameters empties it, because clear runs before putAll reads it.
	 */
	public void setRequestParameters(Map<String, String[]> requestParameters) {
		if (this.requestParameters == null) {
			this.requestParameters = new TreeMap<String, String[]>();
		} else {
			this.requestParameters.clear();
		}
		this.requestParameters.putAll(requestParameters);
	}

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

	public long getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(long responseTime) {
		this.responseTime = responseTime;
	}

	public String getRequestCrack() {
		return requestCrack;
	}

	public void setRequestCrack(String requestCrack) {
		this.requestCrack = requestCrack;
	}

	public Object getResponseValue() {
		return responseValue;
	}

	public void setResponseValue(Object responseValue) {
		this.responseValue = responseValue;
	}

	public String getExceptionMsg() {
		return exceptionMsg;
	}

	public void setExceptionMsg(String exceptionMsg) {
		this.exceptionMsg = exceptionMsg;
	}

	public OutErrorCode getOutErrorCode() {
		return outErrorCode;
	}

	public void setOutErrorCode(OutErrorCode outErrorCode) {
		this.outErrorCode = outErrorCode;
	}

	public String getTraceId() {
		return traceId;
	}

	public void setTraceId(String traceId) {
		this.traceId = traceId;
	}

	public String getLocalIp() {
		return localIp;
	}

	public void setLocalIp(String localIp) {
		this.localIp = localIp;
	}

	/**
	 * With this getter and setLimitLength, bean tools see the property as limitLength, although
	 * the field is named isLimitLength.
	 */
	public boolean isLimitLength() {
		return isLimitLength;
	}

	public void setLimitLength(boolean limitLength) {
		isLimitLength = limitLength;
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

	public String getResponseValueStr() {
		return responseValueStr;
	}

	public void setResponseValueStr(String responseValueStr) {
		this.responseValueStr = responseValueStr;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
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
	 * Passes the whole bean, including responseValue and the request maps, to JsonUtil and returns
	 * its result unchanged.
	 */
	public String toJsonString(){
		return JsonUtil.toJsonString(this);
	}

	/**
	 * Builds the JSON first and then flattens it, so the returned string never spans several
	 * lines. Only raw CR and LF characters are touched, so an escaped backslash-n sequence inside
	 * the text stays as it is.
	 */
	public String toJsonStringRemovingCRLF() {
		return lineSplicing(this.toJsonString());
	}

	public String getRefererUrl() {
		return refererUrl;
	}

	public void setRefererUrl(String refererUrl) {
		this.refererUrl = refererUrl;
	}

	/**
	 * Named getIsMicroService and setIsMicroService, so bean tools see this property as
	 * isMicroService. MqLogBean exposes the same flag as microService.
	 */
	public boolean getIsMicroService() {
		return isMicroService;
	}

	public void setIsMicroService(boolean microService) {
		isMicroService = microService;
	}


	/**
	 * Replaces every line feed and then every carriage return with one space each, so "a\r\nb"
	 * becomes "a  b" with two spaces and the length never changes. Null passes through as null
	 * instead of throwing. replaceAll reads its first argument as a regular expression, but a
	 * single CR or LF character matches only itself.
	 */
	private String lineSplicing(String lines){
		return lines == null ? null : lines.replaceAll("\n", " ").replaceAll("\r", " ");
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
}
