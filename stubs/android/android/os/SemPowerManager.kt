// Stand-in for the vendor platform's PowerManager.semWakeUp, which the framework jar lacks: it
// calls the platform's method where it has one; where it has none, the screen is not woken.
package android.os

fun PowerManager.semWakeUp(time: Long, reason: Int) {
    val method = try {
        PowerManager::class.java.getMethod("semWakeUp", Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
    } catch (e: NoSuchMethodException) {
        return
    }
    method.invoke(this, time, reason)
}
