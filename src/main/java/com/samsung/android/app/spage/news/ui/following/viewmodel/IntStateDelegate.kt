/*
 * Backs an Int property of FollowingViewModel, starting at 0. It emits SelectionChanged only when
 * a write changes the value, so writing 3 twice emits once. The value is stored before the emit,
 * so a handler sees the new value.
 */
package com.samsung.android.app.spage.news.ui.following.viewmodel

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class IntStateDelegate : ReadWriteProperty<FollowingViewModel, Int> {

    private var value: Int = 0

    override fun getValue(vm: FollowingViewModel, property: KProperty<*>): Int = value

    override fun setValue(vm: FollowingViewModel, property: KProperty<*>, value: Int) {
        if (this.value != value) {
            this.value = value
            vm.emitEvent(FollowingEvent.SelectionChanged)
        }
    }
}
