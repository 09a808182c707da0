package de.caldetix.yana.internal.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import de.caldetix.yana.internal.utils.option.Option;

/**
 * Provides util methods for Animations.
 */
@SuppressWarnings({
        "checkstyle:finalclass",
        "checkstyle:designforextension",
        "checkstyle:hideutilityclassconstructor"
})
public final class AnimationAndroidUtils {

    /**
     * Checks if animations are enabled on a given android device.
     *
     * @param context
     *        A context reference of type {@link Option} that belongs to some android screen.
     * @return Returns true if the animations are enabled, otherwise - false.
     */
    public static boolean isAnimationEnabled(final Option<Context> context) {
        // Settings.Global only exists from API 17 on. Older devices and an empty option both fall
        // back to true, so animations are assumed on.
        return context
                .filter(ctx -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                .map(AnimationAndroidUtils::getAnimationEnabled)
                .orDefault(() -> true);
    }

    /**
     * Checks if animations are enabled on a given android device.
     *
     * @param context
     *        A context reference of type {@link Context} that belongs to some android screen.
     * @return Returns true if the animations are enabled, otherwise - false.
     */
    public static boolean isAnimationEnabled(final Context context) {
        return isAnimationEnabled(Option.ofObj(context));
    }

    /**
     * Get if animations are currently enabled.
     *
     * @param context
     *        The Android context.
     * @return If animations are enabled.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    static boolean getAnimationEnabled(final Context context) {
        // The default of 1 treats a missing setting as normal animation speed.
        float durationScale = Settings.Global.getFloat(context.getContentResolver(),
                                                       Settings.Global.ANIMATOR_DURATION_SCALE, 1);
        // A scale of 0 is how the system turns animator animations off. Any positive scale, even
        // 0.5, counts as enabled.
        return durationScale > 0.0f;
    }

}
