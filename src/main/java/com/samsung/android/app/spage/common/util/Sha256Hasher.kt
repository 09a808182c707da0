package com.samsung.android.app.spage.common.util

import java.security.MessageDigest

/**
 * Builds hashed keys from GUID and country code.
 *
 * Keys are SHA-256 digests of `"$guid:$countryCode"` (hex lowercase).
 * Deterministic: same inputs always produce same key.
 * Falls back to the hex of the raw input bytes when SHA-256 is unavailable.
 *
 * @sample buildKey
 */
object Sha256Hasher {
    /**
     * Builds a key from [guid] and [countryCode] by hashing
     * `"$guid:$countryCode"`. Same inputs always produce same key.
     *
     * @param guid User GUID; part of the hashed key.
     * @param countryCode Country code; part of the hashed key.
     * @return Hashed key.
     */
    fun buildKey(
        guid: String,
        countryCode: String,
    ): String = sha256Hex("$guid:$countryCode")

    /**
     * Hashes [s] with SHA-256 and returns hex (lowercase, 2 hex chars per byte).
     * Falls back to the hex of the raw bytes of [s] when SHA-256 is unavailable.
     */
    fun sha256Hex(s: String): String {
        // SHA-256 digests the UTF-8 bytes, so non-ASCII GUIDs or country codes hash the same on
        // every device whatever its default charset.
        val bytes: ByteArray =
            s.toByteArray(Charsets.UTF_8)
        val digest: ByteArray =
            runCatching {
                // SHA-256 always yields 32 bytes, so the key is 64 hex characters; the raw-bytes
                // fallback instead gives two hex characters per UTF-8 byte of the input.
                MessageDigest.getInstance("SHA-256").digest(bytes)
            }.getOrElse { bytes }
        // %02x pads each byte to two digits and prints a negative byte as its unsigned value, so
        // -1 becomes ff.
        return digest.joinToString("") { "%02x".format(it) }
    }
}
