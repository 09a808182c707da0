/*
 * Tracks view-state conditions. On each lifecycle event from a FragmentActivity, it checks the
 * conditions registered for that event in insertion order. The first unattached condition is asked
 * to bind its fragment, and checking stops there. Once every recorded result is true,
 * onAllConditionsMet runs.
 */
package com.samsung.android.app.spage.news.main.manager

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.samsung.android.app.spage.common.util.debug.DebugLog

/**
 * 생명주기 이벤트마다 등록된 사전 조건을 확인하는 Manager 클래스입니다.
 */
class PreConditionCheckManager constructor(
    private val onAllConditionsMet: (() -> Unit)? = null,
) : LifecycleEventObserver {

    private val logger: DebugLog by lazy {
        DebugLog().apply { this.tag = "PreConditionCheckManager" }
    }

    private val conditions = ArrayList<ViewStateHolder>()

    /**
     * Keyed by hashCode, so conditions with equal hash codes share one entry.
     */
    val resultMap: HashMap<Int, Boolean>  by lazy {
        HashMap()
    }

    fun addCondition(condition: ViewStateHolder) {
        resultMap[condition.hashCode()] = false
        conditions.add(condition)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        logger.i("onStateChanged $event")
        // Events from owners that are not FragmentActivity are ignored.
        val host = source as? FragmentActivity ?: return
        checkConditions(host, event)
    }

    /**
     * Covers the conditions of every event, not only the current one. An empty map returns true.
     */
    fun areAllConditionsMet(): Boolean {
        resultMap.forEach {
            logger.w("check result [${it.key}] : ${it.value}")
            if (!it.value) return false
        }
        return true
    }

    fun checkConditions(
        host: FragmentActivity,
        event: Lifecycle.Event,
    ) {
        logger.i("startConditionCheck $event")
        val list = conditions.filter {
            it.state == event
        }

        // 충족되지 않은 조건을 만나면 bindFragment를 호출하고 확인을 멈춥니다.
        list.forEach {
            val isChecked = it.isAttached()
            resultMap[it.hashCode()] = isChecked
            if (!isChecked) {
                it.bindFragment(host)
                return
            }
        }

        // No callback runs when no condition matches the event, even if all recorded results are
        // true.
        if (list.isNotEmpty() && areAllConditionsMet()) {
            onAllConditionsMet?.invoke()
        }
    }
}
