/*
 * Backs a non-null ViewModel property with a SavedStateHandle entry named after the property,
 * falling back to a fixed default when nothing is stored.
 */
package com.samsung.android.app.spage.common.util.property

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SavedStateDelegateWithDefault<T>(
    private val savedStateHandle: SavedStateHandle,
    private val defaultValue: T,
) : ReadWriteProperty<ViewModel, T> {
    override fun getValue(
        thisRef: ViewModel,
        property: KProperty<*>,
    ): T = savedStateHandle.get<T>(property.name) ?: defaultValue

    override fun setValue(
        thisRef: ViewModel,
        property: KProperty<*>,
        value: T,
    ) {
        savedStateHandle[property.name] = value
    }
}
