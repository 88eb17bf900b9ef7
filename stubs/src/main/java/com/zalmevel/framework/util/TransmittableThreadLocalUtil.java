/*
 * Stand-in for the platform's call-context holder (outside code that can't be had here): logId,
 * flow mark, employee id, referer and trace id of the current call, in TransmittableThreadLocals
 * so that they follow the call into TTL-wrapped pools.
 */
package com.zalmevel.framework.util;

import com.alibaba.ttl.TransmittableThreadLocal;

public class TransmittableThreadLocalUtil {

    private static final TransmittableThreadLocal<String> LOG_ID = new TransmittableThreadLocal<>();

    private static final TransmittableThreadLocal<String> FLOW_MARK = new TransmittableThreadLocal<>();

    private static final TransmittableThreadLocal<String> EMPLOYEE_ID = new TransmittableThreadLocal<>();

    private static final TransmittableThreadLocal<String> REFERER_URL = new TransmittableThreadLocal<>();

    private static final TransmittableThreadLocal<String> TRACE_ID = new TransmittableThreadLocal<>();

    public static String getLogId() {
        return LOG_ID.get();
    }

    public static void putLogId(String logId) {
        LOG_ID.set(logId);
    }

    public static void clearLogId() {
        LOG_ID.remove();
    }

    public static String getFlowMark() {
        return FLOW_MARK.get();
    }

    public static void putFlowMark(String flowMark) {
        FLOW_MARK.set(flowMark);
    }

    public static void clearFlowMark() {
        FLOW_MARK.remove();
    }

    public static String getEmployeeId() {
        return EMPLOYEE_ID.get();
    }

    public static void putEmployeeId(String employeeId) {
        EMPLOYEE_ID.set(employeeId);
    }

    public static void clearEmployeeId() {
        EMPLOYEE_ID.remove();
    }

    public static String getRefererUrl() {
        return REFERER_URL.get();
    }

    public static void putRefererUrl(String refererUrl) {
        REFERER_URL.set(refererUrl);
    }

    public static void clearRefererUrl() {
        REFERER_URL.remove();
    }

    public static void clearTraceId() {
        TRACE_ID.remove();
    }
}
