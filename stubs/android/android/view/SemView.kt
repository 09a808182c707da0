// Stand-in for the vendor platform's View.semSetBlurInfo, which the framework jar lacks: this
// platform has no real-time blur, so the view is left as it is.
package android.view

@Suppress("UNUSED_PARAMETER")
fun View.semSetBlurInfo(blurInfo: SemBlurInfo?) {
}
