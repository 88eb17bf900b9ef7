/*
 * Stand-in for the platform's JSON helper (outside code that can't be had here), on fastjson.
 */
package com.zalmevel.framework.util;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
