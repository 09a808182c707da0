/*
 * Checks whether an app's shortcut sits in special launcher containers, and asks the launcher
 * provider to add shortcuts. isShortcutPinned reads the whole favorites layout through
 * loadHomeLayoutItems into a map keyed by _id. It then tests each item, and for folder contents
 * the parent item, with isTopLevelItem, isSpecialItem and isFolderItem. createShortcutBundle
 * builds on createBaseBundle, which calls isFullSyncEnabled, and saveShortcutState sends a given
 * bundle with the add_shortcut call. Container and type values are compared as strings because
 * every column is read with getString.
 */
package com.samsung.android.app.spage.news.data.homelauncher.datasource.shortcut

import android.content.ComponentName
import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2

/**
 * Default implementation of [ShortcutDataSource] for pre-API 34 devices.
 *
 * This implementation relies on [ContentProvider] calls to the home launcher to manage shortcuts.
 * It also provides helper methods to inspect the home launcher's layout database.
 *
 * @property context The Android [Context] used to access [android.content.ContentResolver].
 */
internal open class DefaultShortcutDataSource(
    val context: Context,
) : ShortcutDataSource {

    private val logger by lazy { DebugLog("HomeLauncherShortcutDataSourceDefault") }

    /**
     * Returns true when an item whose stored intent contains packageName as a substring passes
     * isTopLevelItem and either sits in container -100 or -101, or has a container id that names a
     * folder sitting in one of those. Example: an item with itemType 0 and container 7, where row
     * 7 has itemType 2 and container -101, gives true. Any exception returns true, and no match
     * returns false.
     */
    override fun isShortcutPinned(packageName: String): Boolean {
        runCatching {
            val homeLayoutItemList = loadHomeLayoutItems(context)
            Log.d(logger.tag, logger.prefix + LogUtils2.format("homeLayoutItemList: ${homeLayoutItemList.size}", 0))

            for (id in homeLayoutItemList.keys) {
                val homeLayoutItem = homeLayoutItemList.getOrDefault(id, null) ?: continue

                // check app items
                if (homeLayoutItem.intent?.contains(packageName) == true) {
                    if (isTopLevelItem(homeLayoutItem)) {
                        Log.d(logger.tag, logger.prefix + LogUtils2.format("check $homeLayoutItem", 0))

                        // check the item is app icon not widget etc...
                        if (isSpecialItem(homeLayoutItem)) {
                            Log.d(logger.tag, logger.prefix + LogUtils2.format("isShortcutExist - app icon", 0))
                            return true
                        } else {
                            // check the item is in special folder
                            val parentItem = homeLayoutItemList.getOrDefault(homeLayoutItem.container, null) ?: continue

                            if (isFolderItem(parentItem) && isSpecialItem(parentItem)) {
                                Log.d(logger.tag, logger.prefix + LogUtils2.format("isShortcutExist - in folder", 0))
                                return true
                            }
                        }
                    }
                }
            }
        }.onFailure { t ->
            Log.w(logger.tag, logger.prefix + LogUtils2.format("exception occur while isShortcutExist ${t.message}", 0))
            // This return leaves isShortcutPinned, so a failed read counts as pinned.
            return true
        }

        Log.d(logger.tag, logger.prefix + LogUtils2.format("isShortcutExist : not exist", 0))
        return false
    }

    override fun saveShortcutState(bundle: Bundle) {
        // Failures are logged and not rethrown, so the caller gets no signal that the add failed.
        runCatching {
            val result = context.contentResolver?.call(
                Uri.parse(LAUNCHER_SETTINGS_CONTENT_PROVIDER),
                ADD_SHORTCUT_ACTION,
                null,
                bundle
            )

            Log.d(logger.tag, logger.prefix + LogUtils2.format("result: ${result?.getInt(RESULT_INVOCATION_RESULT)}", 0))
        }.onFailure {
            Log.w(logger.tag, logger.prefix + LogUtils2.format("occur exception when add app icon shortcut: $it", 0))
        }
    }

    /**
     * Starts from createBaseBundle so that the screen type is included when full sync is on. It
     * then adds the component, the page, a Point of x and y, and add_to_last_position, which is
     * always true.
     */
    override fun createShortcutBundle(componentName: ComponentName, page: Int, x: Int, y: Int): Bundle {
        return createBaseBundle().apply {
            putParcelable(ARG_COMPONENT, componentName)
            putBoolean(ARG_ADD_TO_LAST_POSITION, true)
            putInt(ARG_PAGE, page)
            putParcelable(ARG_COORDINATION_POSITION, Point(x, y))
        }
    }

    fun createBaseBundle(): Bundle {
        return Bundle().apply {
            // isFullSyncEnabled is not wrapped here, so an exception from its provider call
            // propagates out of createBaseBundle and createShortcutBundle.
            if (isFullSyncEnabled()) {
                Log.i(logger.tag, logger.prefix + LogUtils2.format("isCoverScreenSyncMode=true", 0))
                putInt(ARG_SCREEN_TYPE, 1)
            }
        }
    }

    /**
     * Maps favorites rows by _id; a later row with the same id replaces the earlier one. Returns
     * an empty map when the cursor is null or empty, or when any of the four columns is missing.
     * The context parameter shadows the property.
     */
    fun loadHomeLayoutItems(context: Context): Map<String, HomeLayoutItem> {
        val itemContentProviderUri = Uri.parse("$LAUNCHER_SETTINGS_CONTENT_PROVIDER/$LAYOUT_FAVORITES")
        val columnNames = arrayOf<String>(
            LAYOUT_ID,
            LAYOUT_CONTAINER,
            LAYOUT_ITEM_TYPE,
            LAYOUT_INTENT
        )

        val homeLayoutItemList = HashMap<String, HomeLayoutItem>()

        context.contentResolver.query(
            itemContentProviderUri, columnNames, null, null, null
        )?.use { cursor ->
            val size = cursor.count

            if (size > 0) {
                cursor.moveToFirst()

                val layoutIndex = HashMap<String, Int>().apply {
                    for (i in columnNames.indices) {
                        put(columnNames[i], cursor.getColumnIndex(columnNames[i]))
                    }
                }

                // getColumnIndex returns -1 for a missing column, and if any column is missing no
                // rows are read.
                if (layoutIndex.all { it.value >= 0 }) {
                    do {
                        // A null _id fails the !! check and throws out of this method, which
                        // isShortcutPinned turns into true.
                        val id = cursor.getString(layoutIndex[LAYOUT_ID] ?: continue)!!
                        val container = cursor.getString(layoutIndex[LAYOUT_CONTAINER] ?: continue)
                        val itemType = cursor.getString(layoutIndex[LAYOUT_ITEM_TYPE] ?: continue)
                        val intent = cursor.getString(layoutIndex[LAYOUT_INTENT] ?: continue)
                        homeLayoutItemList[id] = HomeLayoutItem(id, container, itemType, intent)
                    } while (cursor.moveToNext())
                }
            }
        }
        return homeLayoutItemList
    }

    /**
     * An item passes when its itemType is the application value or its container is the desktop
     * value. A desktop item then fails isSpecialItem, so its parent is looked up under id 0.
     */
    fun isTopLevelItem(item: HomeLayoutItem) = item.itemType == ITEM_TYPE_APPLICATION ||
        item.container == CONTAINER_DESKTOP

    fun isSpecialItem(item: HomeLayoutItem) = item.container == CONTAINER_MY_APPS_SCREEN ||
        item.container == CONTAINER_HOME_AND_APPS_SCREEN

    /**
     * Below Q this is always false and no provider call is made. Otherwise it is true only when
     * the returned bundle has state set to true; a null bundle or a missing key gives false.
     */
    fun isFullSyncEnabled(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val isFullSyncBundle = context.contentResolver.call(
                Uri.parse(LAUNCHER_SETTINGS_CONTENT_PROVIDER),
                GET_FULL_SYNC_STATE,
                null,
                null
            )
            isFullSyncBundle?.getBoolean("state") == true
        } else {
            false
        }
    }

    fun isFolderItem(item: HomeLayoutItem) = item.itemType == ITEM_TYPE_FOLDER

    companion object {
        private const val LAUNCHER_SETTINGS_CONTENT_PROVIDER = "content://com.sec.android.app.launcher.settings"
        private const val RESULT_INVOCATION_RESULT = "invocation_result"
        private const val LAYOUT_FAVORITES = "favorites"
        private const val LAYOUT_ID = "_id"
        private const val LAYOUT_CONTAINER = "container"
        private const val LAYOUT_INTENT = "intent"
        private const val LAYOUT_ITEM_TYPE = "itemType"
        private const val CONTAINER_DESKTOP = "0"
        private const val CONTAINER_MY_APPS_SCREEN = "-100"
        private const val CONTAINER_HOME_AND_APPS_SCREEN = "-101"
        private const val ITEM_TYPE_APPLICATION = "0"
        private const val ITEM_TYPE_FOLDER = "2"
        private const val ARG_COMPONENT = "component"
        private const val ARG_PAGE = "page"
        private const val ARG_COORDINATION_POSITION = "coordination_position"
        private const val ARG_ADD_TO_LAST_POSITION = "add_to_last_position"
        private const val ARG_SCREEN_TYPE = "screenType"
        private const val ADD_SHORTCUT_ACTION = "add_shortcut"
        private const val GET_FULL_SYNC_STATE = "get_full_sync_state"
    }

    /**
     * Holds one favorites row as raw strings. container is either a special container value or the
     * _id of a parent row such as a folder.
     */
    data class HomeLayoutItem(
        val id: String,
        val container: String?,
        val itemType: String?,
        val intent: String?,
    )
}
