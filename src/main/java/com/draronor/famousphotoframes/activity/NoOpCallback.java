/*
 * Stateless TransformCallback with no members of its own, shared through the single INSTANCE that
 * the private constructor allows.
 */
package com.draronor.famousphotoframes.activity;

import app.gesture.TransformTouchListener;

public final class NoOpCallback implements TransformTouchListener.TransformCallback {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    private NoOpCallback() {
    }

}
