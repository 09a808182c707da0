/*
 * Wraps an int flag, with Enabled holding 1 and Disabled 0; the constructor is internal to the
 * module.
 */
package androidx.glance.oneui.template

class TemplateCompositor internal constructor(val value: Int) {
    override fun toString(): String = "TemplateCompositor(value=$value)"

    companion object {
        val Enabled = TemplateCompositor(1)
        val Disabled = TemplateCompositor(0)
    }
}
