/*
 * Turns push payloads into SmpContents and hands them to the GeneralNotifier singleton for
 * display, and also builds fixed sample payloads for manual testing. notifyFromData copies the map
 * entries into the fields and returns the notifier's result. showTestNotification picks a title by
 * type and fills image URLs so that each type reaches a different notification template. The
 * manager is a lazily created process-wide singleton and keeps no state of its own.
 */
package com.samsung.android.app.spage.news.ui.notification

import androidx.annotation.Keep

class CommonPushManager {
    /**
     * Keep stops code shrinking from removing or renaming this class. The image fields are var so
     * they can be filled after construction, and an empty string means no image.
     */
    @Keep
    data class SmpContents(
        val title: String,
        val text: String,
        val link: String,
        var displayImage: String = "",
        var banner: String = "",
    )

    fun showTestNotification(type: Int) {
        val title =
            when (type) {
                0 -> "SMP Test1. BIG_TEXT"
                1 -> "SMP Test2. IMAGE_ONLY"
                2 -> "SMP Test3. BANNER_IMAGE"
                3 -> "SMP Test4. BANNER_BIG_TEXT"
                else -> "SMP Push Test / Not supported type"
            }
        val msg = "This is SMP Common Push Test.\n" +
            "Description area. Description area. Description area. Description area. Description area. Description area."
        val link = "sampleapp://app.example?action=launch&target=default"

        val contents = SmpContents(title, msg, link)

        val urlDispImg =
            "https://i0.wp.com/voonze.com/wp-content/uploads/2021/03/1616754766_517_Samsung-mobiles-can-now-listen-to-podcasts-on-Samsung-Free.jpg"
        val urlBannerImg = "https://encom.ie/pub/media/catalog/category/Samsung-banner.jpg"

        /**
         * Type 0 gets no image, 1 only the display image, 2 both images and 3 only the banner.
         * GeneralNotifier picks templates 0 to 3 from the bitmaps it actually loads, so a failed
         * download changes the result.
         */
        if (type == 1 || type == 2) {
            contents.displayImage = urlDispImg
        }
        if (type == 2 || type == 3) {
            contents.banner = urlBannerImg
        }
        GeneralNotifier.Companion.getInstance().showNotification(contents)
    }

    /**
     * Absent keys become empty strings. The result is false only when GeneralNotifier rejects the
     * content because title and text are both blank; true means posting was scheduled, not that it
     * finished.
     */
    fun notifyFromData(data: Map<String, String>): Boolean {
        val contents =
            SmpContents(
                data["title"].orEmpty(),
                data["text"].orEmpty(),
                data["link"].orEmpty(),
                data["displayImage"].orEmpty(),
                data["banner"].orEmpty(),
            )
        return GeneralNotifier.Companion.getInstance().showNotification(contents)
    }

    companion object {
        @Volatile
        private var instance: CommonPushManager? = null

        /**
         * Double-checked locking: the volatile read avoids the lock once the instance exists, and
         * the second check inside synchronized stops two threads from both creating one.
         */
        fun getInstance(): CommonPushManager =
            instance ?: synchronized(this) {
                instance ?: CommonPushManager().also { instance = it }
            }
    }
}
