package androidx.glance.oneui.common

/**
 * The host a widget is placed on, as the options report it ("semHostType").
 */
@JvmInline
value class SizeUnits(val value: Int) {

    override fun toString(): String = when (value) {
        Home.value -> "home"
        Cover.value -> "cover"
        Brief.value -> "brief"
        else -> "unknown"
    }

    companion object {
        val Default = SizeUnits(0)
        val Home = SizeUnits(1)
        val Cover = SizeUnits(2)
        val Brief = SizeUnits(3)
    }
}
