/*
 * Converts a string map to and from a flat "key:value;" text form, escaping colons and semicolons
 * inside keys and values so the separators stay unambiguous. toFeatureStr escapes each part with
 * serFeatureKv before joining them, and toFeaturesMap splits on semicolons, then on colons, and
 * unescapes each part with deserFeatureKv.
 */
package com.zalmevel.tissot.utils;

import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class FeatureUtils implements Serializable {

    private static final String TRANSLATE_COLON = "#2A";

    private static final String TRANSLATE_SEMICOLON = "#2B";

    private static final String COLON = ":";

    private static final String SEMICOLON = ";";

    /**
     * Returns null for a null or empty map; entries with an empty key are skipped and a null value
     * is written as empty. For example {"a:b" -> "x;y"} becomes "a#2Ab:x#2By;".
     */
    public static String toFeatureStr(Map<String, String> featuresMap) {
        if (MapUtils.isEmpty(featuresMap)) {
            return null;
        }
        StringBuilder featuresStrBuilder = new StringBuilder();
        for (Map.Entry<String, String> featuresEntry : featuresMap.entrySet()) {
            if (featuresEntry == null) {
                continue;
            }

            String key = featuresEntry.getKey();
            if (StringUtils.isEmpty(key)) {
                continue;
            }

            String value = featuresEntry.getValue() == null ? "" : featuresEntry.getValue();
            String serValue = serFeatureKv(value);
            String serKey = serFeatureKv(key);
            featuresStrBuilder.append(serKey).append(COLON).append(serValue).append(SEMICOLON);
        }
        return featuresStrBuilder.toString();
    }

    /**
     * Never returns null; a null or empty input yields an empty mutable map.
     */
    public static Map<String, String> toFeaturesMap(String features) {
        Map<String, String> featuresMap = Maps.newHashMap();
        if (StringUtils.isEmpty(features)) {
            return featuresMap;
        }
        String[] featureArray = features.split(SEMICOLON);
        if (featureArray.length == 0) {
            return featuresMap;
        }
        for (String feature : featureArray) {
            if (StringUtils.isEmpty(feature)) {
                continue;
            }
            String[] featureKv = feature.split(COLON);
            // Only pairs that split into exactly two parts are kept; because String.split drops
            // trailing empty strings, an entry written with an empty value such as "k:" gives one
            // part and is skipped.
            if (featureKv.length == 2) {
                String serKey = featureKv[0];
                String serValue = featureKv[1];
                String key = deserFeatureKv(serKey);
                String value = deserFeatureKv(serValue);
                featuresMap.put(key, value);
            }
        }
        return featuresMap;
    }

    private static String serFeatureKv(String value) {
        if (StringUtils.isEmpty(value)) {
            return value;
        }
        return value.replaceAll(COLON, TRANSLATE_COLON).replaceAll(SEMICOLON, TRANSLATE_SEMICOLON);
    }

    private static String deserFeatureKv(String serValue) {
        if (StringUtils.isEmpty(serValue)) {
            return serValue;
        }

        return serValue.replaceAll(TRANSLATE_COLON, COLON).replaceAll(TRANSLATE_SEMICOLON, SEMICOLON);
    }


}
