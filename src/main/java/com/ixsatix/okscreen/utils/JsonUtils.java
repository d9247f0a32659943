/*
 * Wraps one shared Gson instance. fromJson logs and returns null when parsing throws, so callers
 * must check the result for null.
 */
package com.ixsatix.okscreen.utils;

import com.google.gson.Gson;

/**
 * Gson helpers; fromJson gives null for empty or bad input.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Gson itself gives null for null or empty input without throwing.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtil.warn("JsonUtils", "fromJson " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
