/*
 * A mutable holder of a picture's width and height, set by the constructor.
 */
package com.brirolin.core.video;

/**
 * A picture decompressed to YUV; the recorder reads its size.
 */
public class YuvPic {
    public int width;
    public int height;

    public YuvPic(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
