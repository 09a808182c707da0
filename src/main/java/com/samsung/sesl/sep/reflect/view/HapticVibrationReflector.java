/*
 * Looks up a platform vibration index for a haptic feedback ID by reflection on
 * HapticFeedbackConstants, with ReflectionHelper finding and invoking the method. It returns -1
 * whenever no index can be obtained.
 */
package com.samsung.sesl.sep.reflect.view;

import android.os.Build;
import android.view.HapticFeedbackConstants;

import com.samsung.sesl.sep.reflect.ReflectionHelper;

import java.lang.reflect.Method;

public final class HapticVibrationReflector {
    public static final HapticVibrationReflector INSTANCE = new HapticVibrationReflector();
    public static final Class<HapticFeedbackConstants> hapticFeedbackConstants = HapticFeedbackConstants.class;
    public static final int fallbackIndex = 8;

    /**
     * On API 29 and up the method is looked up as a hidden method, on API 28 as a regular one, and
     * below 28 no lookup happens. If there is no method, or the call returns null or a non-Integer
     * result, the answer is -1.
     */
    public final int getHapticVibrationIndex(int feedbackId) {
        Object result;
        Method method = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ReflectionHelper reflectionHelper = ReflectionHelper.INSTANCE;
            Class<?> constantsClass = hapticFeedbackConstants;
            Class<?> intType = Integer.TYPE;
            method = reflectionHelper.getHiddenMethod(constantsClass, "hidden_semGetVibrationIndex", intType);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            method = ReflectionHelper.INSTANCE.getMethod(hapticFeedbackConstants, "semGetVibrationIndex", Integer.TYPE);
        }
        if (method != null && (result = ReflectionHelper.INSTANCE.invoke(null, method, Integer.valueOf(feedbackId))) != null) {
            Integer index = result instanceof Integer ? (Integer) result : null;
            if (index != null) {
                return index.intValue();
            }
        }
        return -1;
    }
}
