// Stand-in for a style switch of the vendor fork of Material's TabLayout (i0, in the fork's
// minified names), called before the time picker's tabs are set up; the served TabLayout has
// its one style, so it changes nothing.
package com.google.android.material.tabs

fun TabLayout.i0() = Unit
