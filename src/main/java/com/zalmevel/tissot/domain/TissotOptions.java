/*
 * Serializable options bean that says how a call is recorded: whether it is all-in-one, its call
 * type and its record type, plus optional URL and request/response strings. The static factories
 * build the common combinations. Each factory returns a new instance, sets only the three core
 * fields and leaves the string fields null, for the caller to fill through the setters.
 */
package com.zalmevel.tissot.domain;

import java.io.Serializable;

public class TissotOptions implements Serializable {

    /**
     * A fixed value, so serialized instances carry this version id instead of one computed from
     * the class shape.
     */
    private static final long serialVersionUID = 8354671522007601090L;

    /**
     * Set true only by allInOne(). The other factories set it false, which is also the default for
     * a new instance.
     */
    private boolean isAllInOne;

    private CallTypeEnum callType;

    private TissotRecordTypeEnum recordType;

    /**
     * None of the factories sets this field or the string fields below it, so they stay null until
     * a setter is called.
     */
    private String tosUrl;

    private String weaOssUrl;

    private String localUrl;

    private String paramsUrl;

    private String requestAndResponse;


    public boolean isAllInOne() {
        return isAllInOne;
    }

    public void setAllInOne(boolean allInOne) {
        isAllInOne = allInOne;
    }

    public CallTypeEnum getCallType() {
        return callType;
    }

    public void setCallType(CallTypeEnum callType) {
        this.callType = callType;
    }

    public TissotRecordTypeEnum getRecordType() {
        return recordType;
    }

    public void setRecordType(TissotRecordTypeEnum recordType) {
        this.recordType = recordType;
    }

    public String getTosUrl() {
        return tosUrl;
    }

    public void setTosUrl(String tosUrl) {
        this.tosUrl = tosUrl;
    }

    /**
     * All-in-one options always use the RPC call type, with the record type chosen by the caller.
     */
    public static TissotOptions allInOne(final TissotRecordTypeEnum recordType) {
        final TissotOptions result = new TissotOptions();
        result.setAllInOne(true);
        result.setRecordType(recordType);
        result.setCallType(CallTypeEnum.RPC);
        return result;
    }

    /**
     * The no-argument form sets both the record type and the call type to MQ. The overload below
     * keeps the MQ call type but takes the record type as an argument.
     */
    public static TissotOptions mq() {
        final TissotOptions result = new TissotOptions();
        result.setAllInOne(false);
        result.setRecordType(TissotRecordTypeEnum.MQ);
        result.setCallType(CallTypeEnum.MQ);
        return result;
    }

    public static TissotOptions mq(TissotRecordTypeEnum recordType) {
        final TissotOptions result = new TissotOptions();
        result.setAllInOne(false);
        result.setRecordType(recordType);
        result.setCallType(CallTypeEnum.MQ);
        return result;
    }


    public static TissotOptions rpc() {
        final TissotOptions result = new TissotOptions();
        result.setAllInOne(false);
        result.setRecordType(TissotRecordTypeEnum.RPC);
        result.setCallType(CallTypeEnum.RPC);
        return result;
    }

    /**
     * HTTP records use the RPC call type; only the record type marks them as HTTP.
     */
    public static TissotOptions http() {
        final TissotOptions result = new TissotOptions();
        result.setAllInOne(false);
        result.setRecordType(TissotRecordTypeEnum.HTTP);
        result.setCallType(CallTypeEnum.RPC);
        return result;
    }

    /**
     * Retry options keep the caller's record type and set only the call type to RETRY.
     */
    public static TissotOptions retry(TissotRecordTypeEnum recordType) {
        final TissotOptions result = new TissotOptions();
        result.setAllInOne(false);
        result.setRecordType(recordType);
        result.setCallType(CallTypeEnum.RETRY);
        return result;
    }

    public String getWeaOssUrl() {
        return weaOssUrl;
    }

    public void setWeaOssUrl(String weaOssUrl) {
        this.weaOssUrl = weaOssUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getParamsUrl() {
        return paramsUrl;
    }

    public void setParamsUrl(String paramsUrl) {
        this.paramsUrl = paramsUrl;
    }

    public String getRequestAndResponse() {
        return requestAndResponse;
    }

    public void setRequestAndResponse(String requestAndResponse) {
        this.requestAndResponse = requestAndResponse;
    }
}
