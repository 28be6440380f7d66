/*
 * Offers one static helper that returns (a + b) * c in int arithmetic.
 */
package com.brirolin.ai.iot.core.media.capture.video;

/** @noinspection unused*/
public abstract class CaptureMath {

    public static int addThenMultiply(int a, int b, int c) {
        return (a + b) * c;
    }
}
