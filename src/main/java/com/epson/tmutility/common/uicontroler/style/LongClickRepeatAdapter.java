/*
 * Attaches a long-click listener that starts a runnable on the view's message queue. The runnable
 * reposts itself and stops once the view is no longer pressed or is disabled.
 */
package com.epson.tmutility.common.uicontroler.style;

import android.view.View;

/**
 * Makes a view repeat its click while it is held: after a long press, performClick runs every
 * REPEAT_INTERVAL milliseconds until the view is released.
 */
public class LongClickRepeatAdapter {

    /** Time between two repeated clicks (msec) */
    private static final int REPEAT_INTERVAL = 100;

    public static void bless(final View view) {
        view.setOnLongClickListener(v -> {
            v.post(new Runnable() {
                @Override
                public void run() {
                    // The view stays pressed until the finger is lifted or leaves it.
                    if (v.isPressed() && v.isEnabled()) {
                        v.performClick();
                        // Example: a view held for one second after the long press gets about ten
                        // extra clicks.
                        v.postDelayed(this, REPEAT_INTERVAL);
                    }
                }
            });
            // Consuming the long press keeps the release from adding one more click.
            return true;
        });
    }
}
