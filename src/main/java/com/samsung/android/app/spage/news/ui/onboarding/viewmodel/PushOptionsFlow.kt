/*
 * Turns each push configuration from upstream into a list of push consent options the user has not
 * enabled yet, querying the view model's push use case again for every item. Collection is cold:
 * each collect starts upstream anew with a fresh inner collector.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import com.samsung.android.app.spage.news.domain.config.entity.PushConfig
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.internal.toImmutableList

class PushOptionsFlow internal constructor(private val upstream: Flow<PushConfig>, private val viewModel: OnBoardingViewModel) : Flow<List<LegalOptionInfo>> {
    override suspend fun collect(collector: FlowCollector<List<LegalOptionInfo>>) {
        upstream.collect(PushOptionsCollector(collector, viewModel))
    }

    // Emits an option item for every supported push type that is not enabled yet.
    private class PushOptionsCollector(
        private val collector: FlowCollector<List<LegalOptionInfo>>,
        private val viewModel: OnBoardingViewModel
    ) : FlowCollector<PushConfig> {
        /**
         * Checks run in a fixed order: breaking news, editor pick, then interactive; a load result
         * of false or null both count as not enabled. Example: support flags true, false, true
         * with BreakingNews loaded true and Interactive null yields only INTERACTIVE_NOTIFICATION.
         */
        override suspend fun emit(value: PushConfig) {
            val config = value
            val optionsForFirstOptionalItemsDialog = ArrayList<LegalOptionInfo>().apply {
                if (config.supportBreakingNewsPush && viewModel.pushUseCase.load(PushType.BreakingNews) != true) {
                    add(viewModel.createOptionItem(ConsentType.BREAKING_NEWS, false))
                }
                if (config.supportEditorPickPush && viewModel.pushUseCase.load(PushType.EditorPick) != true) {
                    add(viewModel.createOptionItem(ConsentType.EDITORS_PICK, false))
                }
                if (config.supportUserInteractivePush && viewModel.pushUseCase.load(PushType.Interactive) != true) {
                    add(viewModel.createOptionItem(ConsentType.INTERACTIVE_NOTIFICATION, false))
                }
            }
            viewModel.logger.d { "optionsForFirstOptionalItemsDialog [$optionsForFirstOptionalItemsDialog]" }
            // An empty list is still emitted when nothing qualifies.
            collector.emit(optionsForFirstOptionalItemsDialog.toImmutableList())
        }
    }
}
