package androidx.compose.ui.tooling.preview

/**
 * Stand-in for Compose's preview-parameter interface (ui-tooling-preview is not served by the
 * registries this build reaches): the sample values a preview is drawn with. Only the members
 * that the app's preview providers use.
 */
interface PreviewParameterProvider<T> {
    val values: Sequence<T>

    val count: Int get() = values.count()
}
