/*
 * Records one failed check: the name of the failing rule or scene class, the error code built from
 * the thrown exception, and an optional result. TicheckResponse.setFaileds creates it and sets the
 * code and the class name.
 */
package com.zalmevel.ticheck.domain;

import com.zalmevel.common.base.errorcode.domain.OutErrorCode;
import com.zalmevel.ticheck.domain.ticheck.result.TicheckResponseResult;

class TicheckErrorResponse {

    //校验失败类classPath
    private String failedClassPath;

    //错误码
    private OutErrorCode outErrorCode;

    /**
     * Not filled by setFaileds; only setResult sets it.
     */
    private TicheckResponseResult result;

    public String getFailedClassPath() {
        return failedClassPath;
    }

    public void setFailedClassPath(String failedClassPath) {
        this.failedClassPath = failedClassPath;
    }

    public OutErrorCode getOutErrorCode() {
        return outErrorCode;
    }

    public void setOutErrorCode(OutErrorCode outErrorCode) {
        this.outErrorCode = outErrorCode;
    }

    public TicheckResponseResult getResult() {
        return result;
    }

    public void setResult(TicheckResponseResult result) {
        this.result = result;
    }
}
