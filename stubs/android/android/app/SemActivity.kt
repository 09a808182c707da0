// Stand-ins for the vendor platform's activity members that the framework jar lacks: the
// translucent conversion hands on to the platform's Activity.setTranslucent (API 30 and up) and
// tells the listener whether it took; pop-over options are the vendor's windowing mode, which this
// platform (one app full screen) lacks, so they are left unset.
package android.app

import android.os.Build

fun interface SemTranslucentConversionListener {
    fun onTranslucentConversionCompleted(drawComplete: Boolean)
}

fun Activity.semConvertToTranslucent(listener: SemTranslucentConversionListener?) {
    val converted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && setTranslucent(true)
    listener?.onTranslucentConversionCompleted(converted)
}

fun Activity.semConvertFromTranslucent(changeWindowBackground: Boolean) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) setTranslucent(false)
}

@Suppress("UNUSED_PARAMETER")
fun ActivityOptions.semSetPopOverOptions(
    minSize: IntArray,
    maxSize: IntArray,
    offset: Array<android.graphics.Point>,
    animType: IntArray,
) = Unit
