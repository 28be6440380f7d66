/*
 * Keeps a static list of observers and calls each one, in registration order, with every
 * dispatched message on the dispatching thread.
 */
package com.brirolin.core.message.distribution;

import androidx.core.util.Consumer;

import com.tg.appcommon.android.TGLog;

import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the messages of the persistent connection to everyone observing them. */
public final class PersistentConnectionMessage {

    /**
     * The list is copy-on-write, so dispatch walks a snapshot and observers added or removed
     * mid-dispatch take effect from the next message. addIfAbsent ignores a repeat registration.
     */
    private static final CopyOnWriteArrayList<Consumer<Message>> observers = new CopyOnWriteArrayList<>();

    private PersistentConnectionMessage() {
    }

    public static void observe(Consumer<Message> observer) {
        observers.addIfAbsent(observer);
    }

    public static void unObserve(Consumer<Message> observer) {
        observers.remove(observer);
    }

    public static void dispatch(Message message) {
        TGLog.i("PersistentConnectionMessage", "[dispatch] " + message + " to " + observers.size());
        for (Consumer<Message> observer : observers) {
            observer.accept(message);
        }
    }
}
