/*
 * Stand-in for the platform cache library's string helper (outside code that can't be had here).
 */
package com.zalmevel.teams.cache.Utils;

public class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
