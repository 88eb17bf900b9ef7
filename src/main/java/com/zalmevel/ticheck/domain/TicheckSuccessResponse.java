/*
 * Records one passed check: the class name of the rule or scene that passed and an optional
 * result. TicheckResponse.setSuccesses builds it and sets each field only when its input is
 * non-null.
 */
package com.zalmevel.ticheck.domain;

import com.zalmevel.ticheck.domain.ticheck.result.TicheckResponseResult;

class TicheckSuccessResponse {

    private String successClassPath;

    private TicheckResponseResult result;

    public String getSuccessClassPath() {
        return successClassPath;
    }

    public void setSuccessClassPath(String successClassPath) {
        this.successClassPath = successClassPath;
    }

    public TicheckResponseResult getResult() {
        return result;
    }

    public void setResult(TicheckResponseResult result) {
        this.result = result;
    }
}
