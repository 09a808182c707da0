// Stand-in for six list-effect switches of the vendor fork of RecyclerView, which the served
// RecyclerView lacks (its callers use the fork's minified names, p3, r3, s3, t3, v3 and x3): the served
// RecyclerView draws none of these effects, so switching them changes nothing.
package androidx.recyclerview.widget

@Suppress("UNUSED_PARAMETER")
fun RecyclerView.t3(enabled: Boolean) = Unit

@Suppress("UNUSED_PARAMETER")
fun RecyclerView.x3(enabled: Boolean) = Unit

@Suppress("UNUSED_PARAMETER")
fun RecyclerView.r3(enabled: Boolean) = Unit

@Suppress("UNUSED_PARAMETER")
fun RecyclerView.s3(enabled: Boolean) = Unit

@Suppress("UNUSED_PARAMETER")
fun RecyclerView.v3(enabled: Boolean) = Unit

@Suppress("UNUSED_PARAMETER")
fun RecyclerView.p3(enabled: Boolean) = Unit
