/*
 * Base for property references, built on d_2, with equality defined by owner, name, signature and
 * bound receiver. The field a marks a synthetic Java property: compute then returns the reference
 * itself, getReflected throws, and toString prints the name with a note. a0 and c0 extend it and
 * depend on getReflected for their getters.
 */
package kotlin.jvm.internal;

public abstract class e0 extends d_2 implements kotlin.reflect.l_2 {
    public final boolean a;

    @Override
    public kotlin.reflect.c_2 compute() {
        if (this.a) {
            return this;
        }
        return super.compute();
    }

    @Override
    public kotlin.reflect.l_2 getReflected() {
        if (!this.a) {
            return (kotlin.reflect.l_2) super.getReflected();
        }
        throw new UnsupportedOperationException("Kotlin reflection is not yet supported for synthetic Java properties. Please follow/upvote https://youtrack.jetbrains.com/issue/KT-55980");
    }

    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof e0)) {
            if (obj instanceof kotlin.reflect.l_2) {
                // For another property type, the check is handed to that object's equals, given
                // this reference's computed form.
                return obj.equals(compute());
            }
            return false;
        }
        e0 other = (e0) obj;
        if (!getOwner().equals(other.getOwner()) || !getName().equals(other.getName()) || !getSignature().equals(other.getSignature()) || !p_2.c(getBoundReceiver(), other.getBoundReceiver())) {
            z = false;
        }
        return z;
    }

    public int hashCode() {
        // The bound receiver is left out of the hash; this keeps hashes consistent, since equal
        // references also share owner, name and signature.
        return (((getOwner().hashCode() * 31) + getName().hashCode()) * 31) + getSignature().hashCode();
    }

    public String toString() {
        kotlin.reflect.c_2 compute = compute();
        // compute returns this whenever a is set; in that case the name is printed, otherwise the
        // reflected object's own text is used.
        if (compute == this) {
            return "property " + getName() + " (Kotlin reflection is not available)";
        }
        return compute.toString();
    }

    /**
     * The no-argument form leaves a false, so compute and getReflected take the ordinary path.
     */
    public e0() {
        this.a = false;
    }

    /**
     * Bit 0 of i becomes the superclass flag and bit 1 sets a, so i = 3 sets both and i = 2 sets
     * only a.
     */
    public e0(Object obj, Class owner, String name, String signature, int i) {
        super(obj, owner, name, signature, (i & 1) == 1);
        this.a = (i & 2) == 2;
    }
}
