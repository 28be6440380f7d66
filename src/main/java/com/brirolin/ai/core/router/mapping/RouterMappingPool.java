/*
 * Returns a new map of the generated routes of RouterMapping_1669603679584 plus one fixed route.
 */
package com.brirolin.ai.core.router.mapping;

import java.util.HashMap;
import java.util.Map;

/**
 * Every route of the build, read by Router.init(): the generated per-module mappings, plus the
 * device home the binding screens return to, which is the app's home screen.
 */
public class RouterMappingPool {

    public static Map<String, String> get() {
        Map<String, String> map = new HashMap<>(RouterMapping_1669603679584.get());
        // Put last, so it replaces any generated entry with the same key.
        map.put("router://brirolin-ai/device/home", "com.dorberia.wirelesscamera.activity.MainActivity");
        return map;
    }
}
