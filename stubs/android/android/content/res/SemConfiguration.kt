// Stand-in for the vendor platform's display-device-type field of Configuration, which the
// framework jar lacks: it reads the field where the platform has it and throws where it has none.
package android.content.res

val Configuration.semDisplayDeviceType: Int
    get() = Configuration::class.java.getField("semDisplayDeviceType").getInt(this)

// The vendor's pop-over window mode: this platform runs one app full screen, so never.
fun Configuration.semIsPopOver(): Boolean = false

// The vendor's keyboard-cover state (1: a keyboard cover is attached), read from the platform's
// field where it has one; a platform without the field has no keyboard cover, so none is attached.
val Configuration.semMobileKeyboardCovered: Int
    get() = try {
        Configuration::class.java.getField("semMobileKeyboardCovered").getInt(this)
    } catch (e: NoSuchFieldException) {
        0
    }
