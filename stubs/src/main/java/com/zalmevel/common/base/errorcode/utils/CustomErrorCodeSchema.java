/*
 * Stand-in for the platform's error-code schema (outside code that can't be had here): error name
 * to message and error name to code, filled by the error-code sync.
 */
package com.zalmevel.common.base.errorcode.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CustomErrorCodeSchema {

    private static final Map<String, String> NAME_AND_CONTEXT = new ConcurrentHashMap<>();

    private static final Map<String, String> NAME_AND_CODE = new ConcurrentHashMap<>();

    public static void clearSchema() {
        NAME_AND_CONTEXT.clear();
        NAME_AND_CODE.clear();
    }

    public static void putCodeAndContextSchema(String name, String context) {
        if (name != null && context != null) {
            NAME_AND_CONTEXT.put(name, context);
        }
    }

    public static void putCodeAndNameSchema(String name, String code) {
        if (name != null && code != null) {
            NAME_AND_CODE.put(name, code);
        }
    }

    public static String getContext(String name) {
        return name == null ? null : NAME_AND_CONTEXT.get(name);
    }

    public static String getCode(String name) {
        return name == null ? null : NAME_AND_CODE.get(name);
    }
}
