/*
 * Holds one shared TemplateSingleton, which Java code sees as a static getter.
 */
package com.samsung.sesl.compose.template

class TemplateSingleton {

    companion object {
        @JvmStatic
        val INSTANCE = TemplateSingleton()
    }
}
