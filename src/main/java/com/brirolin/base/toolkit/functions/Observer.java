/*
 * A callback with no arguments, called when something has changed.
 */
package com.brirolin.base.toolkit.functions;

/**
 * A change notice without data.
 */
public interface Observer {
    void onChanged();
}
