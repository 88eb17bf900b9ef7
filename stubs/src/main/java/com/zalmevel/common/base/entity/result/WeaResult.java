/*
 * Stand-in for the platform's result wrapper (outside code that can't be had here): status, a
 * message, the data and the error code of a failure.
 */
package com.zalmevel.common.base.entity.result;

import com.zalmevel.common.base.errorcode.domain.OutErrorCode;

import java.io.Serializable;

public class WeaResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean status;

    private boolean fail;

    private String msg;

    private T data;

    private OutErrorCode outErrorCode;

    public static <T> WeaResult<T> success(T data) {
        WeaResult<T> result = new WeaResult<>();
        result.status = true;
        result.data = data;
        return result;
    }

    public static <T> WeaResult<T> fail(String msg, OutErrorCode outErrorCode) {
        WeaResult<T> result = fail(msg, true);
        result.outErrorCode = outErrorCode;
        return result;
    }

    public static <T> WeaResult<T> fail(String msg, boolean isFail) {
        WeaResult<T> result = new WeaResult<>();
        result.msg = msg;
        result.fail = isFail;
        return result;
    }

    public boolean isStatus() {
        return status;
    }

    public boolean isFail() {
        return fail;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public OutErrorCode getOutErrorCode() {
        return outErrorCode;
    }
}
