// Stand-in for the vendor fork of Material's collapsing toolbar subtitle (B, in the fork's
// minified names), which the served CollapsingToolbarLayout lacks: it draws its title only, so
// the subtitle is not shown.
package com.google.android.material.appbar

@Suppress("UNUSED_PARAMETER")
fun CollapsingToolbarLayout.B(subtitle: CharSequence) = Unit
