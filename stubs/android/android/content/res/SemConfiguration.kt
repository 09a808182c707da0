// Stand-in for the vendor platform's display-device-type field of Configuration, which the
// framework jar lacks: it reads the field where the platform has it and throws where it has none.
package android.content.res

val Configuration.semDisplayDeviceType: Int
    get() = Configuration::class.java.getField("semDisplayDeviceType").getInt(this)

// The vendor's pop-over window mode: this platform runs one app full screen, so never.
fun Configuration.semIsPopOver(): Boolean = false
