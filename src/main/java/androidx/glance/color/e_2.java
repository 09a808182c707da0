package androidx.glance.color;

import android.content.Context;

public abstract class e_2 {
    /**
     * Wraps two longs into a d_2, keeping their order.
     */
    public static final androidx.glance.unit.a_2 a(long j, long j2) {
        return new d_2(j, j2, null);
    }

    // Masks uiMode with UI_MODE_NIGHT_MASK and compares it to UI_MODE_NIGHT_YES.
    public static final boolean b(Context context) {
        return (context.getResources().getConfiguration().uiMode & 48) == 32;
    }
}
