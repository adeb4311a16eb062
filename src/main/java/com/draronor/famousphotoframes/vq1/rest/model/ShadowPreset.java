package com.draronor.famousphotoframes.vq1.rest.model;

/**
 * One shadow choice of the text panel: blur radius and offset (dx, dy) of the text shadow.
 */
public class ShadowPreset {
    /**
     * All fields are final, so one preset can be shared by every sticker that uses it.
     */
    private final int radius;
    private final int dx;
    private final int dy;

    public ShadowPreset(int radius, int dx, int dy) {
        this.radius = radius;
        this.dx = dx;
        this.dy = dy;
    }

    public int getRadius() {
        return radius;
    }

    public int getDx() {
        return dx;
    }

    public int getDy() {
        return dy;
    }
}
