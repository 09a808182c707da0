/*
 * Stand-in for the vendor platform's Configuration.semDisplayDeviceType, a field that the
 * framework jar lacks: this platform has no such field, so reading it raises NoSuchFieldError, as
 * it does on a platform without the vendor's display types.
 */
package android.content.res

val Configuration.semDisplayDeviceType: Int
    get() = throw NoSuchFieldError("semDisplayDeviceType")
