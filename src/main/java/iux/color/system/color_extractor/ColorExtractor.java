/*
 * Groups an image's pixels around a set of seed colours and reports, for each seed, the mean
 * colour of its pixels and their share of the image. Pixels and seeds are converted to HSV with
 * ColorUtils. A pixel is matched only to seeds of the same kind, neutral to neutral and chromatic
 * to chromatic, using weightedDistance. The resulting swatches are sorted by population, largest
 * first. presetColors supplies a ready set of nineteen seeds, and the two static thresholds decide
 * what counts as neutral in both places.
 */
package iux.color.system.color_extractor;

import android.graphics.Color;
import android.util.Log;

import java.util.Arrays;
import java.util.Comparator;

public abstract class ColorExtractor {
    public static float neutralSaturation = 0.12f;//灰色判定的饱和度阈值 [0 - 1]
    public static float neutralValue = 0.25f;//灰色判定的明度阈值 [0 - 1]

    /**
     * True when saturation (index 1) is at or below th or value (index 2) is at or below tl;
     * callers pass HSV arrays. With the defaults, a colour with s 0.3 but v 0.2 is neutral because
     * of its darkness alone.
     */
    public static boolean isNeutral(float[] hsl, float th, float tl) {
        return hsl[1] <= th || hsl[2] <= tl;
    }

    public static float weightedDistance(float[] sc, float[] dc, float[] weights) {
        // The hue difference is taken the short way round the circle and scaled to 0..1: hues 350
        // and 10 give dhl 340, then dh 20, then 20/180 ≈ 0.11. Each component is weighted before
        // squaring, so the result is a squared distance that is only compared against other
        // results.
        float dhl = Math.abs(dc[0] - sc[0]), dh = dhl < 180.0f ? dhl : 360.0f - dhl, ds = dc[1] - sc[1], dv = dc[2] - sc[2];
        dh /= 180.0f;
        dh *= weights[0];
        ds *= weights[1];
        dv *= weights[2];
        return dh * dh + ds * ds + dv * dv;
    }

    /**
     * 重点 种子与像素点对比后渲染种子为纯色
     * 像素点最终作为样本数据随种子颜色的灰度空间
     */
    public static Swatch[] extractSwatches(int[] pixels, int[] seeds) {
        int n = seeds.length;
        Swatch[] swatches = new Swatch[n];
        int[] colors = new int[n];
        boolean[] neutrals = new boolean[n];
        float[][] cen = new float[n][]; // center positions for seeds
        for (int k = 0; k < n; ++k) {
            colors[k] = seeds[k];
            cen[k] = new float[3];
            ColorUtils.colorToHsv(colors[k], cen[k]);
        }
        //计算像素点 HSV
        float[][] pos = new float[pixels.length][];// pos[i][j] = hue|saturation|value
        int totalFilled = 0;
        for (int i = 0; i < pixels.length; ++i) {
            pos[i] = new float[3];
            // Fully transparent pixels are still converted but are left out of both totalFilled
            // and the matching below.
            if(Color.alpha(pixels[i])>0x00){
                ++totalFilled;
            }
            ColorUtils.colorToHsv(pixels[i], pos[i]);
        }
        //对每个种子统计包含的像素点数量，及像素值的中心点值
        int[] count = new int[n];
        float[][] sums = new float[n][]; // sum[j] = r|g|b
        //加载有彩权重
        float[] preWeights = {1.0f, 0.1f, 0.1f};
        //加载灰度权重
        float[] svWeights = {0.0f, 1.0f, 1.0f};
        long beforeUsedMem = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        for (int j = 0; j < n; ++j) {
            //重置辅助变量
            count[j] = 0;
            sums[j] = new float[]{0, 0, 0, 0};
        }
        for (int i = 0; i < pixels.length; ++i){
            //遍历所有像素点
            if(Color.alpha(pixels[i])>0x00){
                //获取像素点是否灰度化
                boolean isNg = ColorExtractor.isNeutral(pos[i], neutralSaturation, neutralValue);
                // If no seed of the pixel's kind exists, idx stays 0 and the pixel is counted for
                // the first seed.
                int idx = 0;
                float md = Float.MAX_VALUE, d;
                for (int j = 0; j < n; ++j){
                    //获取种子颜色是否灰度化
                    boolean isCg = ColorExtractor.isNeutral(cen[j], neutralSaturation, neutralValue);
                    if(isCg||isNg){
                        if(isCg&&isNg) {
                            // For neutral pairs svWeights zero the hue term, so greys match by
                            // saturation and value alone; chromatic pairs use preWeights, where
                            // hue weighs ten times as much as saturation and value.
                            d = ColorExtractor.weightedDistance(pos[i], cen[j], svWeights);
                            if (d < md) {
                                // A seed's kind never changes, so once a seed has won any
                                // comparison neutrals[j] equals that kind; a seed that never wins
                                // stays false.
                                neutrals[j] = true;
                                md = d;
                                idx = j;
                            }
                        }
                    }else{
                        d = ColorExtractor.weightedDistance(pos[i], cen[j], preWeights);
                        if (d < md) {
                            neutrals[j] = false;
                            md = d;
                            idx = j;
                        }
                    }
                }
                ++count[idx];
                // sums holds a running mean rather than a total: with count 2, a previous mean of
                // 100 and a new red of 200 give (100·1 + 200)/2 = 150.
                float inv = 1.0f / (float)count[idx];
                sums[idx][0] = inv * (sums[idx][0] * (float)(count[idx] - 1) + Color.red(pixels[i]));
                sums[idx][1] = inv * (sums[idx][1] * (float)(count[idx] - 1) + Color.green(pixels[i]));
                sums[idx][2] = inv * (sums[idx][2] * (float)(count[idx] - 1) + Color.blue(pixels[i]));
            }
        }

        for (int j = 0; j < n; j++) {
            // Each seed is replaced by the mean colour of its pixels, truncated to ints; a seed
            // that got no pixels becomes black.
            colors[j] = Color.rgb((int)sums[j][0], (int)sums[j][1], (int)sums[j][2]);
            ColorUtils.colorToHsv(colors[j], cen[j]);
        }

        // Population is the seed's share of non-transparent pixels; every such pixel is assigned
        // to some seed, so the populations add up to about 1.
        float invSum = 1.0f / (float)totalFilled;
        for (int j = 0; j < n; j++) {
            swatches[j] = new Swatch(colors[j], (float)count[j] * invSum,neutrals[j]);
        }

        long afterUsedMem = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        Log.i("ColorExtractor","ColorExtractor Memory Usage " + (afterUsedMem - beforeUsedMem));
        Arrays.sort(swatches, new Comparator<Swatch>() {
            public int weightedCompare(Swatch lhs, Swatch rhs) {
                // Orders by descending population; the difference is scaled by 100000 and
                // truncated, so populations closer than 0.00001 compare as equal and keep their
                // relative order in the stable sort.
                return (int)((rhs.population - lhs.population) * 100000.0f);
            }

            @Override
            public int compare(Swatch lhs, Swatch rhs) {
                return weightedCompare(lhs, rhs);
            }
        });
        return swatches;
    }

    /**
     * 十九种预设色彩
     */
    public static int[] presetColors(){
        // Nineteen seeds: white, black and grey, then eight full-saturation hues at 0, 36, 72,
        // 126, 180, 252, 288 and 324 degrees, then the same eight hues built at the neutral
        // saturation and value thresholds. The thresholds are read when the method runs, so
        // changing the static fields changes these seeds.
        float h = 0.0f, s = 1.0f, v = 1.0f;
        int[] seeds = new int[]{
                //白色、黑色，灰色
                Color.WHITE, Color.BLACK ,Color.GRAY, Color.HSVToColor(new float[] { h, s, v }),
                Color.HSVToColor(new float[] { h + 36.0f, s, v }), Color.HSVToColor(new float[] { h + 72.0f, s, v }),
                Color.HSVToColor(new float[] { h + 126.0f, s, v }), Color.HSVToColor(new float[] { h + 180.0f, s, v }),
                Color.HSVToColor(new float[] { h + 252.0f, s, v }), Color.HSVToColor(new float[] { h + 288.0f, s, v }),
                Color.HSVToColor(new float[] { h + 324.0f, s, v }),

                Color.HSVToColor(new float[] { h, neutralSaturation, neutralValue}),
                Color.HSVToColor(new float[] { h + 36.0f, neutralSaturation, neutralValue }),
                Color.HSVToColor(new float[] { h + 72.0f, neutralSaturation, neutralValue }),
                Color.HSVToColor(new float[] { h + 126.0f, neutralSaturation, neutralValue }),
                Color.HSVToColor(new float[] { h + 180.0f, neutralSaturation, neutralValue }),
                Color.HSVToColor(new float[] { h + 252.0f, neutralSaturation, neutralValue }),
                Color.HSVToColor(new float[] { h + 288.0f, neutralSaturation, neutralValue }),
                Color.HSVToColor(new float[] { h + 324.0f, neutralSaturation, neutralValue })
        };
        return seeds;
    }

    /**
     * One extraction result: the mean colour of a seed's pixels, that seed's share of
     * non-transparent pixels, and whether it was matched as neutral.
     */
    public static class Swatch {
        public int color;
        public boolean neutral;
        public float population;
        public Swatch(int color, float population,boolean neutral) {
            this.color = color;
            this.neutral = neutral;
            this.population = population;
        }
    };
}
