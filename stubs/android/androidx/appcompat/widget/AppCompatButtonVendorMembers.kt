// Stand-in for a member of the vendor fork of appcompat's AppCompatButton that the served button
// lacks (a, in the fork's minified names), a switch the settings header turns on for its action
// button. Its caller already allows for the member's absence (it carries on where the method is
// missing); the served button has no such switch, so it changes nothing.
package androidx.appcompat.widget

@Suppress("UNUSED_PARAMETER")
fun AppCompatButton.a(enabled: Boolean) = Unit
