package com.samsung.android.app.spage.common.util.property

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SavedStateDelegateWithDefault(
    private val savedStateHandle: SavedStateHandle,
    private val defaultValue: Any?,
) : ReadWriteProperty<ViewModel, Any?> {
    override fun getValue(
        thisRef: ViewModel,
        property: KProperty<*>,
    ): Any? = savedStateHandle.get<Any?>(property.name) ?: defaultValue

    override fun setValue(
        thisRef: ViewModel,
        property: KProperty<*>,
        value: Any?,
    ) {
        savedStateHandle[property.name] = value
    }
}
