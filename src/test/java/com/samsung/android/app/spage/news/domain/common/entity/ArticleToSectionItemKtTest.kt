package com.samsung.android.app.spage.news.domain.common.entity

import org.junit.Assert.assertEquals
import org.junit.Test

/** An article shown on a mini page or the election page hands its section on to the section events. */
class ArticleToSectionItemKtTest {
    @Test
    fun theSectionItemCarriesTheSectionDescription() {
        val article = ArticleData(
            title = "Rates held",
            description = "The central bank kept rates unchanged.",
            sectionId = "s1",
            sectionName = "Business",
            slotType = "list",
            sectionDescription = "Markets and money",
        )

        assertEquals("Markets and money", article.toSectionItem().sectionDescription)
    }
}
