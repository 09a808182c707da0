package com.samsung.android.app.spage.main.oobe.vi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import com.samsung.android.app.spage.R;

/**
 * One dot of the OOBE's particle view (BixbyParticleView). It is made at its emitter and, once a
 * start method has set how it moves, is drawn at its place for the current animation time: after
 * its delay it leaves the emitter along its angle (degrees, 0 pointing right, growing clockwise)
 * for its distance over its duration, fading out towards its end, and is no longer alive once that
 * duration has passed. The view draws it each frame and drops it when it is no longer alive.
 * Distances and durations are the dimension and integer resources of each kind.
 */
class Particle {

    private static final PathInterpolator EASE_OUT = new PathInterpolator(0.33f, 0f, 0.2f, 1f);

    private final Resources resources;
    private final float radius;
    private final float originX;
    private final float originY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private long startTime;
    private long delay;
    private long duration;
    private float angle;
    private float distance;
    private float startScale = 1f;
    private float endScale = 1f;
    /** Set for the attraction dots, which circle their emitter instead of leaving it. */
    private boolean orbit;
    /** Set for the seed, which follows the seed path of the view's dimensions. */
    private PathMeasure seedPath;
    private final float[] seedPosition = new float[2];
    private boolean started;

    /**
     * @param radius  the dot's radius in pixels
     * @param x       the emitter's x in the view
     * @param y       the emitter's y in the view
     * @param stroke  whether the dot is drawn as a ring rather than filled
     */
    Particle(Context context, float radius, float x, float y, boolean stroke) {
        this.resources = context.getResources();
        this.radius = radius;
        this.originX = x;
        this.originY = y;
        paint.setColor(Color.WHITE);
        paint.setStyle(stroke ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(radius / 3f);
    }

    /** The first boiling layer: rises out of the emitter at once and shrinks as it goes. */
    void startBoilingLayer1(float angle, int delay) {
        start(angle, delay, R.dimen.particle_boiling_layer1_distance, R.integer.particle_boiling_layer1_duration, 1f, 0.4f);
    }

    /** The second boiling layer: small dots thrown furthest, one after another. */
    void startBoilingLayer2(float angle, int delay) {
        start(angle, delay, R.dimen.particle_boiling_layer2_distance, R.integer.particle_boiling_layer2_duration, 1f, 0.2f);
    }

    /** The third boiling layer: large dots that stay near their emitter and swell. */
    void startBoilingLayer3(float angle, int delay) {
        start(angle, delay, R.dimen.particle_boiling_layer3_distance, R.integer.particle_boiling_layer3_duration, 0.6f, 1.2f);
    }

    /**
     * A mask dot: it grows as it spreads from the emitter, and where it is drawn the view shows the
     * icon.
     */
    void startMaskParticle(float angle, int delay) {
        start(angle, delay, R.dimen.particle_boiling_mask_distance, R.integer.particle_boiling_mask_duration, 0.2f, 1.6f);
    }

    /**
     * One of the dots that circle the emitter while the seed forms: the index spreads them evenly
     * around it (eight to a turn), each a quarter turn on.
     */
    void startAttraction(int index, int delay, int color) {
        paint.setColor(color);
        orbit = true;
        start(index * 45f, delay, R.dimen.particle_attraction_distance, R.integer.particle_attraction_duration, 1f, 0.5f);
    }

    /** The seed: it travels from the emitter along the seed path to the path's end. */
    void startSeed(int color) {
        paint.setColor(color);
        Path path = new Path();
        path.moveTo(originX, originY);
        path.cubicTo(
                resources.getDimension(R.dimen.seed_particle_control_p1_x), resources.getDimension(R.dimen.seed_particle_control_p1_y),
                resources.getDimension(R.dimen.seed_particle_control_p2_x), resources.getDimension(R.dimen.seed_particle_control_p2_y),
                resources.getDimension(R.dimen.seed_particle_final_x), resources.getDimension(R.dimen.seed_particle_final_y));
        seedPath = new PathMeasure(path, false);
        start(0f, 0, 0, R.integer.particle_seed_duration, 1f, 1f);
    }

    private void start(float angle, int delay, int distanceRes, int durationRes, float startScale, float endScale) {
        this.angle = angle;
        this.delay = delay;
        this.distance = distanceRes == 0 ? 0f : resources.getDimension(distanceRes);
        this.duration = resources.getInteger(durationRes);
        this.startScale = startScale;
        this.endScale = endScale;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.started = true;
    }

    /** Whether the dot still has time to run: a dot that was never started has none. */
    boolean isAlive() {
        return started && AnimationUtils.currentAnimationTimeMillis() - startTime < delay + duration;
    }

    /** Draws the dot where it is now; nothing while it waits for its delay or once it is over. */
    void draw(Canvas canvas) {
        if (!started) {
            return;
        }
        long elapsed = AnimationUtils.currentAnimationTimeMillis() - startTime - delay;
        if (elapsed < 0 || elapsed >= duration) {
            return;
        }
        float fraction = (float) elapsed / duration;
        float eased = EASE_OUT.getInterpolation(fraction);
        float x;
        float y;
        if (seedPath != null) {
            seedPath.getPosTan(seedPath.getLength() * eased, seedPosition, null);
            x = seedPosition[0];
            y = seedPosition[1];
        } else {
            // Orbiting dots keep their distance and turn half a circle over their life; the others
            // leave the emitter along their angle.
            double radians = Math.toRadians(orbit ? angle + 180f * eased : angle);
            float travelled = orbit ? distance : distance * eased;
            x = originX + (float) (Math.cos(radians) * travelled);
            y = originY + (float) (Math.sin(radians) * travelled);
        }
        float scale = startScale + (endScale - startScale) * eased;
        // Full until the last third of its life, then fading out.
        float alpha = fraction < 2f / 3f ? 1f : (1f - fraction) * 3f;
        int baseAlpha = Color.alpha(paint.getColor());
        int oldAlpha = paint.getAlpha();
        paint.setAlpha((int) (baseAlpha * alpha));
        canvas.drawCircle(x, y, radius * scale, paint);
        paint.setAlpha(oldAlpha);
    }
}
