/*
 * Deduplicates impression reports for a feed. logDataImpression and logItemImpression first check
 * the ids, then record the section id and item key in two in-memory sets. They call the
 * ImpressionLogger's section and item callbacks only the first time each is seen, then pass the
 * impression on to onImpressed. The sets last as long as this instance, so a section or item is
 * reported once until clearLoggedKeys empties them. Section and item reports are also written to
 * the Android log under the DebugLog tag and prefix.
 */
package com.samsung.android.app.spage.news.ui.template.impression

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.ui.common.model.PageType
import com.samsung.android.app.spage.news.ui.template.model.TemplateLogInfo

/**
 * Tracks impressions of sections and items.
 *
 * Each section and item is reported to the [ImpressionLogger] only once until the tracking sets are cleared;
 * every impression is also forwarded to [ImpressionLogger.onImpressed].
 */
class ImpressionManager(
    private val impressionLogger: ImpressionLogger,
    private val debugLogging: Boolean = true,
) {
    /**
     * Keys of items already reported: logDataImpression stores itemId followed by sectionId here,
     * while logItemImpression stores the bare itemId.
     */
    private val loggedItemKeys = mutableSetOf<String>()
    /**
     * Read-only view over loggedItemKeys, used only for the membership test; writes still go
     * through the mutable set.
     */
    private val loggedItemKeysView: Set<String> get() = loggedItemKeys
    private val loggedSectionIds = mutableSetOf<String>()
    private val loggedSectionIdsView: Set<String> get() = loggedSectionIds

    val logger by lazy { DebugLog().apply { tag = "ImpressionManager" } }

    /**
     * Returns true and records the key only the first time it is seen since the last
     * clearLoggedKeys; a repeat returns false and changes nothing.
     */
    fun registerItemKey(itemKey: String): Boolean {
        if (itemKey in loggedItemKeysView) return false
        loggedItemKeys.add(itemKey)
        return true
    }

    /**
     * Same first-seen rule as registerItemKey, applied to section ids.
     */
    fun registerSectionId(sectionId: String): Boolean {
        if (sectionId in loggedSectionIdsView) return false
        loggedSectionIds.add(sectionId)
        return true
    }

    /**
     * Forwards every call to onImpressed except SectionItem2 data whose sectionId is tip_card,
     * which is dropped silently; data of any other type is never filtered here.
     */
    fun logImpression(data: Any, pageType: PageType, logInfo: TemplateLogInfo) {
        val isTipCard =
            (data is SectionItem2) &&
                (data.sectionId == "tip_card")

        if (isTipCard) {
            return
        }

        impressionLogger.onImpressed(data, pageType, logInfo)
    }
    /**
     * Clears all internal tracking sets, allowing sections and items to be logged again.
     */
    fun clearLoggedKeys() {
        loggedItemKeys.clear()
        loggedSectionIds.clear()
    }


    fun logDataImpression(data: SectionItem2, pageType: PageType, logInfo: TemplateLogInfo) {
        // With debugLogging off, this check does not run.
        if (debugLogging && data.sectionId.isEmpty()) {
            Log.e(logger.tag, logger.prefix + LogUtils2.indent("sectionId is empty (${data::class.java.simpleName})", 0))
            return
        }
        // Items without an id are rejected before either set is touched, so nothing about them is
        // recorded or reported.
        if (data.itemId.isEmpty()) {
            Log.e(logger.tag, logger.prefix + LogUtils2.indent("itemId is empty (${data::class.java.simpleName})", 0))
            return
        }
        val sectionId = data.sectionId
        // The item key scopes an item to its section by concatenation: itemId "a1" in section "s2"
        // gives "a1s2", so the same item shown in two sections is reported once per section.
        val itemKey = data.itemId + data.sectionId

        // The section is registered and reported before the item, so onSectionImpressed comes
        // before onItemImpressed for a section's first item. A tip_card section id is still
        // recorded here, even though logSection returns without reporting it.
        if (registerSectionId(sectionId)) {
            logSection(data, pageType, logInfo)
        }

        if (registerItemKey(itemKey)) {
            logItem(data, pageType, logInfo)
        }

        logImpression(data, pageType, logInfo)
    }

    /**
     * Variant for callers that pass the ids separately. The item key is the bare itemId, so an
     * itemId seen under different sections is reported only once, unlike in logDataImpression.
     */
    fun logItemImpression(itemId: String, sectionId: String?, data: Any, pageType: PageType, logInfo: TemplateLogInfo) {
        if (debugLogging && sectionId.isNullOrEmpty()) {
            Log.e(logger.tag, logger.prefix + LogUtils2.indent("sectionId is empty", 0))
            return
        }
        if (itemId.isEmpty()) {
            Log.e(logger.tag, logger.prefix + LogUtils2.indent("itemId is empty", 0))
            return
        }

        // With debugLogging off, a null sectionId gets past the first check. It then skips section
        // reporting here, but the item is still registered and reported.
        if (sectionId != null && registerSectionId(sectionId)) {
            logSection(data, pageType, logInfo)
        }

        if (registerItemKey(itemId)) {
            logItem(data, pageType, logInfo)
        }

        logImpression(data, pageType, logInfo)
    }


    /**
     * Does no deduplication itself, so callers must first pass registerItemKey. Tip card items are
     * not filtered here: they reach onItemImpressed even though their section and per-impression
     * reports are dropped.
     */
    fun logItem(data: Any, pageType: PageType, logInfo: TemplateLogInfo) {
        if (data is SectionItem2) {
            Log.d(
                logger.tag,
                logger.prefix + LogUtils2.indent("item (${data.slotPosition}-${data.itemPosition}) : $data", 0)
            )
        } else {
            Log.d(logger.tag, logger.prefix + LogUtils2.indent("item : $data", 0))
        }
        impressionLogger.onItemImpressed(data, pageType, logInfo)
    }

    /**
     * Also does no deduplication. For a SectionItem2 in the tip_card section, it returns before
     * logging or calling onSectionImpressed.
     */
    fun logSection(data: Any, pageType: PageType, logInfo: TemplateLogInfo) {
        if (data is SectionItem2) {
            if (data.sectionId == "tip_card") {
                return
            }
            Log.d(
                logger.tag,
                logger.prefix + LogUtils2.indent("section (${data.slotPosition}) : $data", 0)
            )
        } else {
            Log.d(logger.tag, logger.prefix + LogUtils2.indent("section : $data", 0))
        }

        impressionLogger.onSectionImpressed(data, pageType, logInfo)
    }

}
