package androidx.glance.oneui.template

/**
 * How a template image is drawn: an icon is fitted and tinted, an app icon is fitted untinted, an
 * image is cropped to fill.
 */
enum class ImageType {
    Icon,
    AppIcon,
    Image,
}
