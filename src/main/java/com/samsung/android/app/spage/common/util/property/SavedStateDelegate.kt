/*
 * Backs a nullable ViewModel property with a SavedStateHandle entry keyed by the property's name,
 * so reads give null until a value is stored and every write goes straight into the handle.
 */
package com.samsung.android.app.spage.common.util.property

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SavedStateDelegate<T>(
    private val savedStateHandle: SavedStateHandle,
) : ReadWriteProperty<ViewModel, T?> {
    override fun getValue(
        thisRef: ViewModel,
        property: KProperty<*>,
    ): T? = savedStateHandle.get<T>(property.name)

    override fun setValue(
        thisRef: ViewModel,
        property: KProperty<*>,
        value: T?,
    ) {
        savedStateHandle[property.name] = value
    }
}
