/*
 * Carries everything needed to open one news article's detail view, built either from a loaded
 * ArticleData or from deep-link input via BundleAndUri. Both secondary constructors funnel into
 * the primary one, leaving unmapped fields null or false. The instance crosses component
 * boundaries as a Parcelable: writeToParcel emits the 30 fields in declaration order and
 * NewsDetailInfoCreator reads them back in the same order, so the two lists must change together.
 * sourceLabel and isMiniPagePublisher derive tracking information from the from field.
 */
package com.samsung.android.app.spage.news.common.data

import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkKey
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam2
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.contentSectionKey
import com.samsung.android.app.spage.news.domain.common.entity.trendingTopicTitle

/**
 * Every property is nullable or defaulted, so callers may omit any value; as a data class,
 * equality, hashCode and copy cover all 30 constructor properties but not the computed getters
 * below.
 */
data class NewsDetailInfo constructor(
    val url: String?,
    val rssUrl: String?,
    val newsId: String?,
    val title: String?,
    val imageUrl: String?,
    val publisherId: String?,
    val publisherName: String?,
    val publisherLogo: String?,
    val themeColor: String?,
    val publishedTime: String?,
    val edition: String?,
    val sectionType: String?,
    val from: String?,
    val deeplinkToBack: String?,
    val categoryId: String? = null,
    val sectionName: String? = null,
    val sectionOrder: String? = null,
    val topicId: String? = null,
    val topicTitle: String? = null,
    val itemPosition: String? = null,
    val itemType: String? = null,
    val itemProgramId: String? = null,
    val itemProgramTitle: String? = null,
    val rcuId: String? = null,
    val algoId: String? = null,
    val testId: String? = null,
    val segmentId: String? = null,
    val loopBack: String? = null,
    val callerPackage: String? = null,
    val isL2Direct: Boolean = false,
) : Parcelable {

    /**
     * Maps an in-app article: edition is always null, and callerPackage and isL2Direct keep their
     * defaults. Slot and item positions are stored as text through toString, and the five tracking
     * ids are copied from urecaIds.
     */
    constructor(
        articleData: ArticleData,
        from: NavigationSource,
        deeplinkToBack: String? = null,
    ) : this(
        url = articleData.newsUrl,
        rssUrl = articleData.rssUrl,
        newsId = articleData.contentId,
        title = articleData.title,
        imageUrl = articleData.imageUrl,
        publisherId = articleData.publisherId,
        publisherName = articleData.publisher,
        publisherLogo = articleData.publisherLogo,
        themeColor = articleData.themeColor,
        publishedTime = articleData.publishedTime,
        edition = null,
        sectionType = articleData.sectionType.value,
        from = from.value,
        deeplinkToBack = deeplinkToBack,
        categoryId = articleData.categoryId,
        sectionName = articleData.sectionName,
        sectionOrder = articleData.slotPosition.toString(),
        topicId = articleData.contentSectionKey,
        topicTitle = articleData.trendingTopicTitle,
        itemPosition = articleData.itemPosition.toString(),
        itemType = articleData.itemType,
        itemProgramId = articleData.itemProgramId,
        itemProgramTitle = articleData.itemProgramTitle,
        rcuId = articleData.urecaIds.rcuId,
        algoId = articleData.urecaIds.algoId,
        testId = articleData.urecaIds.testId,
        segmentId = articleData.urecaIds.segmentId,
        loopBack = articleData.urecaIds.loopBack,
    )

    /**
     * Rebuilds the info from deep-link input, taking each key from the bundle first and the Uri
     * query second. Section name and order, topic, item position, type and program fields are
     * never set here and stay null; from comes from the referrer parameter rather than a
     * DeepLinkKey.
     */
    constructor(
        bundleAndUri: BundleAndUri,
        isL2Direct: Boolean = false,
    ) : this(
        url = bundleAndUri.getValue(DeepLinkKey.NewsUrl.key),
        rssUrl = bundleAndUri.getValue(DeepLinkKey.RssUrl.key),
        newsId = bundleAndUri.getValue(DeepLinkKey.NewsId.key),
        title = bundleAndUri.getValue(DeepLinkKey.NewsTitle.key),
        imageUrl = bundleAndUri.getValue(DeepLinkKey.NewsImage.key),
        publisherId = bundleAndUri.getValue(DeepLinkKey.PublisherId.key),
        publisherName = bundleAndUri.getValue(DeepLinkKey.PublisherName.key),
        publisherLogo = bundleAndUri.getValue(DeepLinkKey.PublisherLogo.key),
        themeColor = bundleAndUri.getValue(DeepLinkKey.ThemeColor.key),
        publishedTime = bundleAndUri.getValue(DeepLinkKey.PublishedTime.key),
        edition = bundleAndUri.getValue(DeepLinkKey.Edition.key),
        sectionType = bundleAndUri.getValue(DeepLinkKey.SectionType.key),
        from = bundleAndUri.getValue(DeepLinkParam2.Referrer.key),
        deeplinkToBack = bundleAndUri.getValue(DeepLinkKey.LinkToBack.key),
        categoryId = bundleAndUri.getValue(DeepLinkKey.CategoryId.key),
        rcuId = bundleAndUri.getValue("rcu_id"),
        algoId = bundleAndUri.getValue("algo_id"),
        testId = bundleAndUri.getValue("test_id"),
        segmentId = bundleAndUri.getValue("segment_id"),
        loopBack = bundleAndUri.getValue("loopback"),
        callerPackage = bundleAndUri.getValue("caller_package"),
        isL2Direct = isL2Direct,
    )

    /**
     * True only for an exact match; sourceLabel reports this same value as mini.
     */
    val isMiniPagePublisher: Boolean get() = from == "mini_page_publisher"

    // Maps the entry point in `from` to a short source label; unknown values are returned unchanged.
    val sourceLabel: String?
        get() = when (from) {
            "news_tab" -> "L1"
            "for_you_tab" -> "L1"
            "election_tab" -> "L1"
            "election_profile" -> "mini"
            "olympic_page" -> "olympic-mini"
            "mini_page" -> "mini"
            "mini_page_publisher" -> "mini"
            "notification_center" -> "noti_center"
            // Branches are checked top to bottom, so a DeeplinkSource value that equals an earlier
            // literal gets that earlier label; a null from matches no branch and yields null.
            DeeplinkSource.NewsNotification.value -> "upday_noti"
            DeeplinkSource.ShareNews.value -> "share"
            DeeplinkSource.WeatherApp.value -> "weather_app"
            DeeplinkSource.WeatherWidget.value -> "weather_widget"
            // All five widget sources collapse into one label; for example, a from equal to
            // NewsWidget4X2Cover's value yields news_widget.
            DeeplinkSource.NewsWidget2X2.value,
            DeeplinkSource.NewsWidget2X2Cover.value,
            DeeplinkSource.NewsWidget4X2.value,
            DeeplinkSource.NewsWidgetListCover.value,
            DeeplinkSource.NewsWidget4X2Cover.value,
            -> "news_widget"
            else -> from
        }

    /**
     * No file descriptors or other special objects are written, so the content flags are zero.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        with(dest) {
            // The write order here is the parcel format: createFromParcel reads the same 29
            // strings in this sequence, and inserting, removing or reordering a field on one side
            // only shifts every later value into the wrong property.
            writeString(url)
            writeString(rssUrl)
            writeString(newsId)
            writeString(title)
            writeString(imageUrl)
            writeString(publisherId)
            writeString(publisherName)
            writeString(publisherLogo)
            writeString(themeColor)
            writeString(publishedTime)
            writeString(edition)
            writeString(sectionType)
            writeString(from)
            writeString(deeplinkToBack)
            writeString(categoryId)
            writeString(sectionName)
            writeString(sectionOrder)
            writeString(topicId)
            writeString(topicTitle)
            writeString(itemPosition)
            writeString(itemType)
            writeString(itemProgramId)
            writeString(itemProgramTitle)
            writeString(rcuId)
            writeString(algoId)
            writeString(testId)
            writeString(segmentId)
            writeString(loopBack)
            writeString(callerPackage)
            // The flag goes last as 1 or 0; the reader treats any nonzero int as true.
            writeInt(if (isL2Direct) 1 else 0)
        }
    }

    /**
     * Rebuilds instances from a parcel by calling the primary constructor with values read in
     * writeToParcel's order.
     */
    class NewsDetailInfoCreator : Parcelable.Creator<NewsDetailInfo> {
        override fun createFromParcel(parcel: Parcel): NewsDetailInfo {
            // Named arguments only label the values; the reads still run in the order written
            // here, which is what must match the writer.
            return NewsDetailInfo(
                url = parcel.readString(),
                rssUrl = parcel.readString(),
                newsId = parcel.readString(),
                title = parcel.readString(),
                imageUrl = parcel.readString(),
                publisherId = parcel.readString(),
                publisherName = parcel.readString(),
                publisherLogo = parcel.readString(),
                themeColor = parcel.readString(),
                publishedTime = parcel.readString(),
                edition = parcel.readString(),
                sectionType = parcel.readString(),
                from = parcel.readString(),
                deeplinkToBack = parcel.readString(),
                categoryId = parcel.readString(),
                sectionName = parcel.readString(),
                sectionOrder = parcel.readString(),
                topicId = parcel.readString(),
                topicTitle = parcel.readString(),
                itemPosition = parcel.readString(),
                itemType = parcel.readString(),
                itemProgramId = parcel.readString(),
                itemProgramTitle = parcel.readString(),
                rcuId = parcel.readString(),
                algoId = parcel.readString(),
                testId = parcel.readString(),
                segmentId = parcel.readString(),
                loopBack = parcel.readString(),
                callerPackage = parcel.readString(),
                isL2Direct = parcel.readInt() != 0,
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, for the framework to populate.
         */
        override fun newArray(size: Int): Array<NewsDetailInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewsDetailInfo> = NewsDetailInfoCreator()
    }
}
