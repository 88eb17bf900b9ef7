/*
 * Stand-in for the config-center SDK (a server that can't be had here): an in-memory config
 * center, dataId to its properties.
 */
package com.zalmevel.framework.configcenter.sdk.client;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigCenterClient {

    private static final Map<String, Map<String, String>> CONFIGS = new ConcurrentHashMap<>();

    public static Map<String, String> getConfig(String dataId) {
        Map<String, String> config = CONFIGS.get(dataId);
        return config == null ? null : new HashMap<>(config);
    }

    public static void addOrUpdateConfig(String dataId, Map<String, String> config) {
        CONFIGS.put(dataId, new HashMap<>(config));
    }
}
