/*
 * Plays a particle animation and reveals an icon through a mask made of a second set of particles.
 * startAnimation builds three layers of rising particles and 260 mask particles, starts animators
 * for the emitter height and for the icon's offset and fade, then calls invalidate. Each onDraw
 * paints the direct particles onto the view and cuts the icon with the mask particles on offscreen
 * bitmaps. It then drops dead particles and invalidates again while either list is non-empty. The
 * offscreen bitmaps and icon are created on the first global layout that has a size, so the mask
 * pass depends on layout having happened first.
 */
package com.samsung.android.app.spage.main.oobe.vi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;

import com.samsung.android.app.spage.R;

import java.util.ArrayList;

public class BixbyParticleView extends RelativeLayout {
    /**
     * Offscreen target for the mask particles, cleared at the start of each mask pass.
     */
    private Bitmap particleBitmap;
    private Bitmap iconBitmap;
    /**
     * Holds the icon clipped by the particle mask; it is copied onto the view canvas each frame.
     */
    private Bitmap outputBitmap;
    private Canvas particleCanvas;
    private Canvas outputCanvas;
    private Paint maskPaint;
    private final Paint layerPaint = new Paint();
    /**
     * DST_IN keeps the icon (destination) only where the particle bitmap (source) has alpha,
     * scaled by that alpha, so the icon shows through the particles.
     */
    private final PorterDuffXfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Matrix iconMatrix;
    /**
     * Particles drawn straight onto the view canvas; onDraw removes each once it is no longer
     * alive.
     */
    private ArrayList<Particle> particles;
    /**
     * Particles drawn only into particleBitmap, where they form the mask.
     */
    private ArrayList<Particle> maskParticles;
    /**
     * Has no listeners and acts as a 2900 ms timer: it gates startAnimation and is what
     * isAnimating reports.
     */
    private ValueAnimator mainAnimator;
    /**
     * Start height for new layer 1 and 2 particles, read when each particle is created.
     */
    private float emitterY;
    private float maskEmitterY;
    /**
     * Vertical offset added to the centered icon position, animated down to 0.
     */
    private float iconOffsetY;
    /**
     * Alpha from 0 to 255 applied to the mask paint, which sets how much of the icon shows.
     */
    private int iconAlpha;

    /**
     * Keeps the bitmap setup to a single run.
     */
    private boolean layoutReady = false;

    public BixbyParticleView(Context context) {
        super(context);
        initView();
    }

    public BixbyParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BixbyParticleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        final Resources resources = getResources();

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int parentWidth = getWidth();
                int parentHeight = getHeight();

                // The listener can fire before the view is measured, so setup waits until both
                // dimensions are positive.
                if (layoutReady == false && parentWidth > 0 && parentHeight > 0) {
                    layoutReady = true;

                    // Both offscreen bitmaps are twice the view size in each dimension and are
                    // drawn at the origin, so they extend past the view's right and bottom edges.
                    particleBitmap = Bitmap.createBitmap(parentWidth * 2, parentHeight * 2, Bitmap.Config.ARGB_8888);
                    particleCanvas = new Canvas(particleBitmap);

                    iconBitmap = BitmapFactory.decodeResource(resources, R.drawable.bixby_icon);

                    outputBitmap = Bitmap.createBitmap(parentWidth * 2, parentHeight * 2, Bitmap.Config.ARGB_8888);
                    outputCanvas = new Canvas(outputBitmap);

                    iconMatrix = new Matrix();
                    // Centers the icon; for example, a 400 px wide view and a 100 px wide icon
                    // give an x offset of 150. onDraw recomputes this translation every frame and
                    // adds iconOffsetY.
                    iconMatrix.setTranslate(
                            (parentWidth - iconBitmap.getWidth()) / 2f,
                            (parentHeight - iconBitmap.getHeight()) / 2f);

                    // After removal, later size changes do not resize the bitmaps.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });


        // startAnimation restores emitterY to this same starting value when the emitter animator
        // ends.
        emitterY = resources.getDimension(R.dimen.particle_boiling_2_emitter_init_y);
        maskEmitterY = resources.getDimension(R.dimen.particle_masking_emitter_y);

        particles = new ArrayList<>();
        maskParticles = new ArrayList<>();

        // Setting a background, even a transparent one, makes the layout call onDraw, which a
        // RelativeLayout otherwise skips.
        setBackgroundColor(Color.TRANSPARENT);
        setClipChildren(false);

        Path resultPath;

        resultPath = new Path();
        resultPath.moveTo(resources.getDimension(R.dimen.seed_particle_init_x), resources.getDimension(R.dimen.seed_particle_init_y));
        resultPath.cubicTo(
                resources.getDimension(R.dimen.seed_particle_control_p1_x), resources.getDimension(R.dimen.seed_particle_control_p1_y),
                resources.getDimension(R.dimen.seed_particle_control_p2_x), resources.getDimension(R.dimen.seed_particle_control_p2_y),
                resources.getDimension(R.dimen.seed_particle_final_x), resources.getDimension(R.dimen.seed_particle_final_y)
        );

        mainAnimator = new ValueAnimator();
        mainAnimator = ValueAnimator.ofFloat(0f, 1f);
        // 2900 ms covers the emitter motion (500 + 2300 = 2800 ms) and the icon animation (450 +
        // 983 = 1433 ms).
        mainAnimator.setDuration(2900);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The icon starts offset and invisible, matching the values iconAnimSet sets when it
        // starts.
        iconOffsetY = resources.getDimension(R.dimen.particle_boiling_bixby_icon_trans_y);
        iconAlpha = 0;
    }


    public void startAnimation() {
        final Resources resources = getResources();
        // Calls made while the timer runs do nothing, so particle sets don't stack.
        if(!mainAnimator.isRunning()) {

            // Moves the emitter from its initial to its final height over 2300 ms, after a 500 ms
            // delay.
            ValueAnimator emitterAnimator = ValueAnimator.ofFloat(resources.getDimension(R.dimen.particle_boiling_2_emitter_init_y), resources.getDimension(R.dimen.particle_boiling_emitter_final_y));
            emitterAnimator.setDuration(2300);
            emitterAnimator.setStartDelay(500);
            emitterAnimator.setInterpolator(new PathInterpolator(0.5f, 0.0f, 0.15f, 1.0f));
            emitterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    emitterY = (Float) animation.getAnimatedValue();
                }
            });
            emitterAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Snaps the emitter back to its initial height so the next run starts from the
                    // same place.
                    emitterY = resources.getDimension(R.dimen.particle_boiling_2_emitter_init_y);
                    super.onAnimationEnd(animation);
                }
            });
            emitterAnimator.start();
            mainAnimator.start();


            Particle particle;
            float radius;

            // Radius is half a random size between min and max; for example, min 10, max 20 and
            // random 0.5 give size 15 and radius 7.5. The first argument below is 90 times a
            // random value plus 90*i/5, so i = 10 gives 180 plus up to 90.
            for (int i = 0; i < 20; i++) {
                radius = (float) (
                        (resources.getDimension(R.dimen.particle_boiling_layer1_size_min) +
                                (resources.getDimension(R.dimen.particle_boiling_layer1_size_max) - resources.getDimension(R.dimen.particle_boiling_layer1_size_min)) * Math.random())
                ) / 2f;

                // Every particle starts at the horizontal center of the view and at the current
                // emitterY.
                particle = new Particle(getContext(), radius, getWidth() / 2f, emitterY, false);
                particles.add(particle);
                particle.startBoilingLayer1((float) (90 * Math.random() + 90 * (float) i / 5), 0);
            }

            for (int i = 0; i < 43; i++) {
                radius = (float) (
                        (resources.getDimension(R.dimen.particle_boiling_layer2_size_min) +
                                (resources.getDimension(R.dimen.particle_boiling_layer2_size_max) - resources.getDimension(R.dimen.particle_boiling_layer2_size_min)) * Math.random())
                ) / 2f;

                particle = new Particle(getContext(), radius, getWidth() / 2f, emitterY, false);
                particles.add(particle);
                // The last argument is 0 in layer 1, 15*i here and in layer 3, and 5*i for the
                // mask particles.
                particle.startBoilingLayer2((float) (90 * Math.random() + 90 * (float) i / 10), 15 * i);
            }

            for (int i = 0; i < 13; i++) {
                radius = (float) (
                        (resources.getDimension(R.dimen.particle_boiling_layer3_size_min) +
                                (resources.getDimension(R.dimen.particle_boiling_layer3_size_max) - resources.getDimension(R.dimen.particle_boiling_layer3_size_min)) * Math.random())
                ) / 2f;

                // Layer 3 uses its own fixed start height, not emitterY.
                particle = new Particle(getContext(), radius, getWidth() / 2f, resources.getDimension(R.dimen.particle_boiling_3_emitter_init_y), false);
                particles.add(particle);
                particle.startBoilingLayer3((float) (90 * Math.random() + 90 * (float) i / 3), 15 * i);
            }

            // The 260 mask particles only shape the icon's visibility in onDraw and are never
            // drawn to the view directly.
            for (int i = 0; i < 260; i++) {
                radius = (float) (
                        (resources.getDimension(R.dimen.particle_boiling_mask_paricle_size_min) +
                                (resources.getDimension(R.dimen.particle_boiling_mask_paricle_size_max) - resources.getDimension(R.dimen.particle_boiling_mask_paricle_size_min)) * Math.random())
                ) / 2f;

                particle = new Particle(getContext(), radius, getWidth() / 2f, maskEmitterY, false);
                maskParticles.add(particle);
                particle.startMaskParticle((float) (90 * Math.random() + 90 * (float) i / 10), 5 * i);
            }


            ValueAnimator iconOffsetAnimator = ValueAnimator.ofFloat(0f, 1f);
            iconOffsetAnimator.setDuration(983);
            iconOffsetAnimator.setStartDelay(450);
            iconOffsetAnimator.setInterpolator(new PathInterpolator(0.33f, 0f, 0.5f, 1f));
            iconOffsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float p = animation.getAnimatedFraction();
                    // The offset shrinks from the full dimension to 0; at p = 0.5 it is half the
                    // dimension.
                    iconOffsetY = (1f - p) * resources.getDimension(R.dimen.particle_boiling_bixby_icon_trans_y);
                }
            });

            ValueAnimator iconAlphaAnimator = ValueAnimator.ofFloat(0f, 1f);
            iconAlphaAnimator.setDuration(983);
            iconAlphaAnimator.setStartDelay(450);
            iconAlphaAnimator.setInterpolator(new PathInterpolator(0.17f, 0.17f, 0.83f, 0.83f));
            iconAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float p = animation.getAnimatedFraction();
                    // At p = 0.5 the alpha is 127.
                    iconAlpha = (int) (255 * p);
                }
            });

            AnimatorSet iconAnimSet = new AnimatorSet();
            iconAnimSet.playTogether(iconOffsetAnimator, iconAlphaAnimator);
            iconAnimSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Setting these at the set's start stops values left by a previous run from
                    // showing during the 450 ms delay.
                    iconOffsetY = resources.getDimension(R.dimen.particle_boiling_bixby_icon_trans_y);
                    iconAlpha = 0;
                    super.onAnimationStart(animation);
                }
            });
            iconAnimSet.start();

            //Drawing Operation
            invalidate();
        }
    }

    /**
     * Clears both lists and cancels the timer, so onDraw stops requesting frames and isAnimating
     * returns false. The emitter and icon animators keep running and keep writing fields, and the
     * bitmaps are kept.
     */
    public void reset() {
        if(particles != null) {
            particles.clear();
        }
        if(maskParticles != null) {
            maskParticles.clear();
        }
        if(mainAnimator != null) {
            mainAnimator.cancel();
        }
    }

    /**
     * The mask pass in onDraw uses all three bitmaps whenever maskParticles is non-empty, so that
     * list should be empty before this is called.
     */
    public void recycleBitmaps() {
        if(iconBitmap != null) {
            iconBitmap.recycle();
        }
        if(particleBitmap != null) {
            particleBitmap.recycle();
        }
        if(outputBitmap != null) {
            outputBitmap.recycle();
        }
    }

    /**
     * Adds eight attraction particles at the emitter x and at half the particle view height, plus
     * one seed particle, all to the directly drawn list. Each attraction radius lies between 0.8
     * and 1.5 times the attraction dimension; for example, 10 gives a radius from 8 to 15.
     */
    public void addSeedParticles() {
        Resources resources = getResources();
        Particle p;
        float seedX;

        for(int i = 0; i < 8; i++) {
            float emitterX = resources.getDimension(R.dimen.emitter_x_position);
            float emitterCenterY = resources.getDimension(R.dimen.particle_view_height) / 2f;
            float radius = (float) (resources.getDimension(R.dimen.particle_attraction_radius) * 4f / 5f +
                    Math.random() * resources.getDimension(R.dimen.particle_attraction_radius) * 7.0 / 10.0);
            p = new Particle(getContext(), radius, emitterX, emitterCenterY, false);
            particles.add(p);
            // Passes the index and a value that grows by 20 per particle.
            p.startAttraction(i, 20 * i, Color.parseColor("#FFffffff"));
        }

        seedX = resources.getDimension(R.dimen.seed_particle_init_x);

        p = new Particle(getContext(), resources.getDimension(R.dimen.seed_particle_size) / 2f, seedX, resources.getDimension(R.dimen.seed_particle_init_y), false);
        particles.add(p);
        p.startSeed(Color.parseColor("#FFffffff"));


        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Particle p;

        // Draws every particle, removes the dead ones, then invalidates to request the next frame;
        // the loop stops by itself once the list is empty.
        if(particles.size() > 0) {
            for (int i = 0; i < particles.size(); i++) {
                p = particles.get(i);
                p.draw(canvas);
            }

            // Walking backwards keeps the indexes of unvisited elements valid after a removal.
            for (int i = particles.size() - 1; i >= 0; i--) {
                p = particles.get(i);
                if(!p.isAlive()) {
                    particles.remove(p);
                }
            }

            invalidate();
        }

        if(maskParticles.size() > 0) {
            // The mask is rebuilt from scratch each frame because the particles move.
            particleCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            for (int i = 0; i < maskParticles.size(); i++) {
                p = maskParticles.get(i);
                p.draw(particleCanvas);
            }

            // Recenters the icon and adds the animated offset.
            iconMatrix.setTranslate(
                    (getWidth() - iconBitmap.getWidth()) / 2f,
                    (getHeight() - iconBitmap.getHeight()) / 2f + iconOffsetY);
            // The final icon alpha is icon alpha times particle alpha times iconAlpha/255, so at
            // iconAlpha 0 nothing of the icon shows.
            maskPaint.setAlpha(iconAlpha);
            maskPaint.setXfermode(maskXfermode);
            outputCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            outputCanvas.drawBitmap(iconBitmap, iconMatrix, null);
            outputCanvas.drawBitmap(particleBitmap, 0, 0, maskPaint);

            // Clears the mode so the paint is left in its plain state between frames.
            maskPaint.setXfermode(null);

            canvas.drawBitmap(outputBitmap, 0, 0, layerPaint);

            for (int i = maskParticles.size() - 1; i >= 0; i--) {
                p = maskParticles.get(i);
                if (!p.isAlive()) {
                    maskParticles.remove(p);
                }
            }

            // Requests another frame while any mask particle remains.
            invalidate();
        }
    }

    /**
     * Reports only the 2900 ms timer, so it can return false while particles are still alive and
     * being drawn.
     */
    public boolean isAnimating() {
        if(mainAnimator.isRunning()) {
            return true;
        }

        return false;
    }
}
