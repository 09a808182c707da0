/*
 * Forwards tip card clicks to NewsTipsViewModel. It passes the clicked item, whether the positive
 * action was chosen and the page type from the section event data.
 */
package com.samsung.android.app.spage.news.ui.today.event

import android.content.Context
import com.samsung.android.app.spage.news.ui.template.event.ClickHandler
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData
import com.samsung.android.app.spage.news.ui.today.viewmodel.NewsTipsViewModel

class TipCardEventHandler(
    private val tipCardViewModel: NewsTipsViewModel,
) : ClickHandler {
    override fun handleClick(
        eventData: TemplateSectionEventData,
        context: Context,
    ) {
        // Throws ClassCastException for any event that is not a TipCardEvent.
        val event =
            eventData.templateSectionEvent as TipCardEvent
        when (event) {
            is TipCardEvent.TipCardClicked -> {
                // The handler does no logging itself. Everything comes from the view model call.
                tipCardViewModel.onTipClicked(
                    tipItem = event.item,
                    isPositiveClick = event.isPositive,
                    pageType = eventData.pageType,
                )
            }
        }
    }
}
