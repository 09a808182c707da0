/*
 * Draws an animated burst of particles around a logo while the view is in a speaking state.
 * startSpeaking sets the state to SPEAKING, adds a white particle and posts a message to
 * particleHandler. That handler adds one particle about every 111 ms and reposts itself until the
 * state becomes STANDBY or IDLE. onDraw draws every particle, can pass gradient particles through
 * GooeyRenderer around the view given to setLogoView, drops dead particles and redraws while any
 * remain. The spawn centre is fixed on the first layout pass, and colours come from resource
 * colours or from pixels sampled from palette bitmaps.
 */
package com.samsung.android.bixby.integratedprovision.screen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.samsung.android.bixby.integratedprovision.AppResources;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.screen.view.gooey.GooeyRenderer;
import com.samsung.android.bixby.integratedprovision.screen.view.mask.LogoMask;
import com.samsung.android.bixby.integratedprovision.screen.view.particle.Particle;
import com.samsung.android.bixby.integratedprovision.screen.view.state.LogoState;

import java.util.ArrayList;

/**
 * Extends RelativeLayout, so child views can sit inside it; onDraw runs before the children are
 * drawn, which puts the particles beneath them.
 */
public class BixbyLogoParticleView extends RelativeLayout {
  private final String tag = BixbyLogoParticleView.class.getSimpleName();
  /**
   * Public and read by particleHandler on every message: any value other than STANDBY or IDLE
   * keeps the spawn chain going.
   */
  public LogoState state = LogoState.STANDBY;
  /**
   * Both centre values stay 0 until the first layout pass sets them, and every new particle is
   * created at this point.
   */
  public float centerX;
  public float centerY;
  /**
   * Sets the spawn interval as 1000 / particleRate, truncated to a long: 1000 / 9.0 = 111.1, so a
   * particle about every 111 ms.
   */
  private float particleRate = 9.0f;
  private float decibel = 0;
  /**
   * Set once by the global layout listener, so the centre is computed only on the first layout
   * pass.
   */
  private boolean centerReady = false;
  /**
   * Written by particleHandler and by onDraw, so both must run on one thread; the no-argument
   * Handler uses the looper of the thread that builds this view.
   */
  private ArrayList<Particle> particles;
  private Path path;

  /**
   * Read by drawGooeyEffect for its translation, width and scale, so it must be set before the
   * gooey effect draws a gradient particle.
   */
  private View logoView;

  /**
   * Starts false in initView, and onDraw consults it for every gradient particle.
   */
  private boolean gooedyEffect;

  private int gradientStartColor;
  private int gradientEndColor;

  /**
   * Palettes that pickPixel samples for single-colour particles; particleHandler always asks for
   * type 0, the gradation palette.
   */
  private Bitmap gradationBitmap;
  private Bitmap errorBitmap;
  private Bitmap completeBitmap;

  /**
   * Passed to each particle spawned by particleHandler; the wrap check keeps it within 0 to 7.
   */
  private int nextParticleIndex;

  /**
   * First of seven parameter sets (base, alt, wide, tight, slow, fast, soft). Within a set,
   * entries at the same index across durations, radii, angles, alphas, scales, sizes and looping
   * belong together. The first five sets hold 20 entries per array and the fast and soft sets hold
   * 21.
   */
  public double[] durations = {
      2275.0835, 2829.1177, 2977.1162, 2276.8103, 2307.897, 2547.1958, 1581.9661, 1709.7296, 1236.6682, 1964.7253, 2281.431, 1886.3167, 2102.003, 2801.965, 1743.9204, 2613.0657, 1891.2595, 1358.3054, 2717.1497, 2795.3948
  };

  public double[] radii = new double[]{
      289.7929, 289.40387, 208.93578, 430.04385, 311.2697, 195.14111, 210.09679, 311.1271, 208.89153, 346.59348, 320.67505, 202.47214, 451.51874, 305.94888, 344.72287, 332.6505, 266.01852, 351.44598, 213.8832, 341.18286
  };

  public double[] startAngles = new double[]{
      -31.679085, -27.977673, -57.626072, -94.54945, -123.5599, -149.44923, -28.987047, -30.560843, -31.263306, -59.394657, -56.275055, -64.22094, -94.28474, -88.70631, -94.97084, -119.70892, -120.62683, -117.80998, -146.0081, -153.03749
  };

  public int[] alphas = {
      255, 255, 255, 255, 255, 255, 120, 134, 110, 191, 127, 134, 110, 111, 109, 110, 79, 115, 106, 122
  };

  public double[] scales = {
      14.105802, 16.592686, 37.164696, 19.08223, 35.337006, 32.15429, 15.492291, 25.139074, 18.249863, 31.355072, 23.775742, 20.381962, 33.53195, 21.81628, 19.618168, 16.364443, 21.98649, 15.906721, 32.617172, 15.595022
  };

  public double[] sizes = {
      28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0
  };

  /**
   * In each 20-entry set the first six slots loop, and those same six slots have alpha 255.
   */
  public boolean[] looping = {
      true, true, true, true, true, true, false, false, false, false, false, false, false, false, false, false, false, false, false, false
  };

  public double[] altDurations = {
      2568.8042, 1233.7766, 3147.5947, 1468.1282, 2275.2593, 2472.0564, 1982.6641, 2983.439, 2443.9958, 2648.7917, 2568.9636, 1132.2511, 2415.6372, 1109.5505, 3186.015, 2057.6372, 2538.0632, 2789.8896, 1634.2286, 1891.6716
  };

  public double[] altRadii = {
      238.48376, 281.3, 190.26616, 432.7719, 211.3175, 259.8219, 345.25812, 294.03018, 355.9963, 221.39143, 241.45616, 229.33192, 332.0978, 454.42737, 360.28137, 343.49512, 215.08224, 226.62914, 309.64835, 312.42444
  };

  public double[] altAngles = {
      -28.002012, -33.186047, -63.4846, -92.65812, -121.26135, -146.3993, -25.701286, -30.827934, -32.229755, -60.44285, -58.721554, -57.192047, -92.03096, -87.80471, -91.97014, -121.43968, -117.8454, -116.42606, -146.23636, -149.72136
  };

  public int[] altAlphas = {
      255, 255, 255, 255, 255, 255, 195, 99, 111, 177, 142, 182, 164, 159, 183, 140, 183, 102, 122, 90
  };

  public double[] altScales = {
      -31.006945, 37.368683, 18.476631, 36.373287, 15.258652, 33.927635, 26.6944, 25.259277, 19.704319, 23.925777, 23.745895, 33.468445, 37.061592, 20.535961, 30.956392, 28.068321, 30.651701, 26.244251, 16.411304, 24.12181
  };

  public double[] altSizes = {
      28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0
  };

  public boolean[] altLooping = {
      true, true, true, true, true, true, false, false, false, false, false, false, false, false, false, false, false, false, false, false
  };

  public double[] wideDurations = {
      1615.3752, 1683.5441, 2360.349, 2070.5312, 3202.2578, 1343.3833, 2518.1086, 1900.2003, 2807.7756, 1724.2418, 1659.069, 1111.2869, 1197.3173, 3260.4434, 3155.4294, 2072.3174, 1405.5796, 1136.5702, 1077.2101, 1099.707
  };

  public double[] wideRadii = {
      211.85286, 184.60696, 309.82025, 294.89783, 220.77785, 302.4213, 282.22687, 304.08368, 294.2594, 234.73405, 358.78345, 349.14734, 177.80713, 139.3867, 432.83694, 304.105, 230.29388, 287.72577, 185.59738, 323.8051
  };

  public double[] wideAngles = {
      -30.564571, -26.195494, -63.244633, -94.4319, -117.6935, -146.10043, -25.05847, -30.626543, -34.46552, -62.98262, -63.240643, -59.94889, -90.3856, -90.5051, -88.744125, -115.116394, -117.254684, -123.251945, -154.2382, -149.8034
  };

  public int[] wideAlphas = {
      255, 255, 255, 255, 255, 255, 161, 182, 95, 193, 168, 79, 129, 95, 202, 131, 102, 186, 103, 113
  };

  public double[] wideScales = {
      12.940763, 31.29051, 36.015545, 19.53232, 34.05229, 29.562986, 12.603192, 35.84446, 28.130356, 27.161253, 17.674423, 15.399841, 13.306386, 25.30317, 23.446152, 34.161037, 13.553203, 27.470486, 12.574822, 15.212704
  };

  public double[] wideSizes = {
      28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0
  };

  public boolean[] wideLooping = {
      true, true, true, true, true, true, false, false, false, false, false, false, false, false, false, false, false, false, false, false
  };

  public double[] tightDurations = {
      2461.3933, 1279.8295, 2767.65, 2827.8672, 2401.0051, 1362.1055, 1071.6187, 1215.666, 1381.0535, 1831.9166, 1973.6956, 2323.1592, 2322.9917, 3248.7668, 1181.0118, 1668.4226, 1392.0051, 2809.6143, 2747.7812, 2007.7726
  };
  public double[] tightRadii = {
      348.6394, 326.26572, 215.12343, 391.88742, 339.07764, 255.35179, 271.51254, 317.56326, 204.66708, 292.53278, 276.63446, 249.06401, 254.49855, 234.98091, 321.0833, 190.97176, 358.98846, 338.25507, 217.43123, 349.15002
  };
  public double[] tightAngles = {
      -29.989925, -30.885046, -64.13127, -91.93754, -123.6179, -153.2826, -28.81178, -26.991926, -31.088274, -64.35824, -62.278725, -57.240707, -87.6744, -92.63053, -89.207085, -115.17907, -123.928406, -123.63903, -154.20842, -151.14037
  };
  public int[] tightAlphas = {
      255, 255, 255, 255, 255, 255, 186, 164, 166, 188, 163, 176, 84, 151, 175, 105, 112, 129, 202, 90
  };
  public double[] tightScales = {
      38.932064, 14.390755, 28.369726, 18.120691, 24.63276, 18.322083, 23.968987, 25.434193, 33.280388, 17.762394, 22.90194, 17.773657, 34.96469, 39.942944, 37.56108, 21.476437, 16.143835, 36.735306, 26.636936, 34.61625
  };
  public double[] tightSizes = {
      28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0
  };
  public boolean[] tightLooping = {
      true, true, true, true, true, true, false, false, false, false, false, false, false, false, false, false, false, false, false, false
  };

  public double[] slowDurations = {
      1707.3217, 2527.4756, 1893.4395, 2160.6787, 2363.3582, 2830.6663, 1113.5175, 2861.6382, 1714.7206, 1853.6031, 1463.7693, 1607.2871, 1657.6702, 1334.8999, 2021.4467, 2056.9478, 2334.836, 1197.8851, 2388.7837, 1325.8994
  };
  public double[] slowRadii = {
      307.29382, 327.08136, 183.17447, 421.3162, 358.64282, 252.4499, 343.4236, 249.14377, 216.77446, 248.53873, 265.33746, 284.5922, 225.14326, 453.91357, 291.08798, 240.0106, 183.34697, 302.13095, 268.08353, 261.0779
  };
  public double[] slowAngles = {
      -33.69493, -30.113949, -62.881767, -90.50491, -124.93928, -145.99594, -30.068607, -27.712193, -25.87496, -59.153862, -60.5995, -64.35867, -90.81887, -88.85236, -91.11794, -117.09414, -118.97389, -124.270706, -154.0942, -149.97162
  };
  public int[] slowAlphas = {
      255, 255, 255, 255, 255, 255, 155, 170, 84, 125, 161, 199, 199, 173, 135, 104, 171, 121, 83, 196
  };
  public double[] slowScales = {
      24.465065, 31.103573, 39.198128, 15.840767, 18.07921, 16.891077, 37.422817, 19.899223, 24.785522, 20.271832, 12.69713, 35.849434, 23.277462, 28.073261, 37.313007, 13.644241, 36.799866, 28.832077, 35.229897, 16.873848
  };
  public double[] slowSizes = {
      28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0
  };
  public boolean[] slowLooping = {
      true, true, true, true, true, true, false, false, false, false, false, false, false, false, false, false, false, false, false, false
  };

  public double[] fastDurations = {
      2400.0244, 1779.7739, 2403.3572, 2006.9899, 2899.3616, 1785.9241, 2263.7017, 2761.836, 1432.9723, 1563.328, 2484.7478, 2355.803, 2398.8333, 2099.4153, 1954.1871, 2934.2944, 2235.6245, 2415.1318, 1329.7834, 2366.964, 1347.0906
  };

  public double[] fastRadii = {
      277.40256, 236.84872, 209.19409, 360.32703, 407.18686, 192.44499, 320.3487, 276.1711, 320.0328, 350.54468, 253.41273, 217.74944, 200.50668, 455.86856, 347.5429, 226.3376, 316.9566, 224.83122, 338.83865, 311.99908, 355.96753
  };
  public double[] fastAngles = {
      -32.13166, -26.332039, -29.633942, -64.94684, -87.00225, -118.23527, -147.15654, -27.697407, -26.165705, -29.772976, -56.153366, -57.80712, -57.171623, -85.455795, -86.34825, -86.36307, -123.36103, -120.53543, -117.38913, -149.47002, -150.7705
  };
  public int[] fastAlphas = {
      255, 255, 255, 255, 255, 255, 255, 95, 107, 156, 201, 99, 110, 80, 108, 155, 76, 176, 142, 132, 110
  };
  public double[] fastScales = {
      0.0, 26.133717, 28.436115, 20.493473, 21.676807, 25.580544, 25.561825, 35.356728, 15.35391, 30.969322, 25.982798, 23.578312, 21.008474, 21.250957, 12.916215, 16.056713, 23.36108, 33.209435, 18.88329, 28.563818, 23.643345
  };
  public double[] fastSizes = {
      28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0
  };
  /**
   * In the 21-entry fast and soft sets the first seven slots loop and have alpha 255, and slot 0
   * has scale 0.0.
   */
  public boolean[] fastLooping = {
      true, true, true, true, true, true, true, false, false, false, false, false, false, false, false, false, false, false, false, false, false
  };

  /**
   * Slot 0 of the soft set repeats the fast set's slot 0 duration, radius and angle (2400.0244,
   * 277.40256, -32.13166).
   */
  public double[] softDurations = {
      2400.0244, 2740.089, 1925.7612, 2393.8525, 2905.358, 3012.7537, 2872.3066, 1923.691, 2355.9077, 2096.3296, 1437.2103, 3017.7932, 2918.633, 2846.7495, 1281.5199, 1857.1595, 2245.0244
      , 1242.5201, 2006.0748, 1750.0574, 2347.363
  };
  public double[] softRadii = {
      277.40256, 320.48392, 330.49542, 201.6737, 428.55765, 324.99908, 189.27924, 331.75208, 191.19942, 333.69672, 347.13693, 207.17915, 221.98415, 364.33057, 236.94098, 161.97678, 241.17137, 326.546, 336.86618, 318.6239, 197.76083
  };
  public double[] softAngles = {
      -32.13166, -30.843855, -33.580578, -63.993046, -90.22239, -118.592865, -149.07304, -25.651363, -28.542103, -28.742804, -58.33326, -61.18432, -57.17779, -94.34162, -88.21261, -85.44958, -123.2298, -121.56418, -115.665565, -150.04768, -146.50565
  };
  public int[] softAlphas = {
      255, 255, 255, 255, 255, 255, 255, 96, 125, 198, 81, 80, 88, 150, 83, 178, 128, 121, 155, 188, 111
  };
  public double[] softScales = {
      0.0, 24.36196, 33.148563, 23.506046, 14.195007, 29.41932, 32.414368, 12.938502, 36.821564, 23.739279, 35.05931, 13.707579, 24.915882, 17.446144, 24.85508, 14.795233, 38.582294, 38.720886, 15.681708, 25.338764, 26.958584
  };
  public double[] softSizes = {
      28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0, 28.0
  };
  public boolean[] softLooping = {
      true, true, true, true, true, true, true, false, false, false, false, false, false, false, false, false, false, false, false, false, false
  };

  // Per-variant particle parameter tables, indexed by variant
  public double[][] durationsByVariant = new double[][]{
      durations, altDurations, wideDurations, tightDurations, slowDurations, fastDurations, softDurations
  };
      /**
       * Each byVariant table has the same row order as durationsByVariant, rows 0 to 6 from base
       * to soft. Index 19 is valid in every row, but index 20 exists only in rows 5 and 6.
       */
      public double[][] radiiByVariant = new double[][] {
      radii, altRadii, wideRadii, tightRadii, slowRadii, fastRadii, softRadii
  };
      public double[][] anglesByVariant = new double[][] {
      startAngles, altAngles, wideAngles, tightAngles, slowAngles, fastAngles, softAngles
  };
      public int[][] alphasByVariant = new int[][] {
      alphas, altAlphas, wideAlphas, tightAlphas, slowAlphas, fastAlphas, softAlphas
  };
      public double[][] scalesByVariant = new double[][] {
      scales, altScales, wideScales, tightScales, slowScales, fastScales, softScales
  };
      public double[][] sizesByVariant = new double[][] {
      sizes, altSizes, wideSizes, tightSizes, slowSizes, fastSizes, softSizes
  };
      /**
       * Row r here pairs with row r of the other byVariant tables, so a variant is chosen with one
       * shared row index.
       */
      public boolean[][] loopingByVariant = new boolean[][] {
      looping, altLooping, wideLooping, tightLooping, slowLooping, fastLooping, softLooping
  };

  // Spawns one particle per message and reschedules itself
  private Handler particleHandler = new Handler() {
    // Each message wraps the particle index, spawns at most one particle, colours it and posts the
    // next message. Nothing is spawned or posted once the state is STANDBY or IDLE.
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      // The wrap runs before the state check, even when nothing is spawned. After index 7 is used
      // and incremented to 8, the next message resets it to 0, so particles receive 0 through 7 in
      // turn.
      if (nextParticleIndex > 7) {
        nextParticleIndex = 0;
      }

      // This is the only place the chain continues. Without a spawn no message is reposted, so the
      // chain ends until startSpeaking posts again.
      if (state != LogoState.STANDBY && state != LogoState.IDLE) {

        // The size comes from getDimensionPixelSize here, while startSpeaking uses getDimension.
        // The boolean argument is true when Math.random() is at most 0.30, so for about 30% of
        // spawns.
        Particle particle = new Particle(getContext(),
            getContext().getResources().getDimensionPixelSize(AppResources.Dimen.particle_bixby_saying_size),
            centerX, centerY, 0, Math.random() <= 0.30f, nextParticleIndex);

        particles.add(particle);

        // Gradient particles get the two container colours loaded in initView. Other particles get
        // one colour sampled at random from the gradation palette.
        if (particle.usesGradient()) {
          particle.setGradientColors(gradientStartColor, gradientEndColor);
        } else {
          particle.setColors(new int[] { pickPixel(0) });
        }

        nextParticleIndex++;

        // Reposts with what = 1, the same code stopSpeaking removes. At particleRate 9 the delay
        // is 111 ms.
        sendEmptyMessageDelayed(1, (long) (1000f / particleRate));
      }
    }
  };

  public BixbyLogoParticleView(Context context) {
    super(context);
    initView(context);
  }

  public BixbyLogoParticleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public BixbyLogoParticleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public BixbyLogoParticleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context);
  }

  /**
   * Every constructor calls this, so the layout listener, particle list, colours and palette
   * bitmaps exist before any other method runs.
   */
  private void initView(Context context) {
    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // The guard makes the centre a one-time value: for a 1080 x 720 layout it becomes (540,
        // 360), and later size changes do not move it. The listener stays registered but does
        // nothing after that.
        if (!centerReady) {
          centerX = getWidth() / 2f;
          centerY = getHeight() / 2f;
          centerReady = true;
          AppLog.d(tag, "onGlobalLayout() : Center (X, Y) = (" + centerX + ", " + centerY + ")");
        }
      }
    });
    particles = new ArrayList<>();
    path = new Path();

    gradientStartColor = getResources().getColor(AppResources.Color2.bixby_container_gradient_start_color, null);
    gradientEndColor = getResources().getColor(AppResources.Color2.bixby_container_gradient_end_color, null);

    // Each palette is decoded once here and kept for the life of the view, so pickPixel never
    // decodes.
    gradationBitmap = BitmapFactory.decodeResource(getResources(), AppResources.Drawable2.gradation_pallete);
    errorBitmap = BitmapFactory.decodeResource(getResources(), AppResources.Drawable2.error_particle_pallete);
    completeBitmap = BitmapFactory.decodeResource(getResources(), AppResources.Drawable2.complete_thumbs_up_down_pallete);

    gooedyEffect = false;

    // Setting any background, even a transparent one, lets this layout's onDraw run; a ViewGroup
    // with no background skips it by default.
    setBackgroundColor(Color.TRANSPARENT);
  }


  /**
   * With the list empty, the next onDraw skips its invalidate, so drawing stops until new
   * particles arrive. The spawn chain is not cancelled here.
   */
  public void clearParticles() {
    if (particles != null) {
      particles.clear();
    }
  }

  /**
   * Keep a non-null view set while the gooey effect is on, because drawGooeyEffect dereferences it
   * for every gradient particle.
   */
  public void setLogoView(View logoView) {
    this.logoView = logoView;
  }

  public void setDecibel(float dB) {
    decibel = dB;
  }

  /**
   * Must be called after the first layout pass; otherwise the particles spawn at (0, 0).
   */
  public void startSpeaking() {
    state = LogoState.SPEAKING;

    path.reset();

    AppLog.d(tag, "Center (X, Y) = (" + centerX + ", " + centerY + ")");
    // This first particle uses the constructor without an index, has a 50% chance for its boolean
    // argument and is always white.
    Particle particle = new Particle(getContext(),
        getContext().getResources().getDimension(AppResources.Dimen.particle_bixby_saying_size),
        centerX, centerY, 0, Math.random() <= 0.5);

    particles.add(particle);
    particle.setColors(new int[] { Color.WHITE });

    // Starts the onDraw loop, which keeps itself running by invalidating while particles remain.
    invalidate();

    // Each call queues another what = 1 message, and every handled message posts one more. Calling
    // this twice without stopSpeaking therefore runs two spawn chains at once.
    particleHandler.sendEmptyMessageDelayed(1, (long) (1000f / particleRate));
  }

  /**
   * Removing the pending message ends the chain at once, and STANDBY stops any message already
   * being handled from reposting. Existing particles keep animating until they die.
   */
  public void stopSpeaking() {
    state = LogoState.STANDBY;
    particleHandler.removeMessages(1);
  }

  /**
   * Draws each particle and applies the gooey pass where it applies. Dead particles are pruned
   * only after the whole list has been drawn.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (particles.size() > 0) {
      for (Particle particle : particles) {
        particle.draw(canvas);

        // The gooey pass needs both a gradient particle and the flag from setGooedyEffect.
        if (particle.usesGradient() && getGooedyEffect()) {
          drawGooeyEffect(canvas, particle);
        }
      }
      // Walking backwards means a removal shifts only entries already checked, so no particle is
      // skipped.
      for (int i = particles.size() - 1; i >= 0; i--) {
        Particle particle = particles.get(i);
        if (!particle.isAlive()) {
          particles.remove(particle);
        }
      }
      // This runs only when the list was non-empty at the start of the frame. Once every particle
      // has died, the view stops redrawing itself.
      invalidate();
    }
  }

  /**
   * Builds a fresh LogoMask on every call and sizes it from dimension resources. It then hands the
   * particle's path and geometry to GooeyRenderer and draws that path with the particle's paint.
   */
  private void drawGooeyEffect(Canvas canvas, Particle particle) {
    LogoMask logoMask = new LogoMask();
    // Integer division halves the pixel sizes, so a 201 px container gives a radius of 100.
    logoMask.setContainerRadius(getResources().getDimensionPixelSize(AppResources.Dimen.bixby_container_size) / 2);
    logoMask.setMaskRadius(getResources().getDimensionPixelSize(AppResources.Dimen.bixby_container_listening_mask_size) / 2);
    logoMask.setPivotDeltaX((float) getResources().getDimensionPixelSize(AppResources.Dimen.bixby_mask_pivot_center_delta_x));
    logoMask.setPivotDeltaY((float) getResources().getDimensionPixelSize(AppResources.Dimen.bixby_mask_pivot_center_delta_y));

    // The centre is the view centre moved by the logo view's translation. The radius is the logo's
    // width times its scaleX, halved: 240 px at scale 0.5 gives 60.
    GooeyRenderer.render(particle.getPath(),
        (float) getWidth() / 2f + logoView.getTranslationX(),
        (float) getHeight() / 2f + logoView.getTranslationY(),
        (float) logoView.getWidth() * logoView.getScaleX() / 2f,
        particle.getOffsetX(), particle.getOffsetY(),
        particle.getAngle());

    canvas.drawPath(particle.getPath(), particle.getPaint());
  }

  // Picks a random pixel colour from the palette bitmap for the given type
  private int pickPixel(int type) {

    // Type 1 selects the complete palette and type 2 the error palette. Any other value, including
    // the 0 sent by particleHandler, selects the gradation palette.
    Bitmap selectedBitmap = null;
    switch (type) {
      case 1:
        selectedBitmap = completeBitmap;
        break;
      case 2:
        selectedBitmap = errorBitmap;
        break;
      default:
        selectedBitmap = gradationBitmap;
        break;
    }

    int width = selectedBitmap.getWidth();
    int height = selectedBitmap.getHeight();

    // Math.random() is below 1, so the cast gives 0 to width - 1; a 64 px wide bitmap yields
    // columns 0 to 63. This keeps getPixel in range.
    int x = (int) (Math.random() * width);
    int y = (int) (Math.random() * height);

    // Returns the pixel as a packed ARGB int, which setColors receives as the particle's single
    // colour.
    return selectedBitmap.getPixel(x, y);
  }

  /**
   * Takes effect on the next onDraw; enable it only after setLogoView has supplied the logo view.
   */
  public void setGooedyEffect(boolean flag) {
    gooedyEffect = flag;
  }

  public boolean getGooedyEffect() {
    return gooedyEffect;
  }
}
