/*
 * Returns the given builder after chaining one k registration keyed by File and two h
 * registrations keyed by g0 and ByteBuffer.
 */
package coil3

import coil3.fetch.d_2
import coil3.map.b_2
import java.io.File
import java.nio.ByteBuffer

object a0 {
    fun a(
        builder: h_2.a_2,
        options: v.a_2,
    ): h_2.a_2 =
        builder
            .k(b_2(), File::class)
            .h(coil3.fetch.n_2.a_2(), g0::class)
            .h(d_2.a_2(), ByteBuffer::class)
}
