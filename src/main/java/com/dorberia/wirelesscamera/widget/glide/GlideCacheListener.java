/*
 * Callback with a success method that takes a cache path and an error method that takes the
 * exception.
 */
package com.dorberia.wirelesscamera.widget.glide;

public interface GlideCacheListener {

    void success(String cachePath);

    void error(Exception e);
}
