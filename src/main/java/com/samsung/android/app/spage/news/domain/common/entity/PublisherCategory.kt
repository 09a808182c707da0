package com.samsung.android.app.spage.news.domain.common.entity

/**
 * The news categories a publisher can belong to; [id] is the server's category id.
 */
enum class PublisherCategory(val id: String) : ContentMarker {
    News("news"),
    Politics("politics"),
    MoneyBusiness("money_business"),
    DigitalLife("digital_life"),
    TechnologyScience("technology_science"),
    Sports("sports"),
    PeopleShows("people_shows"),
    FashionBeautyLifestyle("fashion_beauty_lifestyle"),
    Travel("travel"),
    Culture("culture"),
    Music("music"),
    CarsMotors("cars_motors"),
    ;

    companion object {
        fun fromValue(id: String?): PublisherCategory? = entries.firstOrNull { it.id == id }
    }
}
