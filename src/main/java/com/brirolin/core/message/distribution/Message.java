/*
 * An immutable pair of event name and data text, set once by the constructor and read through
 * getters. toString shows both for logging.
 */
package com.brirolin.core.message.distribution;

/** A message of the persistent connection: its event name and its data (JSON text, or ""). */
public final class Message {
    private final String event;
    private final String data;

    public Message(String event, String data) {
        this.event = event;
        this.data = data;
    }

    public String getEvent() {
        return event;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Message{event=" + event + ", data=" + data + "}";
    }
}
