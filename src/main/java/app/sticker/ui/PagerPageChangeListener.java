package app.sticker.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * Page changes of the overlays pager; the tabs follow the pager by themselves, nothing more to do.
 */
class PagerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    /**
     * Holds the owning fragment only; no page callback is overridden, so every
     * SimpleOnPageChangeListener method stays a no-op.
     */
    final StickerFragment fragment;

    PagerPageChangeListener(StickerFragment fragment) {
        this.fragment = fragment;
    }
}
