/*
 * One display row for an edition, carrying its id, its name (taken from editionName) and the id of
 * the edition currently in effect.
 */
package com.samsung.android.app.spage.news.ui.edition.viewmodel

import com.samsung.android.app.spage.news.domain.edition.entity.NewsEdition

data class EditionUiModel(
    val id: String,
    val name: String,
    val currentEdition: String?
) {
    constructor(entity: NewsEdition, currentEdition: String?) :
            this(entity.id, entity.editionName, currentEdition)
}
