/*
 * Stand-in for the platform's common context (outside code that can't be had here): the wid
 * (trace id) of the current call.
 */
package com.zalmevel.framework.context;

import com.alibaba.ttl.TransmittableThreadLocal;

public class WeaverCommonContext {

    private static final TransmittableThreadLocal<String> WID = new TransmittableThreadLocal<>();

    public static String getWid() {
        return WID.get();
    }

    public static void setWid(String wid) {
        WID.set(wid);
    }

    public static void removeWid() {
        WID.remove();
    }
}
