// Stand-in for the vendor platform's KeyguardManager.semSetPendingIntentAfterUnlock, which the
// framework jar lacks: it calls the platform's method where it has one; where it has none, the
// call is refused (SecurityException), as the platform refuses a caller without the permission.
package android.app

import android.content.Intent

fun KeyguardManager.semSetPendingIntentAfterUnlock(pendingIntent: PendingIntent, extras: Intent) {
    val method = try {
        KeyguardManager::class.java.getMethod("semSetPendingIntentAfterUnlock", PendingIntent::class.java, Intent::class.java)
    } catch (e: NoSuchMethodException) {
        throw SecurityException("semSetPendingIntentAfterUnlock is not on this platform")
    }
    method.invoke(this, pendingIntent, extras)
}
