// Stand-ins for two members of the vendor fork of androidx.preference that the served Preference
// lacks (C0 and E0, in the fork's minified names): the summary's text colour, and the dot that
// marks a new item. The served preference takes its summary colour from its layout and theme and
// draws no dot, so neither changes anything.
package androidx.preference

@Suppress("UNUSED_PARAMETER")
fun Preference.C0(color: Int) = Unit

@Suppress("UNUSED_PARAMETER")
fun Preference.E0(visible: Boolean) = Unit
