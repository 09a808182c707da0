// Stand-in for the go-to-top button switch of the vendor fork of RecyclerView (a button that
// scrolls the list back to its top), which the served RecyclerView lacks: the served RecyclerView
// shows no such button, so switching it changes nothing.
package androidx.recyclerview.widget

@Suppress("UNUSED_PARAMETER")
fun RecyclerView.seslSetGoToTopEnabled(enabled: Boolean) = Unit
