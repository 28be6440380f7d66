/*
 * Keeps a process-wide bounded list of Event records, guarded by the list's own lock. enqueue()
 * logs and appends, dropping the oldest once past the cap. events() copies out one device's
 * entries as a snapshot, so later events do not change a list already returned.
 */
package com.brirolin.core.camera.base.tookit;

import com.tg.appcommon.android.TGLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Per-device timeline of transport events (connect steps, stream start, statistics) for the
 * debugging console. The most recent MAX_EVENTS are kept in memory and each one is logged.
 */
public class ConsoleEvents {
    private static final String TAG = "ConsoleEvents";
    private static final int MAX_EVENTS = 500;
    private static final LinkedList<Event> EVENTS = new LinkedList<>();

    public enum Level {
        INFO, DEBUG, NOTICE
    }

    public static class Event {
        public final long time;
        public final Level level;
        public final String uid;
        public final String event;
        public final String message;

        Event(Level level, String uid, String event, String message) {
            // The event is stamped inside the lock in enqueue(), so list order is enqueue order.
            this.time = System.currentTimeMillis();
            this.level = level;
            this.uid = uid;
            this.event = event;
            this.message = message;
        }
    }

    public static void enqueue(Level level, String uid, String event) {
        enqueue(level, uid, event, "");
    }

    public static void enqueue(Level level, String uid, String event, String message) {
        // Logging happens outside the lock. A null or empty message adds no suffix to the log
        // line, but a null message is still stored in the Event.
        TGLog.i(TAG, "[" + level + "][" + uid + "] " + event + (message == null || message.isEmpty() ? "" : ": " + message));
        synchronized (EVENTS) {
            EVENTS.add(new Event(level, uid, event, message));
            // Removing at most one entry per add keeps the size at MAX_EVENTS: event 501 evicts
            // event 1.
            if (EVENTS.size() > MAX_EVENTS) {
                EVENTS.removeFirst();
            }
        }
    }

    /** The kept events of one device, oldest first. */
    public static List<Event> events(String uid) {
        List<Event> result = new ArrayList<>();
        synchronized (EVENTS) {
            for (Event e : EVENTS) {
                // A null uid argument matches nothing, and events stored with a null uid are never
                // returned.
                if (e.uid != null && e.uid.equals(uid)) {
                    result.add(e);
                }
            }
        }
        return result;
    }
}
