/*
 * Renders the trivia game section by reading game state from a GameStateSource flow, stamping it
 * with the section's placeholder identifiers, and showing either the game UI or an error text
 * depending on readiness. TheSixTemplate only wraps TheSixTemplateImpl in TheSixGameTheme. The
 * impl derives finalUiData once per composition and passes it to both the impression tracker and
 * the quiz click handler, so both report the same section-tagged data. Events leave through the
 * single onSectionEvent callback, while a debug button re-fetches state on a coroutine scope tied
 * to the composition.
 */
package com.samsung.android.app.spage.news.ui.game

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.domain.common.entity.PlaceHolderData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.ui.compose.impression.impression
import com.samsung.android.app.spage.news.ui.compose.util.ButtonForDebugOnly
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.game.event.TheSixSectionEvent
import com.samsung.android.app.spage.news.ui.game.model.isGameReady
import com.samsung.android.app.spage.news.ui.game.model.isGameNotReady
import com.samsung.android.app.spage.news.ui.game.model.TheSixGameUiData
import com.samsung.android.app.spage.news.ui.game.viewmodel.GameStateSource
import com.samsung.android.app.spage.news.ui.game.viewmodel.GameViewModel
import com.samsung.android.app.spage.news.ui.template.compose.SectionHeader
import com.samsung.android.app.spage.news.ui.template.compose.TemplateSectionBottomPadding
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * The default gameStateSource is resolved from Koin as a GameViewModel, so callers can pass any
 * other GameStateSource instead.
 */
@Composable
fun TheSixTemplate(
    modifier: Modifier = Modifier,
    sectionItem: SectionItem,
    gameStateSource: GameStateSource = koinViewModel<GameViewModel>(),
    onSectionEvent: (UiEvent) -> Unit
) {
    TheSixGameTheme {
        TheSixTemplateImpl(
            modifier = modifier,
            sectionItem = sectionItem,
            gameStateSource = gameStateSource,
            onSectionEvent = onSectionEvent
        )
    }
}

@Composable
private fun TheSixTemplateImpl(
    modifier: Modifier = Modifier,
    sectionItem: SectionItem,
    gameStateSource: GameStateSource,
    onSectionEvent: (UiEvent) -> Unit
) {
    // Recomposes on each emission of stateFlow and stops collecting while the lifecycle is below
    // STARTED.
    val uiData by gameStateSource.stateFlow.collectAsStateWithLifecycle()
    // This scope is cancelled when the composable leaves composition, which also cancels any reset
    // still running.
    val scope = rememberCoroutineScope()
    // Null when contents is null or empty, or when its first element is not a PlaceHolderData; in
    // those cases finalUiData below is uiData itself.
    val placeHolderData = sectionItem.contents?.getOrNull(0) as? PlaceHolderData
    val finalUiData = placeHolderData?.let { uiData.withSectionInfo(it) } ?: uiData
    Column {
        if (uiData.isGameReady()) {
            // Impression tracking is attached only in the ready branch, so the error text never
            // produces impression events.
            Column(
                modifier = modifier
                    .impression(
                        data = finalUiData,
                        onItemImpressed = { newState -> dispatchUpdate(onSectionEvent, finalUiData, newState as TheSixGameUiData) }
                    )
            ) {
                Box(contentAlignment = Alignment.TopStart) {
                    SectionHeader(
                        modifier = Modifier,
                        sectionName = sectionItem.sectionName.takeIf { it.isNotEmpty() }
                            ?: stringResource(SpageStringIds.trivia_header_title),
                        subtitle = sectionItem.sectionDescription?.takeIf { it.isNotEmpty() }
                            ?: stringResource(SpageStringIds.trivia_header_desc),
                        clickable = false,
                        showSubtitle = true,
                        onSectionEvent = onSectionEvent
                    )
                    // Drawn over the header's top-right corner, inset 70dp from the end edge.
                    ButtonForDebugOnly(
                        modifier = Modifier
                            .padding(end = 70.dp)
                            .align(Alignment.TopEnd),
                        title = { "Reset Game" },
                        onButtonClicked = { resetGame(scope, gameStateSource) }
                    )
                }
                Column(
                    modifier = Modifier
                        .padding(horizontal = templateDimens.contentHorizontalPadding)
                ) {
                    if (uiData.isGameNotReady()) {
                        TheSixScoreBody(
                            triviaGameData = uiData,
                            onSectionEvent = onSectionEvent,
                        )
                    } else {
                        // Clicks report finalUiData rather than uiData, so the event carries the
                        // section ID, name, slot position and item ID taken from the placeholder.
                        TheSixQuizBody(
                            question =  uiData.firstQuestion,
                            onItemClicked = { sendGameEvent(onSectionEvent, finalUiData) },
                        )
                    }
                }
                TemplateSectionBottomPadding(modifier, templateDimens.sectionBottomPadding)
            }
        } else {
            ErrorText {
                "Not ready for Game.\n${uiData.error?.message}"
            }
        }
    }
}

private fun resetGame(
    scope: CoroutineScope,
    gameStateSource: GameStateSource
) {
    // Runs fetchState off the main thread; any new state comes back through stateFlow and triggers
    // recomposition.
    scope.launch(Dispatchers.Default) {
        gameStateSource.fetchState()
    }
}

/**
 * Forwards the uiData argument, wrapped in ItemEvent.DataLoaded, to the section callback.
 */
private fun dispatchUpdate(
    onSectionEvent: (UiEvent) -> Unit,
    uiData: TheSixGameUiData,
    newState: TheSixGameUiData
) {
    onSectionEvent.invoke(
        ItemEvent.DataLoaded(uiData)
    )
}

/**
 * Wraps the data in TheSixSectionEvent.QuizBodyClicked; whoever supplied onSectionEvent decides
 * how the click is handled.
 */
private fun sendGameEvent(onSectionEvent: (UiEvent) -> Unit, finalUiData: TheSixGameUiData) {
    onSectionEvent.invoke(
        TheSixSectionEvent.QuizBodyClicked(finalUiData)
    )
}

/**
 * Copies the game state and overwrites only the five placement fields with the placeholder's
 * values; every other field stays as emitted by the flow.
 */
private fun TheSixGameUiData.withSectionInfo(placeHolderData: PlaceHolderData): TheSixGameUiData {
    return this.copy(
        sectionId = placeHolderData.sectionId,
        sectionName = placeHolderData.sectionName,
        urecaIds = placeHolderData.urecaIds,
        slotPosition = placeHolderData.slotPosition,
        itemId = placeHolderData.itemId
    )
}
