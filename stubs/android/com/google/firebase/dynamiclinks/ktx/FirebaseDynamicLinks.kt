/*
 * Stand-in for Firebase Dynamic Links' Kotlin extension (not served by the registry): the
 * dynamic-link stand-in of FirebaseDynamicLinks.java.
 */
package com.google.firebase.dynamiclinks.ktx

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()
