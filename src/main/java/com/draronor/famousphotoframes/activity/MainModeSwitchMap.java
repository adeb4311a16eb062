package com.draronor.famousphotoframes.activity;

/**
 * Maps each MainActivity.EditMode ordinal to a fixed case number 1 to 3, so a switch does not depend
 * on the enum's declaration order.
 */
class MainModeSwitchMap {
    static final int[] CASE_BY_EDIT_MODE = new int[MainActivity.EditMode.values().length];

    static {
        // Each entry is guarded separately, so a constant missing at runtime leaves only its own
        // slot at 0 (no case).
        try {
            CASE_BY_EDIT_MODE[MainActivity.EditMode.PHOTO_EDIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_EDIT_MODE[MainActivity.EditMode.BLUR_3D.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_EDIT_MODE[MainActivity.EditMode.BLUR_SHAPE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
