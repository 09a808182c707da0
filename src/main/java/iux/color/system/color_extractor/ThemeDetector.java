/*
 * Picks a seed colour and a light or dark UI type from an image's swatches. extractTheme runs
 * ColorExtractor on the preset seeds and hands the sorted swatches to detectTheme. detectTheme
 * prefers the most populous colour, falls back to a sizeable chromatic swatch when that colour is
 * greyish, and uses one of two fixed theme colours when none qualifies. All state is static, and
 * the one result object is reset and refilled on every call, so a result returned earlier shows
 * the later values.
 */
package iux.color.system.color_extractor;

public abstract class ThemeDetector extends ColorExtractor {
    public static int[][] themeColors = {
            {0xffded6cc, 0xff333333},//dark
            {0xff3a3734, 0xfffafafa},//light
    };
    public static Swatch[] swatches;
    public static boolean bUseDefault = false;     //是否使用预设主题
    public static float[] w = {0.0f, 0.0f, 0.0f};  //最近的主色
    public static ThemeResult result = new ThemeResult(); //返回结果

    public static UiColorType getTone(float h, float s, float l) {
        ColorTone t = ToneClassifier.classifyHsl(h, s, l);
        return (t == ColorTone.DARK) ? UiColorType.UI_COLOR_TYPE_DARK : UiColorType.UI_COLOR_TYPE_LIGHT;
    }

    public static void clear() {
        w[0] = w[1] = w[2] = 0.0f;
        result.themeIndex = -1;
        result.seedColor = 0x00000000;
        result.colorType = UiColorType.UI_COLOR_TYPE_LIGHT;
    }

    public static ThemeResult detectTheme(int[] cache, Swatch[] swatches) {
        clear();
        bUseDefault = false;

        float[] hsl = new float[3];
        ColorUtils.colorToHsv(swatches[0].color, hsl);
        w[0] = hsl[0];
        w[1] = hsl[1];
        w[2] = hsl[2];

        int extractIdx = 0;
        // This neutral test is stricter than the extractor's: saturation up to 0.20 or value up to
        // 0.29 already counts as grey.
        if (isNeutral(hsl, 0.20f, 0.29f)) {
            //没有最大颜色值 尝试最近主色，权值较小强化饱和度及命度
            for (int i = 1; i < swatches.length; ++i) {
                ColorUtils.colorToHsv(swatches[i].color, hsl);
                float population = swatches[i].population;
                // The first later swatch with at least 10% population and clear saturation and
                // value wins; with a single swatch the loop never runs and the grey top colour is
                // kept.
                if ((population >= 0.10f) && (hsl[1] > 0.20f) && (hsl[2] > 0.29f)) {
                    w[0] = hsl[0];
                    w[1] = hsl[1];
                    w[2] = hsl[2];
                    bUseDefault = false;
                    break;
                } else {
                    bUseDefault = true;
                }
            }
            if (bUseDefault) {
                //全部是灰色
                float tl = 0.0f;
                for (int i = 0; i < swatches.length; ++i) {
                    ColorUtils.colorToHsv(swatches[i].color, hsl);
                    float p = swatches[i].population;
                    if (p > 0.10f) {
                        // Brightness is weighted by population over swatches above 10%:
                        // populations 0.6 at v 0.9 and 0.4 at v 0.1 give 0.54 + 0.04 = 0.58, which
                        // is above 0.5, so index 0 and the dark type are chosen.
                        tl += hsl[2] * p;
                    }
                }
                extractIdx = (tl <= 0.5f) ? 1 : 0;
            }
        }

        if (bUseDefault) {
            result.themeIndex = extractIdx;
            result.seedColor = themeColors[result.themeIndex][0];
            if (result.themeIndex == 0) {
                result.colorType = UiColorType.UI_COLOR_TYPE_DARK;
            } else if (result.themeIndex == 1) {
                result.colorType = UiColorType.UI_COLOR_TYPE_LIGHT;
            }
        } else {
            result.themeIndex = -1;
            // w holds HSV, so the seed is the opaque colour of the chosen swatch, and its tone
            // comes from ToneClassifier.
            result.seedColor = ColorUtils.hsvToRgb(w);
            result.colorType = getTone(w[0], w[1], w[2]);
        }

        return result;
    }

    public static ThemeResult extractTheme(int[] cache) {
        swatches = ColorExtractor.extractSwatches(cache, ColorExtractor.presetColors());
        return detectTheme(cache, swatches);
    }

    public static class ThemeResult {
        public int themeIndex = -1;
        public int seedColor = 0;
        public UiColorType colorType = UiColorType.UI_COLOR_TYPE_DARK;
    }

    public enum UiColorType {
        UI_COLOR_TYPE_LIGHT,
        UI_COLOR_TYPE_DARK
    }
}
