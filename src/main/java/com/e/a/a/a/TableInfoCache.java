/*
 * Memoizes one TableInfo per class in a single process-wide map. The lookup is synchronized, so
 * concurrent callers build and share entries through one map.
 */
package com.e.a.a.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one TableInfo per entity class.
 */
public class TableInfoCache {
    private static final TableInfoCache INSTANCE = new TableInfoCache();

    private final Map<Class<?>, TableInfo> cache = new HashMap<>();

    public static TableInfoCache getInstance() {
        return INSTANCE;
    }

    public synchronized TableInfo getTableInfo(Class<?> type, boolean refresh) {
        TableInfo info = cache.get(type);
        // refresh rebuilds and replaces the entry even when one is cached.
        if (info == null || refresh) {
            info = new TableInfo(type);
            cache.put(type, info);
        }
        return info;
    }
}
