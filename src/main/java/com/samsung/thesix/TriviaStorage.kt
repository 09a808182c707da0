/*
 * Wraps one private SharedPreferences file. Plain values are stored as given, while secure values
 * are XORed with a key derived from TriviaGlobal.encryptionKey and then Base64-encoded.
 */
package com.samsung.thesix

import android.content.Context
import com.samsung.android.app.spage.common.util.Sha256Hasher
import java.util.Base64

class TriviaStorage(context: Context) {

    private val tag = "NCD.Trivia.TriviaStore"
    private val prefs = context.getSharedPreferences("${context.packageName}_TheSixPrefs", Context.MODE_PRIVATE)
    private val securePrefs = prefs

    companion object StoreConstants

    fun putPlainValue(name: String, value: String) {
        // commit writes synchronously rather than in the background.
        prefs.edit().putString(name, value).commit()
    }

    fun getPlainValue(name: String): String? {
        return prefs.getString(name, null)
    }

    fun putSecureValue(name: String, value: String) {
        // The key is derived again from TriviaGlobal.encryptionKey on each call, so a value reads
        // back correctly only while that key is unchanged.
        securePrefs.edit().putString(name, encrypt(value, Sha256Hasher.sha256Hex(TriviaGlobal.encryptionKey))).commit()
    }

    fun getSecureValue(name: String): String? {
        val encrypted = securePrefs.getString(name, null) ?: return null
        return decrypt(encrypted, Sha256Hasher.sha256Hex(TriviaGlobal.encryptionKey))
    }

    private fun encrypt(value: String, key: String): String {
        val valueBytes = value.toByteArray(Charsets.UTF_8)
        val encryptedBytes = ByteArray(valueBytes.size)
        val keyBytes = key.toByteArray(Charsets.UTF_8)

        for(i in valueBytes.indices) {
            // Key bytes repeat by index modulo the key length: with a 64-byte key, value byte 70
            // is XORed with key byte 6.
            encryptedBytes[i] = (valueBytes[i].toInt() xor keyBytes[i % keyBytes.size].toInt()).toByte()
        }

        return Base64.getEncoder().encodeToString(encryptedBytes)
    }

    private fun decrypt(value: String, key: String): String {
        val encryptedBytes = Base64.getDecoder().decode(value)
        val decryptedBytes = ByteArray(encryptedBytes.size)
        val keyBytes = key.toByteArray(Charsets.UTF_8)

        for(i in encryptedBytes.indices) {
            // XOR undoes itself, so applying the same key to the decoded bytes restores the
            // original bytes.
            decryptedBytes[i] = (encryptedBytes[i].toInt() xor keyBytes[i % keyBytes.size].toInt()).toByte()
        }

        return String(decryptedBytes)
    }
}
