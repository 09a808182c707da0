/*
 * Static entry point for building reflection objects, where each method forwards to one l0 factory
 * chosen once when the class loads. The static initializer tries to create an a3 instance as that
 * factory. If the cast or the instantiation fails, it falls back to a plain l0, which returns
 * references unchanged and wraps classes in new f_2 or x objects.
 */
package kotlin.jvm.internal;

import kotlin.reflect.jvm.internal.a3;

public abstract class k0 {
    /**
     * Shared empty array that c returns for empty input, so zero-length calls allocate nothing.
     */
    public static final kotlin.reflect.d_2[] b;

    public static final l0 a;

    public static kotlin.reflect.g_2 a(l_2 reference) {
        return a.a(reference);
    }

    public static kotlin.reflect.d_2 b(Class cls) {
        return a.b(cls);
    }

    /**
     * Maps each class through b and keeps the input order, so two classes give a two-element
     * array.
     */
    public static kotlin.reflect.d_2[] c(Class[] classes) {
        int length = classes.length;
        if (length == 0) {
            return b;
        }
        kotlin.reflect.d_2[] result = new kotlin.reflect.d_2[length];
        for (int i = 0; i < length; i++) {
            result[i] = b(classes[i]);
        }
        return result;
    }

    public static kotlin.reflect.f_2 d(Class cls) {
        return a.c(cls, "");
    }

    public static kotlin.reflect.f_2 e(Class cls, String str) {
        return a.c(cls, str);
    }

    public static kotlin.reflect.i_2 f(s property) {
        return a.d(property);
    }

    public static kotlin.reflect.j_2 g(u property) {
        return a.e(property);
    }

    public static kotlin.reflect.m_2 h(y property) {
        return a.f(property);
    }

    public static kotlin.reflect.n_2 i(a0 property) {
        return a.g(property);
    }

    public static kotlin.reflect.o_2 j(c0 property) {
        return a.h(property);
    }

    public static String k(k_2 function) {
        return a.i(function);
    }

    public static String l(r function) {
        return a.j(function);
    }

    static {
        l0 factory;
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // If a3 cannot be used as an l0, the cast fails and the catch below leaves factory
            // null.
            factory = (l0) a3.class.newInstance();
        } catch (ClassCastException | ClassNotFoundException | IllegalAccessException | InstantiationException unused) {
            factory = null;
        }
        // From here on every static method delegates to this single instance.
        a = factory == null? new l0(): factory;
        b = new kotlin.reflect.d_2[0];
    }
}
