package com.samsung.android.app.spage.common.util.property

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Values are keyed by the Kotlin property name, so same-named properties on one handle share a
 * value.
 */
class SavedStateDelegate(
    private val savedStateHandle: SavedStateHandle,
) : ReadWriteProperty<ViewModel, Any?> {
    override fun getValue(
        thisRef: ViewModel,
        property: KProperty<*>,
    ): Any? = savedStateHandle.get<Any?>(property.name)

    override fun setValue(
        thisRef: ViewModel,
        property: KProperty<*>,
        value: Any?,
    ) {
        savedStateHandle[property.name] = value
    }
}
