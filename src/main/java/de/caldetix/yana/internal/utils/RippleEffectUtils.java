/*
 * Forwards touch events to a View so that its pressed state follows the finger, and on Lollipop
 * and later so does its drawable hotspot.
 */
package de.caldetix.yana.internal.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import static de.caldetix.yana.internal.utils.Preconditions.checkNotNull;

public final class RippleEffectUtils {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void updateRipple(final View view, final MotionEvent event) {
        checkNotNull(view);
        checkNotNull(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // @TargetApi only silences lint, so this runtime check is what keeps older devices
                // from calling drawableHotspotChanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.drawableHotspotChanged(event.getX(), event.getY());
                }

                view.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Other actions, such as moves, leave the pressed state unchanged.
                view.setPressed(false);
                break;
        }
    }
}
