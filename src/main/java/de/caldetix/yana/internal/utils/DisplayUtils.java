package de.caldetix.yana.internal.utils;

import de.caldetix.yana.internal.models.Size;
import de.caldetix.yana.internal.models.units.Dip;
import de.caldetix.yana.internal.models.units.Pixel;

import rx.c_2;

/**
 * Provides utility methods to get things like the min pixel value
 * taking into account the container view.
 */
@SuppressWarnings({
        "checkstyle:hideutilityclassconstructor"
})
public final class DisplayUtils {

    private DisplayUtils() {
        // .ctor
    }

    /**
     * These are the width and height of a regular mobile keyboard.
     * These constants are used to determine if the keyboard is visible
     * or not, depending on the remaining size of the application region.
     */
    public static final int MOBILE_KEYBOARD_WIDTH = 360;

    /**
     * These are the width and height of a regular mobile keyboard.
     * These constants are used to determine if the keyboard is visible
     * or not, depending on the remaining size of the application region.
     */
    public static final int MOBILE_KEYBOARD_HEIGHT = 500;

    /**
     * Use this apps ratio as the app display width and height are not the same.
     */
    private static final float MOBILE_KEYBOARD_APP_RATIO =
            (float)MOBILE_KEYBOARD_WIDTH / (float)MOBILE_KEYBOARD_HEIGHT;

    /**
     * Provides a stream that guesses if the keyboard is visible or not and pushes
     * it through the stream once the stream is subscribed and a value arrives.
     *
     * @param observeAppSize
     *        A stream from where we push the current app view size.
     * @return Returns a stream of booleans where keyboard is shown or hidden.
     */
    public static c_2<Boolean> getMobileKeyboardEnabledOnceAndStream(
            final c_2<Size> observeAppSize) {

        // Empty sizes are dropped before the ratio check, which divides by the height.
        return observeAppSize
                // Once we have a valid app size
                .c(app -> !app.isEmpty())
                // select if the keyboard is shown or hidden.
                .g(app -> isMobileKeyboardEnabled(app))
                .e();
    }

    /**
     * Checks the size of the app view and guess if the keyboard is enabled or not.
     *
     * @param app
     *        The size of the views.
     * @return Returns true if keyboard is currently visible.
     */
    static boolean isMobileKeyboardEnabled(final Size app) {
        // The float casts avoid integer division. The threshold is 360/500 = 0.72. A 1080x1920
        // view (0.56) counts as keyboard hidden, and a 1080x1200 view (0.9) as shown, because the
        // keyboard shortens the app area.
        return (float)app.width().value()
                / (float)app.height().value()
                >= MOBILE_KEYBOARD_APP_RATIO;
    }

    /**
     * Converts dip to pixel values by using density.
     *
     * @param dip
     *        The dip value to be converted.
     * @param density
     *        The density value of the screen.
     * @return Returns the value in pixel based on the defined density for a screen.
     */
    public static Pixel dipToPixels(final Dip dip, final float density) {
        // The int cast truncates toward zero: 3 dip at density 1.5 is 4.5, which gives 4 px.
        return Pixel.create((int) ((dip.value() * density)));
    }

    /**
     * Provides dip size from pixel value and density of a screen.
     *
     * @param pixel
     *        The pixel size to be converted.
     * @param density
     *        The density of a screen.
     * @return Returns the DIP value converted from pixel and density of the screen.
     */
    public static Dip pixelsToDip(final Pixel pixel, final float density) {
        // Float division keeps the fraction: 4 px at density 1.5 gives about 2.67 dip, so a round
        // trip through dipToPixels need not return the start value. A density of 0 yields infinity
        // or NaN.
        return Dip.create(pixel.value() / density);
    }

}
