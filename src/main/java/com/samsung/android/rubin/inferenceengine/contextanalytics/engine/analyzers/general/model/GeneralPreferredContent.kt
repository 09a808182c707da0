/*
 * Holds one preferred-content entry, a model and label tied to a time slot, week type and TPO
 * context, handed on to TimeSlotStats.
 */
package com.samsung.android.rubin.inferenceengine.contextanalytics.engine.analyzers.general.model

import com.samsung.android.rubin.inferenceengine.contextanalytics.models.analyzer.TimeOfDay
import com.samsung.android.rubin.inferenceengine.contextanalytics.models.analyzer.TimeSlotStats
import com.samsung.android.rubin.inferenceengine.contextanalytics.models.analyzer.WeekType
import com.samsung.android.rubin.inferenceengine.contextanalytics.models.monitor.TpoContext2

/**
 * The TimeSlotStats constructor receives start_time, end_time, week_type, tpo_context, null and
 * tpo_reference_id in that order; the private ones still count in equals, hashCode and copy.
 */
data class GeneralPreferredContent(
    val model: String,
    val label: String,
    private var start_time: TimeOfDay?,
    private var end_time: TimeOfDay?,
    private val week_type: WeekType?,
    private val tpo_context: TpoContext2?,
    private val tpo_reference_id: Long
) : TimeSlotStats(
    start_time, end_time, week_type, tpo_context, null, tpo_reference_id
)
