/*
 * Stand-in for the weather app's table of the vendor's platform signing certificates (system and
 * dangerous level), which PackageSignatures compares an app's signers with. Those certificates
 * can't be had: none is known here, so no signer matches and every app that is not a system app
 * gets the lowest signature type (3); the check stays in force.
 */
package app.weather.signature

import android.content.pm.Signature

object KnownSignatures {
    val systemLevel: Signature? = null
    val dangerousLevel: Signature? = null
    val dangerousLevelAlt: Signature? = null
}
