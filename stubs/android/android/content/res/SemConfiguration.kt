// Stand-in for the vendor platform's display-device-type field of Configuration, which the
// framework jar lacks: it reads the field where the platform has it and throws where it has none.
package android.content.res

val Configuration.semDisplayDeviceType: Int
    get() = Configuration::class.java.getField("semDisplayDeviceType").getInt(this)
