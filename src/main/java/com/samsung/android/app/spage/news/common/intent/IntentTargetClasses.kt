/*
 * Returns the Class objects for the main, deep-link and settings activities and for two widget
 * classes. Each function looks its class up with Class.forName, using that class's own name.
 */
package com.samsung.android.app.spage.news.common.intent

import com.samsung.android.app.spage.news.main.MainActivity
import com.samsung.android.app.spage.news.ui.deeplink.DeepLinkActivity
import com.samsung.android.app.spage.news.ui.setting.view.SettingsActivity
import com.samsung.android.app.spage.news.ui.widget.NewsWidgetProvider4x2
import com.samsung.android.app.spage.news.ui.widget.NewsWidgetReceiverCard

/**
 * Loads the activity and receiver classes that intents and widgets point to.
 */
internal object IntentTargetClasses {

    /**
     * Class.forName with a single name uses this object's class loader and initializes the class
     * if that has not happened yet.
     */
    fun mainActivityClass(): Class<*> = Class.forName(MainActivity::class.java.name)

    fun deepLinkActivityClass(): Class<*> = Class.forName(DeepLinkActivity::class.java.name)

    fun widgetReceiverCardClass(): Class<*> = Class.forName(NewsWidgetReceiverCard::class.java.name)

    fun widgetProvider4x2Class(): Class<*> = Class.forName(NewsWidgetProvider4x2::class.java.name)

    fun settingsActivityClass(): Class<*> = Class.forName(SettingsActivity::class.java.name)
}
