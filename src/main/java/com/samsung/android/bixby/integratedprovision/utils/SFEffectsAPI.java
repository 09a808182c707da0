package com.samsung.android.bixby.integratedprovision.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.WindowManager;

import com.samsung.android.app.spage.log.AppLog;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Describes a pixel effect and hands it to the window manager as flat int and float arrays. Each
 * enum's value is the integer written into those arrays.
 */
public class SFEffectsAPI {
    private static final String TAG = SFEffectsAPI.class.getSimpleName();

    public enum AnimationMode {
        kAnimStatic(0),  //  < No animation is specified.
        kAnimLoop(1),    //  < Repeat the current animation in a repeating loop.
        kAnimOnceStayStart(2), //!< Play the current animation once and stay at the first animation step.
        kAnimOnceStayEnd(3),   //!< Play the current animation once and stay at the last animation step.
        kAnimOnceDestroy(4);  //!< Play the current animation once, then destroy the surface.

        public final int value;
        AnimationMode (int value){
            this.value = value;
        }
    };

    public enum InterpMode {
        kInterpHold(0),       //!< Jump to the next animation step (no interpolation)
        kInterpLinear(1),     //!< Linear interpolation between steps
        kInterpSine(2), //!< Sine-shaped transition from the current value to the next
        kInterpCosine(3), //!< Cosine-shaped transition from the current value to the next
        kInterpSmooth(4),     //!< Smooth ramp
        /**
         * SmoothOut and SmoothIn reuse the Sine and Cosine values, so once encoded they cannot be
         * told apart from kInterpSine and kInterpCosine.
         */
        kInterpSmoothOut(kInterpSine.value), //!< Smooth out of initial step, linear after that
        kInterpSmoothIn(kInterpCosine.value);  //!< Linear after first interval, smooth into final step
        public final int value;
        InterpMode (int value){
            this.value = value;
        }
    };

    public enum AnimParam {
        //3D parameters
        kAnim3DXAngle(0), //!< 3D rotation angle around the X axis
        kAnim3DYAngle(1), //!< 3D rotation angle around the Y axis
        kAnim3DZAngle(2), //!< 3D rotation angle around the Z axis

        kAnim3DXPivot(3), //!< 3D X-axis pivot
        kAnim3DYPivot(4), //!< 3D Y-axis pivot
        kAnim3DZPivot(5), //!< 3D Z-axis pivot

        kAnim3DXTrans(6), //!< 3D X-axis translation
        kAnim3DYTrans(7), //!< 3D Y-axis translation
        kAnim3DZTrans(8), //!< 3D Z-axis translation

        kAnim3DXScale(9), //!< 3D X-axis scaling factor
        kAnim3DYScale(10), //!< 3D Y-axis scaling factor
        kAnim3DZScale(11), //!< 3D Z-axis scaling factor

        //General visual parameters
        kAnimGenAlpha(12), //!< Alpha

        //Blur parameters
        kAnimBlurRadius(13), //!< Blur radius
        kAnimBlurSaturation(14), //!< Saturation adjustment
        kAnimBlurAlpha(15),

        //Saturation parameters
        kAnimSatSaturation(16), //!< Saturation adjustment

        //Posterize parameters
        kAnimPosterizeLevel(17), //!< Posterize level

        //Pixelate parameters
        kAnimPixelateXSize(18), //!< Pixel width along the X axis
        kAnimPixelateYSize(19), //!< Pixel width along the Y axis

        //Region parameters
        kAnimRegionSizeX(20),
        kAnimRegionSizeY(21),
        kAnimRegionSizeT(22),
        kAnimRegionPosX(23),
        kAnimRegionPosY(24),
        kAnimRegionType(25),
        kAnimRegionInvert(26),
        kAnimRegionFactorX(27),
        kAnimRegionFactorY(28),
        kAnimRegionFactorCenterX(29),
        kAnimRegionFactorCenterY(30),
        kAnimRegionOffsetX(31),
        kAnimRegionOffsetY(32),
        ;

        public final int value;
        AnimParam (int value){
            this.value = value;
        }
    };

    /**
     * One keyframe entry. It is encoded as three ints (param value, id, mode value) plus one
     * float.
     */
    private static class AnimStep{
        public AnimParam param;
        public int id;
        public float value;
        public InterpMode  mode;
        public AnimStep(AnimParam param, int id, float value, InterpMode mode){
            this.param = param;
            this.id = id;
            this.value = value;
            this.mode = mode;
        }
    };

    public enum PixEffectType{
        NONE(0),
        BLUR(1),
        SATURATE(2),
        POSTERIZE(5),
        PIXELATE(6),
        REGION_BLUR(9),
        REGION(10),
        MAGNIFIER(11)
        ;

        public final int value;
        PixEffectType (int value){
            this.value = value;
        }
    };

    public enum EffectTarget {
        SELF(0),
        BEHIND(1),
        SELF_AND_BEHIND(2)
        ;

        public final int value;
        EffectTarget (int value){
            this.value = value;
        }
    };

    public static class Effect {
        private final AnimationMode mode;
        private final EffectTarget target;
        private final PixEffectType type;
        private final Vector<Rect> rects = new Vector<Rect>();
        private final Vector<AnimStep> steps = new Vector<AnimStep>();
        private final Vector<AnimStep> extraSteps = new Vector<AnimStep>();

        public static class Builder {
            /**
             * With no setter called, build() yields a static effect of type NONE that targets
             * SELF.
             */
            private AnimationMode mode = AnimationMode.kAnimStatic;
            private EffectTarget target = EffectTarget.SELF;
            private PixEffectType type = PixEffectType.NONE;
            private final Vector<Rect> rects = new Vector<Rect>();
            private final Vector<AnimStep> steps = new Vector<AnimStep>();
            private final Vector<AnimStep> extraSteps = new Vector<AnimStep>();

            public Builder setMode(AnimationMode mode){
                this.mode = mode;
                return this;
            }
            public Builder setTarget(EffectTarget target){
                this.target = target;
                return this;
            }
            public Builder setType(PixEffectType type){
                this.type = type;
                return this;
            }
            /**
             * Steps are encoded in insertion order, and duplicates are kept.
             */
            public Builder addStep(AnimParam param, int id, float value, InterpMode mode){
                steps.add(new AnimStep(param, id, value, mode));
                return this;
            }
            public Builder addRect(Rect rect){
                // Stores a copy, so changing the caller's Rect after this call leaves the effect
                // unchanged.
                rects.add(new Rect(rect));
                return this;
            }
            public Effect build(){
                return new Effect(this);
            }
        }

        /**
         * Copies the builder's lists, so later additions to the same Builder do not alter an
         * Effect already built.
         */
        public Effect(Builder b){
            mode = b.mode;
            target = b.target;
            type = b.type;
            rects.addAll(b.rects);
            steps.addAll(b.steps);
            extraSteps.addAll(b.extraSteps);
        }
        /**
         * Encodes the effect and starts it on the surface behind token. It does nothing when
         * context is null, and failures are logged, never thrown.
         */
        public void apply(Context context, IBinder token){
            if(context == null) return;
            // The size is two ints more than the layout below can fill. For example, one rect and
            // two steps with no extra steps use 18 ints (4 header, 4 rect, -1, 1, 6 step ints, -1,
            // 0) out of 20, and the last two stay 0.
            int[] intv = new int[
                    rects.size()*4 + 5 + steps.size()*3 + extraSteps.size()*3 + 5
                    ];
            // The float at position k belongs to the k-th step record in intv: normal steps first,
            // then extra steps.
            float[] floatvs = new float[steps.size()+extraSteps.size()];

            int intIndex = 0;
            int floatIndex = 0;

            // The header order is mode, target, a constant 1, then type.
            intv[intIndex++] = mode.value;
            intv[intIndex++] = target.value;
            intv[intIndex++] = 1;
            intv[intIndex++] = type.value;

            for(int i=0; i<rects.size(); i++){
                Rect rect = rects.get(i);
                intv[intIndex++] = rect.left;
                intv[intIndex++] = rect.top;
                intv[intIndex++] = rect.right;
                intv[intIndex++] = rect.bottom;
            }
            // end of rects
            intv[intIndex++] = -1;

            // normal steps
            if(steps.size() > 0){
                // A 1 flag opens a step list of three ints per step; 0 alone means there are no
                // steps.
                intv[intIndex++] = 1;
                for(int i=0; i<steps.size(); i++){
                    intv[intIndex++] = steps.get(i).param.value;
                    intv[intIndex++] = steps.get(i).id;
                    floatvs[floatIndex++] = steps.get(i).value;
                    intv[intIndex++] = steps.get(i).mode.value;
                }
                // end of normal steps
                intv[intIndex++] = -1;
            } else {
                intv[intIndex++] = 0;
            }

            // side steps
            if(extraSteps.size() > 0){
                // Same flag and record format as above, but no -1 follows the extra-step records.
                intv[intIndex++] = 1;
                for(int i=0; i<extraSteps.size(); i++){
                    intv[intIndex++] = extraSteps.get(i).param.value;
                    intv[intIndex++] = extraSteps.get(i).id;
                    floatvs[floatIndex++] = extraSteps.get(i).value;
                    intv[intIndex++] = extraSteps.get(i).mode.value;
                }
            } else {
                intv[intIndex++] = 0;
            }

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Method method = null;
            try {
                // Resolved by name at runtime on the class of the returned WindowManager.
                method = wm.getClass().getMethod("startSurfaceAnimation", IBinder.class, int[].class, float[].class);
            } catch (NoSuchMethodException e) {
                AppLog.e(TAG, "wm.getClass().getMethod NoSuchMethodException !");
            }

            try {
                // Any Throwable here is logged and swallowed, so the caller gets no signal that
                // the animation did not start.
                method.invoke(wm, token, intv, floatvs);
            } catch (Throwable e) {
                AppLog.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
    };
}
