package com.samsung.android.app.spage.common.util.keyprotect

object ByteXorCipher {
    private val keyPartOne = byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8)
    private val keyPartTwo = byteArrayOf(9, 10, 11, 12, 13, 14, 15, 16)
    private val keyPartThree = byteArrayOf(17, 18, 19, 20, 21, 22, 23, 24)


    /**
     * Concatenates two byte arrays `field1` and `field2`.  Concat `field2` behind `field1`
     */
    private fun concatBytes(field1: ByteArray, field2: ByteArray): ByteArray {
        // The result is field1 followed by field2. Three 8-byte parts give a 24-byte key.
        val concatenatedBytes = ByteArray(field1.size + field2.size)
        for (i in concatenatedBytes.indices) {
            concatenatedBytes[i] = if (i < field1.size) field1[i] else field2[i - field1.size]
        }
        return concatenatedBytes
    }

    /**
     * XORs the data with the stored key
     */
    fun xorWithKey(data: ByteArray): String {
        val keyBytes = concatBytes(concatBytes(keyPartOne, keyPartTwo), keyPartThree)
        // The output has as many bytes as the input, and empty data gives an empty string.
        val outLength = data.size
        val keyLength = keyBytes.size
        val out = ByteArray(outLength)
        var j = 0
        for (i in 0 until outLength) {
            // For a 26-byte input, key bytes 0 through 23 are used, then bytes 1 and 2.
            out[i] = (data[i].toInt() xor keyBytes[j].toInt()).toByte()
            // After the last key byte the key index continues at 1
            if (j >= keyLength - 1) j = 0
            j++
        }
        return String(out, Charsets.UTF_8)
    }
}
