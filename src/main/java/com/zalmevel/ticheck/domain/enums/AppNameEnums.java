/*
 * Application names paired with codes; getAppNamesEnmus looks a constant up by exact name.
 */
package com.zalmevel.ticheck.domain.enums;

/**
 * 应用名称枚举
 */
public enum AppNameEnums {

    SYSTEM("system", "001"),

    UNKNOWN("unknown", "000");

    private final String name;

    private final String code;

    AppNameEnums(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /**
     * 根据应用名称获取枚举，未找到返回null
     */
    public static AppNameEnums getAppNamesEnmus(String appName) {
        // Linear, case-sensitive search over all constants; null or a different case, such as
        // "SYSTEM", falls through to null.
        for (AppNameEnums appNameEnum : values()) {
            if (appNameEnum.getName().equals(appName)) {
                return appNameEnum;
            }
        }
        return null;
    }
}
