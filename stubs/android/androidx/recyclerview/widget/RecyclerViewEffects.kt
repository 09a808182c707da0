// Stand-in for two list-effect switches of the vendor fork of RecyclerView, which the served
// RecyclerView lacks (its callers use the fork's minified names, t3 and x3): the served
// RecyclerView draws neither effect, so switching them changes nothing.
package androidx.recyclerview.widget

@Suppress("UNUSED_PARAMETER")
fun RecyclerView.t3(enabled: Boolean) = Unit

@Suppress("UNUSED_PARAMETER")
fun RecyclerView.x3(enabled: Boolean) = Unit
