// Stand-in for the session scope of the vendor's fork of Glance (see MultiProcessSession): what a
// session manager lets the block that it runs under its lock do.
package androidx.glance.appwidget.multiprocess

import android.content.Context
import androidx.glance.session.Session

interface CoroutineSessionManagerScope {
    suspend fun startSession(context: Context, session: Session)
}
