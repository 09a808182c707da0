/*
 * Gives the UI a publisher's article flow from the repository and maps a publisher category id to
 * the drawable used for that category's title.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import androidx.lifecycle.ViewModel
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.news.domain.common.entity.PublisherCategory
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PublisherViewModel : ViewModel(), KoinComponent {

    private val publisherRepository: PublisherRepository by inject()

    /**
     * Returns the repository's flow unchanged; the view model keeps no copy.
     */
    fun observePublisher(publisherId: String) = publisherRepository.observeArticles(publisherId)

    /**
     * The id is compared with each of twelve PublisherCategory ids in turn. Some pairs differ in
     * wording, for example DigitalLife maps to category_tech and CarsMotors to
     * category_transportation. Any other id, including an empty one, gets category_news, the same
     * drawable as News.
     */
    fun getCategoryTitleRes(categoryId: String): Int {
        return when (categoryId) {
            PublisherCategory.News.id -> DrawableResources.category_news
            PublisherCategory.Politics.id -> DrawableResources.category_politics
            PublisherCategory.MoneyBusiness.id -> DrawableResources.category_business
            PublisherCategory.DigitalLife.id -> DrawableResources.category_tech
            PublisherCategory.TechnologyScience.id -> DrawableResources.category_science
            PublisherCategory.Sports.id -> DrawableResources.category_sports
            PublisherCategory.PeopleShows.id -> DrawableResources.category_entertainment
            PublisherCategory.FashionBeautyLifestyle.id -> DrawableResources.category_lifestyle
            PublisherCategory.Travel.id -> DrawableResources.category_travel
            PublisherCategory.Culture.id -> DrawableResources.category_culture
            PublisherCategory.Music.id -> DrawableResources.category_music
            PublisherCategory.CarsMotors.id -> DrawableResources.category_transportation
            else -> DrawableResources.category_news
        }
    }

}
