/*
 * Stand-in for the platform's logId generator (outside code that can't be had here).
 */
package com.zalmevel.framework.util;

import java.util.UUID;

public class LogIdUtil {

    public static String getLogId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
