/*
 * Serializable holder for one error code's details: its code, name, message, explanation, owner
 * and module. All are plain strings with getters and setters and no checks, so any field may be
 * null.
 */
package com.zalmevel.tissot.domain;

import java.io.Serializable;

/**
 * 错误码信息
 */
public class ErrorCodeInfoDO implements Serializable {

    private static final long serialVersionUID = 1L;

    //错误码
    private String errorCode;

    //错误名称
    private String errorName;

    //错误信息
    private String errorContext;

    //解释
    private String errorDesc;

    //归属人
    private String creatorName;

    //所属模块
    private String belongModuleName;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorName() {
        return errorName;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }

    public String getErrorContext() {
        return errorContext;
    }

    public void setErrorContext(String errorContext) {
        this.errorContext = errorContext;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getBelongModuleName() {
        return belongModuleName;
    }

    public void setBelongModuleName(String belongModuleName) {
        this.belongModuleName = belongModuleName;
    }
}
