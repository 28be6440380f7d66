/*
 * Keeps process-wide counters keyed by "uid:type". computeIfAbsent creates each AtomicInteger
 * once, so concurrent replies for the same key all land on one counter. Keys never seen read as 0.
 */
package com.brirolin.core.camera.base.tookit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the command replies received per device and command type.
 */
public class InstructionsStatistic {
    private static final Map<String, AtomicInteger> COUNTS = new ConcurrentHashMap<>();

    public static void receive(String uid, int type, byte[] data) {
        COUNTS.computeIfAbsent(uid + ":" + type, k -> new AtomicInteger()).incrementAndGet();
    }

    public static int count(String uid, int type) {
        AtomicInteger n = COUNTS.get(uid + ":" + type);
        return n == null ? 0 : n.get();
    }
}
