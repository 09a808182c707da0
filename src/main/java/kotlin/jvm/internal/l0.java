/*
 * Default reflection factory for k0: property and function references come back as they are, and
 * classes are wrapped in new f_2 or x objects.
 */
package kotlin.jvm.internal;

public class l0 {
    public kotlin.reflect.g_2 a(l_2 reference) {
        return reference;
    }

    public kotlin.reflect.d_2 b(Class cls) {
        return new f_2(cls);
    }

    public kotlin.reflect.f_2 c(Class cls, String str) {
        return new x(cls, str);
    }

    public kotlin.reflect.i_2 d(s property) {
        return property;
    }

    public kotlin.reflect.j_2 e(u property) {
        return property;
    }

    public kotlin.reflect.m_2 f(y property) {
        return property;
    }

    public kotlin.reflect.n_2 g(a0 property) {
        return property;
    }

    public kotlin.reflect.o_2 h(c0 property) {
        return property;
    }

    public String i(k_2 function) {
        // Takes the text of the first generic interface and drops the 21-character prefix
        // kotlin.jvm.functions., so kotlin.jvm.functions.Function1<...> becomes Function1<...>; a
        // class with no interfaces fails at index 0.
        String string = function.getClass().getGenericInterfaces()[0].toString();
        return string.startsWith("kotlin.jvm.functions.")? string.substring(21): string;
    }

    public String j(r function) {
        // Function references use the same rendering as the k_2 case.
        return i(function);
    }
}
