package com.samsung.android.app.spage.common.account.interfaces

/**
 * A wrapper for [AccountSessionHandler] that includes priority and timestamp information.
 *
 * When multiple listeners have the same priority, they are ordered by their timestamp to maintain
 * registration order.
 *
 * @property listener The account session handler listener.
 * @property priority The priority level for this listener.
 * @property timestamp The time when this listener was registered (used for tie-breaking).
 */
internal class PrioritizedListener(
    val listener: AccountSessionHandler,
    val priority: ListenerPriority,
    val timestamp: Long = System.nanoTime(),
) : Comparable<PrioritizedListener> {
    /**
     * Sorts by ListenerPriority's natural order first. Equal priorities fall back to the
     * registration timestamp, so the earlier registration sorts first.
     */
    fun compareWith(other: PrioritizedListener): Int {
        // First compare by priority
        val priorityComparison = priority.compareTo(other.priority)
        if (priorityComparison != 0) {
            return priorityComparison
        }
        // If same priority, the earlier registration comes first
        return timestamp.compareTo(other.timestamp)
    }

    override fun compareTo(other: PrioritizedListener) = compareWith(other)

    /**
     * The listener's class name.
     */
    private val listenerName: String
        get() =
            listener.javaClass.simpleName.takeIf { it.isNotEmpty() }
                ?: listener.javaClass.name.substringAfterLast(".").substringBefore("$")

    /**
     * Equality and hashing look only at listener identity. Two wrappers around one handler are
     * equal even when their priority or timestamp differs and compareWith returns nonzero.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrioritizedListener) return false
        return listener === other.listener // Identity comparison
    }

    /**
     * The identity hash matches the identity check in equals.
     */
    override fun hashCode(): Int = System.identityHashCode(listener)

    override fun toString(): String = "[${priority.name}] $listenerName"
}
