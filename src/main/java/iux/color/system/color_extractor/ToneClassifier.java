/*
 * Decides whether a colour is dark or light by looking up a lightness threshold for its hue and
 * saturation. Hue selects one of fourteen rows of lightnessThresholds and saturation one of twenty
 * columns. A lightness strictly above that entry gives DARK, and anything else gives LIGHT. The
 * caller in this package passes the HSV value as the third component.
 */
package iux.color.system.color_extractor;

public abstract class ToneClassifier {
    public static ColorTone classifyHsl(float h, float s, float l) {
        float[] hsl = {h, s, l};
        return classify(hsl);
    }

    public static ColorTone classify(float[] hsl) {
        int indexH = 0, indexS = 0;
        float h = hsl[0];
        // Saturation and lightness are rescaled from 0..1 to percentages so that they compare
        // directly with the bin edges and the table entries.
        float s = hsl[1] * 100.0f;
        float l = hsl[2] * 100.0f;

        // Hues below 10, or from 339 upwards, match no bin and stay in row 0, so reds on both
        // sides of 0 degrees share a row.
        if ((h >= 10.0f) && (h < 20.0f)) {
            indexH = 1;
        } else if ((h >= 20.0f) && (h < 40.0f)) {
            indexH = 2;
        } else if ((h >= 40.0f) && (h < 50.0f)) {
            indexH = 3;
        } else if ((h >= 50.0f) && (h < 61.0f)) {
            indexH = 4;
        } else if ((h >= 61.0f) && (h < 83.0f)) {
            indexH = 5;
        } else if ((h >= 83.0f) && (h < 140.0f)) {
            indexH = 6;
        } else if ((h >= 140.0f) && (h < 166.0f)) {
            indexH = 7;
        } else if ((h >= 166.0f) && (h < 186.0f)) {
            indexH = 8;
        } else if ((h >= 186.0f) && (h < 211.0f)) {
            indexH = 9;
        } else if ((h >= 211.0f) && (h < 241.0f)) {
            indexH = 10;
        } else if ((h >= 241.0f) && (h < 261.0f)) {
            indexH = 11;
        } else if ((h >= 261.0f) && (h < 318.0f)) {
            indexH = 12;
        } else if ((h >= 318.0f) && (h < 339.0f)) {
            indexH = 13;
        }

        // Saturation falls into 5-point bins, and the last bin is closed at 100; a value outside
        // 0..100 matches nothing and stays in column 0.
        if ((s >= 0.0f) && (s < 5.0f)) {
            indexS = 0;
        } else if ((s >= 5.0f) && (s < 10.0f)) {
            indexS = 1;
        } else if ((s >= 10.0f) && (s < 15.0f)) {
            indexS = 2;
        } else if ((s >= 15.0f) && (s < 20.0f)) {
            indexS = 3;
        } else if ((s >= 20.0f) && (s < 25.0f)) {
            indexS = 4;
        } else if ((s >= 25.0f) && (s < 30.0f)) {
            indexS = 5;
        } else if ((s >= 30.0f) && (s < 35.0f)) {
            indexS = 6;
        } else if ((s >= 35.0f) && (s < 40.0f)) {
            indexS = 7;
        } else if ((s >= 40.0f) && (s < 45.0f)) {
            indexS = 8;
        } else if ((s >= 45.0f) && (s < 50.0f)) {
            indexS = 9;
        } else if ((s >= 50.0f) && (s < 55.0f)) {
            indexS = 10;
        } else if ((s >= 55.0f) && (s < 60.0f)) {
            indexS = 11;
        } else if ((s >= 60.0f) && (s < 65.0f)) {
            indexS = 12;
        } else if ((s >= 65.0f) && (s < 70.0f)) {
            indexS = 13;
        } else if ((s >= 70.0f) && (s < 75.0f)) {
            indexS = 14;
        } else if ((s >= 75.0f) && (s < 80.0f)) {
            indexS = 15;
        } else if ((s >= 80.0f) && (s < 85.0f)) {
            indexS = 16;
        } else if ((s >= 85.0f) && (s < 90.0f)) {
            indexS = 17;
        } else if ((s >= 90.0f) && (s < 95.0f)) {
            indexS = 18;
        } else if ((s >= 95.0f) && (s <= 100.0f)) {
            indexS = 19;
        }

        // Example: h 200, s 0.5, l 0.9 gives row 9, column 10 and threshold 95; 90 is not above
        // 95, so the result is LIGHT. An entry of 100 can never be exceeded, so those cells always
        // give LIGHT.
        if (l > lightnessThresholds[indexH][indexS]) {
            return ColorTone.DARK;
        }
        return ColorTone.LIGHT;
    }

    /**
     * Rows follow the hue bins and columns the saturation bins, on the same 0..100 scale as l;
     * every row starts with 70 in its first two columns, so any colour with saturation below 10%
     * and lightness above 70 is DARK.
     */
    public static float lightnessThresholds [][] = {
            {70.0f,70.0f,75.0f,80.0f,90.0f,90.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f},
            {70.0f,70.0f,70.0f,80.0f,80.0f,80.0f,85.0f,85.0f,90.0f,95.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f},
            {70.0f,70.0f,70.0f,75.0f,80.0f,80.0f,85.0f,85.0f,90.0f,95.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f},
            {70.0f,70.0f,70.0f,70.0f,70.0f,70.0f,75.0f,75.0f,75.0f,80.0f,80.0f,85.0f,85.0f,85.0f,90.0f,95.0f,95.0f,95.0f,95.0f,95.0f},
            {70.0f,70.0f,70.0f,70.0f,70.0f,70.0f,70.0f,70.0f,70.0f,70.0f,70.0f,70.0f,70.0f,70.0f,75.0f,75.0f,75.0f,75.0f,75.0f,75.0f},
            {70.0f,70.0f,70.0f,70.0f,70.0f,70.0f,70.0f,70.0f,70.0f,75.0f,75.0f,75.0f,75.0f,75.0f,75.0f,75.0f,75.0f,75.0f,75.0f,75.0f},
            {70.0f,70.0f,70.0f,70.0f,75.0f,75.0f,80.0f,80.0f,80.0f,80.0f,80.0f,80.0f,85.0f,85.0f,85.0f,85.0f,85.0f,85.0f,90.0f,90.0f},
            {70.0f,70.0f,70.0f,70.0f,70.0f,70.0f,75.0f,75.0f,75.0f,80.0f,80.0f,80.0f,80.0f,85.0f,85.0f,85.0f,85.0f,85.0f,85.0f,85.0f},
            {70.0f,70.0f,70.0f,70.0f,70.0f,70.0f,70.0f,70.0f,70.0f,75.0f,75.0f,75.0f,75.0f,80.0f,80.0f,80.0f,80.0f,85.0f,85.0f,85.0f},
            {70.0f,70.0f,70.0f,75.0f,75.0f,75.0f,80.0f,85.0f,90.0f,95.0f,95.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f},
            {70.0f,70.0f,70.0f,80.0f,85.0f,90.0f,95.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f},
            {70.0f,70.0f,75.0f,85.0f,90.0f,95.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f},
            {70.0f,70.0f,75.0f,85.0f,90.0f,95.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f},
            {70.0f,70.0f,70.0f,75.0f,85.0f,90.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f,100.0f},
    };
}
