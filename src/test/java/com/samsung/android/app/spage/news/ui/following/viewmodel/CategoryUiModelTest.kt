package com.samsung.android.app.spage.news.ui.following.viewmodel

import com.samsung.android.app.spage.news.domain.category.entity.NewsCategoryEntity
import org.junit.Assert.assertEquals
import org.junit.Test

/** A followed category row goes back to the database, in its new place, as the entity it came from. */
class CategoryUiModelTest {
    @Test
    fun reorderingKeepsTheFollowAndNotificationFlagsAndTakesTheNewPosition() {
        val entity = NewsCategoryEntity(
            id = "sports", name = "Sports", isEnabled = false, isFollowed = true, listOrder = 4,
            followedTime = 1_700L, followingOrder = 0, edition = "en_US", iconUrl = "icon", iconUrlAlt = "",
        )

        val saved = CategoryUiModel(entity, position = 2).toEntity()

        assertEquals(entity.copy(followingOrder = 2), saved)
    }
}
