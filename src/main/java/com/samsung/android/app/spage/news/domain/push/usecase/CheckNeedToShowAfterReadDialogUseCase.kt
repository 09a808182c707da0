/*
 * Builds a stream of DisplayDecision values for the after-read dialog of one PushEntity by
 * chaining four flows with transformLatest. The chain checks the inherited repository's enabled
 * flag, then the notification setting for the mapped push type, then the last-used check, then
 * promotion availability. Each stage subscribes to the next only on a positive value; otherwise it
 * emits a final decision. Because transformLatest cancels the inner flow whenever its upstream
 * emits, every emitted decision reflects the latest value of each stage.
 */
package com.samsung.android.app.spage.news.domain.push.usecase

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.common.util.debug.toDebugString
import com.samsung.android.app.spage.news.domain.push.entity.DisplayDecision
import com.samsung.android.app.spage.news.domain.push.entity.PushEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import org.koin.core.component.inject

class CheckNeedToShowAfterReadDialogUseCase : BasePushUseCase() {

    override val tag: String = "CheckNeedToShowAfterReadDialogUseCase"

    private val dialogRepository: CheckIfLastUsedContentsUseCase by inject()

    /**
     * The flow stays cold until collected. Each new enabled value restarts the whole chain below
     * it.
     */
    operator fun invoke(dialogType: PushEntity): Flow<DisplayDecision> =
        repository.observeLatest(dialogType).transformLatest { enabled ->
            Log.i(
                logger.tag,
                logger.prefix + LogUtils2.indent("[${dialogType.toDebugString()}] : enabled[$enabled]", 0),
            )

            emitAll(
                if (enabled) {
                    observePush.observe(dialogType.toPushType()).transformLatest { notificationEnabled ->
                        Log.i(
                            logger.tag,
                            logger.prefix + LogUtils2.indent(
                                "[${dialogType.toDebugString()}] : notification on [$notificationEnabled]",
                                0,
                            ),
                        )

                        emitAll(
                            if (notificationEnabled) {
                                // Notifications are already on, so the chain emits
                                // DoNotShowAlreadyOptIn without consulting last-used or promotion
                                // state.
                                flowOf(DisplayDecision.DoNotShowAlreadyOptIn)
                            } else {
                                // The last-used check is reached only when the dialog is enabled
                                // and notifications are off.
                                dialogRepository.checkLastUsed(dialogType).transformLatest { decision ->
                                    emitAll(
                                        if (decision is DisplayDecision.ShowDecision) {
                                            // Only a ShowDecision is gated by promotion
                                            // availability. If availability turns false, the chain
                                            // emits DoNotShowPromotionNotAvailable in its place.
                                            pushConfig.observePromotionAvailability(dialogType).transformLatest { isAvailable ->
                                                Log.i(
                                                    logger.tag,
                                                    logger.prefix + LogUtils2.indent(
                                                        "[${dialogType.toDebugString()}] : promotion available[$isAvailable]",
                                                        0,
                                                    ),
                                                )

                                                emitAll(
                                                    if (isAvailable) {
                                                        // Re-emits the same ShowDecision instance received
                                                        // from the last-used check.
                                                        flowOf(decision)
                                                    } else {
                                                        flowOf(DisplayDecision.DoNotShowPromotionNotAvailable)
                                                    },
                                                )
                                            }
                                        } else {
                                            // Any decision other than a show decision passes
                                            // through unchanged.
                                            flowOf(decision)
                                        },
                                    )
                                }
                            },
                        )
                    }
                } else {
                    // A disabled dialog ends the chain without subscribing to the notification
                    // setting.
                    flowOf(DisplayDecision.DoNotShowDisabled)
                },
            )
        }
}
