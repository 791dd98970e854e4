/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt): an ad's size in dp; a width of -1 fills the parent.
 */
package com.soltebex.util;

public class MNGFrame {
    private final int width;
    private final int height;

    public MNGFrame(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
