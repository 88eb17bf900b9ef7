/*
 * Parses formatted date-times into epoch milliseconds with one shared, immutable formatter.
 */
package com.zalmevel.tissot.utils;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public class DateUtils {

    private static final DateTimeFormatter DATE_TIME_MILLS_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * "yyyy-MM-dd HH:mm:ss.SSS" 转为毫秒时间戳（JVM时区）
     */
    public static long dateTimeToUnixMills(String dateTime) {
        // The same text gives different results in different zones: "1970-01-01 00:00:00.000" is 0
        // under UTC. Text that does not match the pattern throws DateTimeParseException.
        return LocalDateTime.parse(dateTime, DATE_TIME_MILLS_FORMATTER).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
