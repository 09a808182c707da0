/*
 * Concrete one-parameter property reference with no bound receiver; get reads the value by calling
 * the getter from g() on its argument.
 */
package kotlin.jvm.internal;

public class b0 extends a0 {
    public b0(kotlin.reflect.f_2 container, String name, String signature) {
        // The owner class comes from the container's d(); the flag is 1 unless the container is a
        // kotlin.reflect.d_2, and e0 passes bit 0 on to its superclass.
        super(d_2.NO_RECEIVER, ((e_2) container).d(), name, signature, !(container instanceof kotlin.reflect.d_2) ? 1 : 0);
    }

    public b0(Class owner, String name, String signature, int i) {
        super(d_2.NO_RECEIVER, owner, name, signature, i);
    }

    @Override
    public Object get(Object obj) {
        return g().call(obj);
    }
}
