/*
 * Declares static composition locals that hand template composables their grid span, span and
 * column defaults, shape mode, form factor, state and preview data; each lambda supplies the value
 * read when nothing is provided, and preview data defaults to null.
 */
package androidx.glance.oneui.template

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.glance.oneui.common.ColumnDefaults
import androidx.glance.oneui.common.FormFactor
import androidx.glance.oneui.common.SizeUnits
import androidx.glance.oneui.common.SpanDefaults
import androidx.glance.oneui.template.preview.PreviewData

internal val LocalGridSpan = staticCompositionLocalOf { SizeUnits.Default }

internal val LocalGridDefault = staticCompositionLocalOf { SpanDefaults.Default }

internal val LocalSizeDefault = staticCompositionLocalOf { ColumnDefaults.styleDefault }

internal val LocalShape = staticCompositionLocalOf { TemplateCompositor.Enabled }

internal val LocalDevice = staticCompositionLocalOf { FormFactor.Phone }

internal val LocalState = staticCompositionLocalOf { TemplateState(false) }

internal val LocalPreview = staticCompositionLocalOf<PreviewData?> { null }
