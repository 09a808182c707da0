/*
 * Callable reference that stores a receiver, owner class, name, signature, arity and packed flags,
 * with equality over all of them and toString produced by k0.k.
 */
package kotlin.jvm.internal;

import java.io.Serializable;

public abstract class a_2 implements k_2, Serializable {
    public final Class b;
    public final String c;
    public final String d;
    public final boolean e;
    public final int f;
    public final int g;

    public final Object a;

    /**
     * Flags are unpacked: bit 0 becomes the boolean e and the remaining bits shift down into g, so
     * flags 5 gives e true and g 2.
     */
    public a_2(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        this.a = receiver;
        this.b = owner;
        this.c = name;
        this.d = signature;
        this.e = (flags & 1) == 1;
        this.f = arity;
        this.g = flags >> 1;
    }

    @Override
    public int getArity() {
        return this.f;
    }

    public String toString() {
        return k0.k(this);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof a_2)) {
            return false;
        }
        a_2 other = (a_2) obj;
        // All seven fields must match; receiver and owner go through p_2.c, while name and
        // signature are compared with equals directly, so they must not be null.
        return this.e == other.e && this.f == other.f && this.g == other.g && p_2.c(this.a, other.a) && p_2.c(this.b, other.b) && this.c.equals(other.c) && this.d.equals(other.d);
    }

    public int hashCode() {
        Object obj = this.a;
        // Uses the usual 31-multiplier chain over the same fields as equals, with a null receiver
        // or owner adding 0 and e mapped to 1231 or 1237.
        int hashCode = (obj != null ? obj.hashCode() : 0) * 31;
        Class cls = this.b;
        return ((((((((((hashCode + (cls != null ? cls.hashCode() : 0)) * 31) + this.c.hashCode()) * 31) + this.d.hashCode()) * 31) + (this.e ? 1231 : 1237)) * 31) + this.f) * 31) + this.g;
    }
}
