package com.samsung.android.app.spage.news.ui.template.viewmodel

import android.app.Application
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import com.samsung.android.app.spage.news.domain.category.entity.NewsCategoryEntity
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.domain.follow.entity.FollowingAllData
import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublisherEntity
import com.samsung.android.app.spage.news.domain.thumbsup.entity.ThumbsUpEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The feed's sections and articles take the device's follows and thumbs-up as the template view
 * model lays them out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedStateRulesTest {

    private fun <T : Any> PagingData<T>.items(): List<T> = runBlocking {
        val presenter = object : PagingDataPresenter<T>(mainContext = Dispatchers.Unconfined) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) = Unit
        }
        val job = launch(Dispatchers.Unconfined) { presenter.collectFrom(this@items) }
        presenter.snapshot().items.also { job.cancel() }
    }

    private fun article(id: String, type: SectionType, category: String = "", publisherId: String = "") =
        ArticleData(contentId = id, category = category, publisherId = publisherId, sectionId = "s-$id", sectionName = "S", sectionType = type, slotType = type.key())

    private fun section(type: SectionType, vararg contents: ArticleData) = SectionItem(
        sectionId = type.value, sectionName = type.value, sectionType = type, sectionSummary = "", followingType = "",
        isFollowed = false, templateType = TemplateType.LIST_3, sectionCurationType = "", contents = contents.toList(),
    )

    private val follows = FollowingAllData(
        categories = listOf(
            NewsCategoryEntity("sport", "Sport", true, true, 0, 0, 0, "us", "", ""),
            NewsCategoryEntity("music", "Music", true, false, 1, 0, 0, "us", "", ""),
        ),
        publishers = listOf(NewsPublisherEntity("daily", "Daily", true, true, 0, 0, "us", "")),
        localRegions = emptyList(),
    )

    @Test
    fun sectionsAreFollowedByTheirCategoryOrPublisherAndOnlyKnownPublishersCanBeFollowed() {
        val sections = PagingData.from(
            listOf(
                section(SectionType.Category, article("a", SectionType.Category, category = "sport")),
                section(SectionType.Category, article("b", SectionType.Category, category = "music")),
                section(SectionType.Publisher, article("c", SectionType.Publisher, publisherId = "daily")),
                section(SectionType.Publisher, article("d", SectionType.Publisher, publisherId = "gone")),
                section(SectionType.Headlines, article("e", SectionType.Headlines)),
            ),
        ).applyFollowingState(follows).items()

        assertEquals(listOf(true, false, true, false, false), sections.map { it.isFollowed })
        assertEquals(listOf(true, true, true, false, true), sections.map { it.isFollowable })
    }

    @Test
    fun articlesShowTheThumbsUpOnRecordAndLoseOneThatIsWithdrawn() {
        val liked = article("a", SectionType.Headlines).copy(thumbsUp = true)
        val articles = PagingData.from(listOf(liked, article("b", SectionType.Headlines), article("c", SectionType.Headlines)))
            .applyThumbsUpToArticles(listOf(ThumbsUpEntity("b", true, 1L), ThumbsUpEntity("c", false, 2L)))
            .items()

        assertEquals(listOf(false, true, false), articles.map { it.thumbsUp })
    }
}
