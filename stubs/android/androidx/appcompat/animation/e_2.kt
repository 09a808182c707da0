// Stand-in for the vendor fork of appcompat's press-feedback animator, which the served appcompat
// lacks (its callers use the fork's minified names): the served appcompat draws no such effect, so
// pressing (e), releasing (f) and releasing the helper (d) change nothing.
package androidx.appcompat.animation

import android.content.Context
import android.view.View

@Suppress("ClassName", "UNUSED_PARAMETER")
class e_2 {
    class b_2(context: Context) {
        fun e(view: View) = Unit

        fun f() = Unit

        fun d() = Unit
    }
}
