package coil3

import android.content.Context
import java.util.concurrent.atomic.AtomicReference

object c0 {

    @JvmField
    val b: AtomicReference<Any?> = AtomicReference(null)

    /**
     * Creates a new [ImageLoader].
     */
    interface a_2 {

        /**
         * Return a new [ImageLoader] to be used as the singleton image loader.
         */
        fun a(context: Context): ImageLoader
    }

    /**
     * Returns the singleton [ImageLoader].
     */
    fun a(context: Context): ImageLoader {
        // The reference can also hold a factory (a_2) or null. Only an actual loader takes this
        // fast path.
        val imageLoader = b().get()
        if (imageLoader is ImageLoader) {
            return imageLoader
        } else {
            return c(context)
        }
    }

    fun b(): AtomicReference<Any?> = b

    fun c(context: Context): ImageLoader {
        val reference = b()
        var newImageLoader: ImageLoader? = null
        // Retries until the reference holds an image loader; a loader created here is reused on each retry.
        while (true) {
            val oldValue: Any? = reference.get()
            val newValue: ImageLoader?
            if (oldValue is ImageLoader) {
                newValue = oldValue
            } else {
                if (newImageLoader == null) {
                    // Creation order: a factory stored in the reference, then the one from f0.a,
                    // then e0.c().
                    val factory = if (oldValue is a_2) oldValue else null
                    newImageLoader = factory?.a(context)
                    if (newImageLoader == null) {
                        val applicationFactory = f0.a(context)
                        newImageLoader = if (applicationFactory != null) {
                            applicationFactory.a(context)
                        } else {
                            e0.c().a(context)
                        }
                    }
                }
                newValue = newImageLoader
            }

            // If another thread stored a value first, this fails and the next pass returns that
            // loader. A loader built here is then discarded.
            if (reference.compareAndSet(oldValue, newValue)) {
                return newValue as ImageLoader
            }
        }
    }

}
