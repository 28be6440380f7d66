/*
 * A static forwarding layer: each call is passed to the installed Logger or silently dropped.
 */
package com.tg.app.util;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * Business logs and timed events of the SDK, handed to the logger that TGCore installs
 * (LiveTimeLogging). Nothing is sent before one is installed.
 */
public class BizLogWrapper {

    public interface Logger {
        void uploadLogN(String type, String msg);

        void uploadEventStart(String event);

        void uploadEventEnd(String event, String props);
    }

    /**
     * volatile, so a logger set on one thread is seen by callers on other threads.
     */
    private static volatile Logger instance;

    public static void setInstance(Logger logger) {
        instance = logger;
    }

    public static void uploadLogN(String type, String msg) {
        // The logger is read once, so a concurrent setInstance(null) between the check and the
        // call cannot cause a NullPointerException.
        Logger logger = instance;
        if (logger != null) {
            logger.uploadLogN(type, msg);
        }
    }

    public static void uploadEventStart(String event) {
        Logger logger = instance;
        if (logger != null) {
            logger.uploadEventStart(event);
        }
    }

    public static void uploadEventEnd(String event, String props) {
        Logger logger = instance;
        if (logger != null) {
            logger.uploadEventEnd(event, props);
        }
    }

    public static void uploadEventEnd(String event, Map<String, ?> props) {
        // The map is turned into a JSON object string with fastjson before it is passed on. For
        // example, a map with the single entry ms=120 becomes {"ms":120}.
        uploadEventEnd(event, JSON.toJSONString(props));
    }
}
