/*
 * Builds a two-tab bar from views under app.appRootView and switches the TriviaController between
 * its score and tidbits pages. Initialization looks up the views, sets the labels, wires click
 * listeners and styles Your Score as selected. A click on the tab whose page is already
 * app.currentPage does nothing. Any other click restyles both tabs, reports the move through
 * AnalyticsUtil and then asks the controller to change page. The properties initialize in
 * declaration order, so each findViewById runs against the view resolved just above it.
 */
package com.samsung.thesix

import android.util.Log
import android.view.View
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.samsung.thesix.util.AnalyticsUtil

class TriviaTabsController(pApp: TriviaController)
{
    val logTag = "NCD.Trivia.TriviaTabs"

    val app = pApp

    /**
     * Runs at construction, so app.appRootView must already contain the trivia_tabs layout;
     * otherwise the lookup yields null and the next line throws.
     */
    val tabsView = app.appRootView.findViewById<View>(IdResources.trivia_tabs)
    val yourScoreCard = tabsView.findViewById<MaterialCardView>(IdResources.your_score_tab)
    val tidbitsCard = tabsView.findViewById<MaterialCardView>(IdResources.tidbits_tab)
    /**
     * Both cards use the same tab_textview id, so each label is searched for inside its own card
     * rather than in tabsView.
     */
    val yourScoreText = yourScoreCard.findViewById<TextView>(IdResources.tab_textview)
    val tidbitsText = tidbitsCard.findViewById<TextView>(IdResources.tab_textview)

    init
    {
        yourScoreText.setText("Your Score")
        tidbitsText.setText("Trivia Tidbits")

        yourScoreCard.setOnClickListener { view: View -> onYourScoreClick(view)}
        tidbitsCard.setOnClickListener { view: View -> onTidbitsClick(view)}

        // Only styling is set here; init itself asks the controller to show no page.
        styleTab(yourScoreCard, yourScoreText, true)
        styleTab(tidbitsCard, tidbitsText, false)
    }

    private fun onYourScoreClick(view: View)
    {
        Log.d(logTag, "* your score tab")

        // A repeat click on the active tab skips the restyling, analytics and navigation below.
        if (app.currentPage == app.yourScorePage) {
            // if this page is already active, no-op
        } else {
            styleTab(yourScoreCard, yourScoreText, true)
            styleTab(tidbitsCard, tidbitsText, false)

            // fromId is always the tidbits page id, not the id of app.currentPage.
            val fromId = app.tidbitsPage.getPageId()
            val toId = app.yourScorePage.getPageId()
            AnalyticsUtil.trackNavigation("your_score_tab", fromId, toId)

            app.showYourScorePage()
        }
    }

    private fun onTidbitsClick(view: View)
    {
        Log.d(logTag, "* tidbits tab")

        if (app.currentPage == app.tidbitsPage) {
            // if this page is already active, no-op
        } else {
            styleTab(yourScoreCard, yourScoreText, false)
            styleTab(tidbitsCard, tidbitsText, true)

            val fromId = app.yourScorePage.getPageId()
            val toId = app.tidbitsPage.getPageId()
            AnalyticsUtil.trackNavigation( "tidbits_tab", fromId, toId )

            app.reopenPendingPage()
        }
    }

    /**
     * A selected tab gets tab_text_enabled text on a white card, and an unselected one gets
     * tab_text_disable text on tab_bg_off. The colors are resolved through app.context on every
     * call.
     */
    fun styleTab(card: MaterialCardView, text: TextView, enabled: Boolean)
    {
        if (enabled) {
            text.setTextColor(app.context.getColor(ColorResources.tab_text_enabled))
            card.setCardBackgroundColor(app.context.getColor(ColorResources.white))
        } else {
            text.setTextColor(app.context.getColor(ColorResources.tab_text_disable))
            card.setCardBackgroundColor(app.context.getColor(ColorResources.tab_bg_off))
        }
    }
}
