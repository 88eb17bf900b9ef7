/*
 * Serializable snapshot of a Dubbo call's context as two maps, attachments and values. Both start
 * null, and the setters keep the given maps, so the record shares the maps it receives.
 */
package com.zalmevel.tissot.domain;

import java.io.Serializable;
import java.util.Map;

/**
 * dubbo 上下文记录
 */
public class RpcContextRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    //dubbo 附件
    private Map<String, Object> attachments;

    //dubbo 上下文值
    private Map<String, Object> values;

    public Map<String, Object> getAttachments() {
        return attachments;
    }

    public void setAttachments(Map<String, Object> attachments) {
        this.attachments = attachments;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public void setValues(Map<String, Object> values) {
        this.values = values;
    }
}
