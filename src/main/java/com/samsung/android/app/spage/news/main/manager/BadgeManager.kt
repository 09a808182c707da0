/*
 * Keeps badge counts for new notices and app updates in a concurrent map and reports changes.
 * AppUpdateHelper callbacks write 0 or 1 to the app-update entry, and updateNoticeCount writes the
 * notice count. Each change is pushed synchronously to one weakly held BadgeListener. App-update
 * changes also pass a snapshot of the Refreshable list to CommonExecutor. The single instance is
 * created by getInstance.
 */
package com.samsung.android.app.spage.news.main.manager

import android.content.Context
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.executor.CommonExecutor
import com.samsung.android.app.spage.news.ui.appupdate.AppUpdateHelper
import com.samsung.android.app.spage.news.ui.appupdate.UpdateCallbacks
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.function.Consumer

/**
 * 신규 공지와 앱 업데이트 뱃지 상태를 관리하는 싱글톤 Manager 입니다.
 */
class BadgeManager private constructor(private val context: Context) {

    /**
     * Called directly on the thread that changed a badge value, for notice and app-update changes
     * alike.
     */
    interface BadgeListener {
        fun onBadgeChanged()
    }

    /**
     * 뱃지 상태가 바뀌었을 때 알림을 받는 인터페이스입니다.
     */
    interface Refreshable {
        fun refresh()
    }

    private val logger: DebugLog by lazy {
        DebugLog().apply { this.tag = "BadgeManager" }
    }

    /**
     * Created on first use, so the first startAppUpdateCheck call builds the helper and its
     * callbacks. setVisible ignores isVisible and always writes 1. onShow and onDismiss write 0,
     * while onHide and onRetry write 1.
     */
    private val appUpdateManager: AppUpdateHelper by lazy {
        AppUpdateHelper(
            object : UpdateCallbacks {
                override fun setVisible(isVisible: Boolean) {
                    logger.i("onMandatoryUpdateAvailable")
                    if (updateAppUpdateBadge(1)) {
                        notifyBadgeChanged()
                    }
                }

                override fun onShow() {
                    logger.i("onUpdateNotNecessary")
                    if (updateAppUpdateBadge(0)) {
                        notifyBadgeChanged()
                    }
                }

                override fun onHide() {
                    logger.i("onMandatoryUpdateAvailable")
                    if (updateAppUpdateBadge(1)) {
                        notifyBadgeChanged()
                    }
                }

                override fun onRetry() {
                    logger.i("onUpdateAvailable")
                    if (updateAppUpdateBadge(1)) {
                        notifyBadgeChanged()
                    }
                }

                override fun onDismiss() {
                    logger.e("onUpdateCheckFail")
                    if (updateAppUpdateBadge(0)) {
                        notifyBadgeChanged()
                    }
                }
            },
        )
    }

    /**
     * Keyed by badge name. A missing key reads as count 0 in the has* queries.
     */
    private val badgeCounts = ConcurrentHashMap<String, Int>()

    private var listener: Reference<BadgeListener>? = null
    private val listeners: MutableList<Refreshable> = LinkedList()

    /**
     * 새로운 공지사항 뱃지 개수가 2개 이상인지 확인합니다.
     */
    fun hasMultipleNewNotices(): Boolean {
        val count = badgeCounts["badge.new_notices"] ?: 0
        return count > 1
    }

    /**
     * 새로운 공지사항 뱃지가 1개 이상 존재하는지 확인합니다.
     */
    fun hasNewNotices(): Boolean {
        val count = badgeCounts["badge.new_notices"] ?: 0
        return count > 0
    }

    /**
     * 앱 업데이트 뱃지 값을 갱신하고, 값이 바뀌었으면 true를 돌려줍니다.
     */
    private fun updateAppUpdateBadge(count: Int): Boolean {
        val current = badgeCounts["badge.app_update"]
        logger.i("isAppUpdateChanged / update: $current -> $count")
        // A missing entry counts as a change, so the first write returns true even with 0. For
        // example, null against 0 stores 0 and notifies, but a later 0 against 0 returns false.
        return if (current == null || current != count) {
            badgeCounts["badge.app_update"] = count
            listener?.get()?.onBadgeChanged()
            true
        } else {
            false
        }
    }

    /**
     * 앱 업데이트 가능 뱃지가 표시되었는지 확인합니다.
     */
    fun hasAppUpdateBadge(): Boolean {
        val count = badgeCounts["badge.app_update"] ?: 0
        return count > 0
    }

    private fun notifyBadgeChanged() {
        logger.i("notifyBadgeChanged / listener size: ${listeners.size}")
        // Copies the list under its lock, so the refresh calls run on the snapshot and are
        // unaffected by later edits to the list.
        val list = ArrayList<Refreshable>(listeners.size)
        synchronized(listeners) { list += listeners }
        CommonExecutor.execute {
            list.forEach(Consumer { obj -> obj.refresh() })
        }
    }

    /**
     * 앱 업데이트 확인을 요청합니다.
     */
    fun startAppUpdateCheck() {
        appUpdateManager.requestUpdateCheck()
    }

    /**
     * 앱 업데이트 확인을 요청합니다. startAppUpdateCheck와 같습니다.
     */
    fun requestAppUpdateCheck() {
        startAppUpdateCheck()
    }

    // 신규 공지 뱃지의 개수를 전달받은 리스트 크기로 동기화합니다
    fun updateNoticeCount(list: List<*>) {
        // Only the size counts, and an empty list gives 0. Unlike app-update changes, this
        // notifies only the BadgeListener, not the Refreshable list.
        val count = list.size
        val currentCount = badgeCounts["badge.new_notices"]
        logger.i("isNoticeNumChanged / notices: $currentCount -> $count")

        if (currentCount == null || currentCount != count) {
            badgeCounts["badge.new_notices"] = count
            listener?.get()?.onBadgeChanged()
        }
    }

    fun setListener(listener: BadgeListener?) {
        // Held weakly, so a collected listener is skipped without notice. Passing null clears it.
        this.listener = listener?.let { WeakReference(it) }
    }

    companion object {
        @Volatile
        private var instance: BadgeManager? = null

        /**
         * Uses double-checked locking with the volatile field. Only the context from the first
         * call is kept, and later ones are ignored.
         */
        fun getInstance(context: Context = AppContextHolder.appContext): BadgeManager = instance ?: synchronized(this) {
            instance ?: BadgeManager(context).also { instance = it }
        }
    }
}
