/*
 * Stand-in for the platform's error-code builder (outside code that can't be had here). Code and
 * message come from CustomErrorCodeSchema by name, each "{}" of the message filled with the next
 * argument; without an entry the message is the arguments, or else the throwable's message.
 */
package com.zalmevel.common.base.errorcode.builder;

import com.zalmevel.common.base.errorcode.domain.OutErrorCode;
import com.zalmevel.common.base.errorcode.utils.CustomErrorCodeSchema;

import java.util.Arrays;
import java.util.stream.Collectors;

public class ErrorCodeBuilder {

    public static final String DEFAULT_ERROR_NAME = "DEFAULT_ERROR";

    public static OutErrorCode toOutCode(String name) {
        return build(null, name);
    }

    public static OutErrorCode toOutCode(Throwable throwable, String name) {
        return build(throwable, name);
    }

    public static OutErrorCode toOutCode(String name, Throwable throwable) {
        return build(throwable, name);
    }

    public static OutErrorCode toOutCode(Throwable throwable, String name, Object... args) {
        return build(throwable, name, args);
    }

    public static OutErrorCode buildDefaultOutErrorCode(Throwable throwable) {
        return build(throwable, DEFAULT_ERROR_NAME);
    }

    private static OutErrorCode build(Throwable throwable, String name, Object... args) {
        String context = CustomErrorCodeSchema.getContext(name);
        if (context != null) {
            for (Object arg : args) {
                int index = context.indexOf("{}");
                if (index < 0) {
                    break;
                }
                context = context.substring(0, index) + arg + context.substring(index + 2);
            }
        } else if (args.length > 0) {
            context = Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(","));
        } else if (throwable != null) {
            context = throwable.getMessage();
        }
        String errorClassPath = null;
        if (throwable != null && throwable.getStackTrace().length > 0) {
            errorClassPath = throwable.getStackTrace()[0].getClassName();
        }
        return new OutErrorCode(name, CustomErrorCodeSchema.getCode(name), context, errorClassPath);
    }
}
