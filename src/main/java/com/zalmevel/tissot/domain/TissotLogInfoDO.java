/*
 * Holds one stored log record as plain values, with swagger annotations labelling each field for
 * generated API documentation; there is no logic, only accessors. Numeric fields that may be
 * absent are boxed and so can be null: id, rt, the time stamps, record type, data level and
 * response status. creator and deleteType are primitives that default to 0. Create and update
 * times are strings, while startTime and endTime are numbers. requestAndResponse holds request and
 * response together in one string.
 */
package com.zalmevel.tissot.domain;

import io.swagger.annotations.ApiModelProperty;

public class TissotLogInfoDO {

    /**
     * Boxed, so the id stays null until a caller sets it.
     */
    @ApiModelProperty(value = "ID")
    private Long id;

    @ApiModelProperty(value = "traceId")
    private String traceId;

    @ApiModelProperty(value = "logId")
    private String logId;

    @ApiModelProperty(value = "服务端ip")
    private String providerIp;

    @ApiModelProperty(value = "客户端ip")
    private String consumerIp;

    @ApiModelProperty(value = "调用方法")
    private String methodName;

    @ApiModelProperty(value = "服务端应用名")
    private String providerName;

    @ApiModelProperty(value = "客户端应用名")
    private String consumerName;

    /**
     * rt, startTime and endTime are independent here; no accessor derives one from the others.
     */
    @ApiModelProperty(value = "响应时间")
    private Long rt;

    @ApiModelProperty(value = "调用时间")
    private Long startTime;

    @ApiModelProperty(value = "结束时间")
    private Long endTime;

    /**
     * recordType, dataLevel and responseStatus are boxed Integers, and no range or allowed value
     * is checked here.
     */
    @ApiModelProperty(value = "记录类型")
    private Integer recordType;

    @ApiModelProperty(value = "数据等级")
    private Integer dataLevel;

    @ApiModelProperty(value = "大文本文件地址")
    private String paramsUrl;

    @ApiModelProperty(value = "数据特征")
    private String features;

    @ApiModelProperty(value = "相应状态")
    private Integer responseStatus;

    /**
     * Kept as text, not a date type, so its format is whatever the caller writes; updateTime is
     * the same.
     */
    @ApiModelProperty(value = "创建时间")
    private String createTime;

    @ApiModelProperty(value = "修改时间")
    private String updateTime;

    /**
     * A primitive long, so an unset creator reads as 0 rather than null. HttpLogBean and MqLogBean
     * keep creator as a String, so values copied from them must be parsed.
     */
    @ApiModelProperty(value = "创建人id")
    private long creator;

    /**
     * A primitive int that reads as 0 when never set.
     */
    @ApiModelProperty(value = "是否删除")
    private int deleteType;

    @ApiModelProperty(value = "租户KEY")
    private String tenantKey;

    /**
     * Same name as the field in HttpLogBean and MqLogBean, holding the combined request and
     * response as a single string.
     */
    @ApiModelProperty(value = "请求参数和返回结果")
    private String requestAndResponse;

    @ApiModelProperty(value = "环境信息")
    private String env;

    @ApiModelProperty(value = "数据库类型")
    private String databaseId;

    @ApiModelProperty(value = "入口地址")
    private String refererUrl;

    @ApiModelProperty(value = "真实服务名")
    private String realServiceName;

    /**
     * Starts as the string "0" rather than null, so a new record already carries a value here
     * until setFeedBackType replaces it.
     */
    @ApiModelProperty(value = "反馈是否正确")
    private String feedBackType="0";

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getProviderIp() {
        return providerIp;
    }

    public void setProviderIp(String providerIp) {
        this.providerIp = providerIp;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    /**
     * Returns the boxed value, so a caller that unboxes it to long gets NullPointerException when
     * rt was never set.
     */
    public Long getRt() {
        return rt;
    }

    public void setRt(Long rt) {
        this.rt = rt;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getRecordType() {
        return recordType;
    }

    public void setRecordType(Integer recordType) {
        this.recordType = recordType;
    }

    public Integer getDataLevel() {
        return dataLevel;
    }

    public void setDataLevel(Integer dataLevel) {
        this.dataLevel = dataLevel;
    }

    public String getParamsUrl() {
        return paramsUrl;
    }

    public void setParamsUrl(String paramsUrl) {
        this.paramsUrl = paramsUrl;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public Integer getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(Integer responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getConsumerIp() {
        return consumerIp;
    }

    public void setConsumerIp(String consumerIp) {
        this.consumerIp = consumerIp;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreator() {
        return creator;
    }

    /**
     * Takes a primitive, so passing a null Long fails with NullPointerException when it is unboxed
     * at the call.
     */
    public void setCreator(long creator) {
        this.creator = creator;
    }

    public int getDeleteType() {
        return deleteType;
    }

    public void setDeleteType(int deleteType) {
        this.deleteType = deleteType;
    }

    public String getTenantKey() {
        return tenantKey;
    }

    public void setTenantKey(String tenantKey) {
        this.tenantKey = tenantKey;
    }

    public String getRequestAndResponse() {
        return requestAndResponse;
    }

    public void setRequestAndResponse(String requestAndResponse) {
        this.requestAndResponse = requestAndResponse;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(String databaseId) {
        this.databaseId = databaseId;
    }

    public String getRefererUrl() {
        return refererUrl;
    }

    public void setRefererUrl(String refererUrl) {
        this.refererUrl = refererUrl;
    }

    public String getRealServiceName() {
        return realServiceName;
    }

    public void setRealServiceName(String realServiceName) {
        this.realServiceName = realServiceName;
    }

    public String getFeedBackType() {
        return feedBackType;
    }

    public void setFeedBackType(String feedBackType) {
        this.feedBackType = feedBackType;
    }

}
