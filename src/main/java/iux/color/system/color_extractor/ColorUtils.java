/*
 * Converts between packed colour ints and HSV arrays, with hue in degrees from 0 up to 360 and
 * saturation and value from 0 to 1. The channel getters ignore alpha, so colorToHsv drops it, and
 * HSVToColor takes alpha as a separate factor from 0 to 1.
 */
package iux.color.system.color_extractor;

public abstract class ColorUtils {
    public static int red(int color) {
        return (color >> 16) & 0xFF;
    }

    public static int green(int color) {
        return (color >> 8) & 0xFF;
    }

    public static int blue(int color) {
        return color & 0xFF;
    }

    public static void colorToHsv(int color, float[] hsv) {
        rgbToHsv(red(color), green(color), blue(color), hsv);
    }

    /**
     * Example: (255, 128, 0) has max 255, min 0 and delta 255, so s = 1 and v = 1; red is the max,
     * giving h = 128/255 ≈ 0.502 sectors, times 60 ≈ 30.1 degrees. Black and pure greys take the
     * early branches with hue and saturation 0.
     */
    public static void rgbToHsv(int red, int green, int blue, float[] hsv) {
        float min, max;
        float h, s, v;
        int r = red;
        int g = green;
        int b = blue;

        min = Math.min(Math.min(r, g), b);
        max = Math.max(Math.max(r, g), b);

        float delta = max - min;

        if (max == 0) {
            // r = g = b = 0
            h = 0;
            s = 0;
            v = 0;
        } else if (delta == 0) {
            h = 0;
            s = 0;
        } else {
            s = delta / max;
            if (r == max) {
                // between yellow & magenta
                h = (float) (g - b) / delta;
            } else if (g == max) {
                // between cyan & yellow
                h = 2 + (float) (b - r) / delta;
            } else {
                // between magenta & cyan
                h = 4 + (float) (r - g) / delta;
            }
            // degrees
            h *= 60;
            // Red-max colours with blue above green give a negative sector, which is wrapped into
            // 0..360 here.
            if (h < 0) {
                h += 360;
            }
        }

        v = max / 255;

        hsv[0] = h;
        hsv[1] = s;
        hsv[2] = v;
    }

    public static int HSVToColor(float[] hsv, float alpha) {
        float h = hsv[0];
        float s = hsv[1];
        float v = hsv[2];
        float r = 0.0f, g = 0.0f, b = 0.0f;
        if (s == 0) {
            // acheromatic (grey)
            r = g = b = v * 255.0f;
            return argb((int) (alpha * 255.0f), (int) r, (int) g, (int) b);
        }
        float p, q, t;
        int i;
        // Multiplying by about 1/360 maps hue to 0..1, so x spans sectors 0 to 6; an x of exactly
        // 6 is folded to 0 so that a 360-degree hue lands in sector 0.
        h *= 0.0027777778f;

        // sector 0 to 5
        float x = h * 6;
        if (x == 6) {
            x = 0.0f;
        }
        i = (int) Math.floor(x);
        p = (v * (1 - s));
        q = (v * (1 - (s * (x - i))));
        t = (v * (1 - (s * (1 - (x - i)))));

        // Example: h 30, s 1, v 1 gives x 0.5, i 0, p 0 and t 0.5, so r 1, g 0.5, b 0, which after
        // truncation is (255, 127, 0).
        switch (i) {
            case 0:
                r = v;
                g = t;
                b = p;
                break;
            case 1:
                r = q;
                g = v;
                b = p;
                break;
            case 2:
                r = p;
                g = v;
                b = t;
                break;
            case 3:
                r = p;
                g = q;
                b = v;
                break;
            case 4:
                r = t;
                g = p;
                b = v;
                break;
            default:		// case 5:
                r = v;
                g = p;
                b = q;
                break;
        }

        int color = argb((int) (alpha * 255.0f), (int) (r * 255), (int) (g * 255), (int) (b * 255));
        return color;
    }

    public static int hsvToRgb(float[] hsv) {
        return HSVToColor(hsv, 1.0f);
    }

    /**
     * Each argument is masked to 8 bits, so an out-of-range channel wraps instead of spilling into
     * the neighbouring byte.
     */
    public static int argb(int a, int r, int g, int b) {
        return (a & 0xff) << 24 | (r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff);
    }
}
