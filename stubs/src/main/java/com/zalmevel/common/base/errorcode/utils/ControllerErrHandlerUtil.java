/*
 * Stand-in for the platform's controller error helper (outside code that can't be had here).
 */
package com.zalmevel.common.base.errorcode.utils;

import com.zalmevel.common.base.errorcode.domain.OutErrorCode;

public class ControllerErrHandlerUtil {

    public static void clearOutErrorCode() {
        OutErrorCode.removeOutErrorCode();
    }
}
