/*
 * Stand-in for the platform's error-code object (outside code that can't be had here): an error
 * code's name, code, message (context), the class it came from and whether it is shown; save()
 * makes it the current thread's error code.
 */
package com.zalmevel.common.base.errorcode.domain;

import java.io.Serializable;

public class OutErrorCode implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final ThreadLocal<OutErrorCode> CURRENT = new ThreadLocal<>();

    private String name;

    private String code;

    private String context;

    private String errorClassPath;

    private boolean show;

    public OutErrorCode(String name, String code, String context, String errorClassPath) {
        this.name = name;
        this.code = code;
        this.context = context;
        this.errorClassPath = errorClassPath;
    }

    public static OutErrorCode getOutErrorCode() {
        return CURRENT.get();
    }

    public static void removeOutErrorCode() {
        CURRENT.remove();
    }

    public OutErrorCode save() {
        CURRENT.set(this);
        return this;
    }

    public OutErrorCode saveToReturn() {
        return save();
    }

    public OutErrorCode show() {
        this.show = true;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getErrorClassPath() {
        return errorClassPath;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
