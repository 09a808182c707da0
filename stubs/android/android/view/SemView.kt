// Stand-ins for the vendor platform's view and window members that the framework jar lacks.
// View.semSetBlurInfo: this platform has no real-time blur, so the view is left as it is.
// Rounded corners, the display cutout's background, the navigation bar's icon colour and a
// window's private flags: each calls the platform's method where it has one; this platform draws
// none of them, so elsewhere they do nothing, and a view's rounded corners read as 0 (none).
package android.view

@Suppress("UNUSED_PARAMETER")
fun View.semSetBlurInfo(blurInfo: SemBlurInfo?) {
}

private fun Any.callVendor(name: String, value: Int) {
    val method = runCatching { javaClass.getMethod(name, Int::class.javaPrimitiveType) }.getOrNull() ?: return
    method.invoke(this, value)
}

fun View.semSetRoundedCorners(roundedCorners: Int) = callVendor("semSetRoundedCorners", roundedCorners)

fun View.semGetRoundedCorners(): Int =
    runCatching { javaClass.getMethod("semGetRoundedCorners").invoke(this) as Int }.getOrDefault(0)

fun View.semSetDisplayCutoutBackgroundColor(color: Int) = callVendor("semSetDisplayCutoutBackgroundColor", color)

fun WindowManager.LayoutParams.semSetNavigationBarIconColor(color: Int) = callVendor("semSetNavigationBarIconColor", color)

fun WindowManager.LayoutParams.semAddPrivateFlags(flags: Int) = callVendor("semAddPrivateFlags", flags)
