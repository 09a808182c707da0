package com.samsung.sesl.sep.reflect;

import java.lang.reflect.Method;

/**
 * Looks up and calls platform methods by name; a missing method or a failed call gives null.
 */
public final class ReflectionHelper {
    public static final ReflectionHelper INSTANCE = new ReflectionHelper();

    public Method getMethod(Class<?> owner, String name, Class<?>... parameterTypes) {
        try {
            return owner.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException | SecurityException e) {
            return null;
        }
    }

    /** Hidden members are declared ones, so they are searched among the declared methods too. */
    public Method getHiddenMethod(Class<?> owner, String name, Class<?>... parameterTypes) {
        try {
            Method method = owner.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return getMethod(owner, name, parameterTypes);
        }
    }

    public Object invoke(Object receiver, Method method, Object... args) {
        try {
            return method.invoke(receiver, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
