/*
 * Routes incoming deep link uris and intents from the screen to whoever observes this ViewModel.
 * handleDeepLinkUri reads the action and tab query parameters through getActionParam and
 * getTabParam. It then hands the uri to one of two outlets: a LiveData or an event flow.
 * handleIntent forwards each intent unchanged into its own event flow, whose public view skips
 * nulls.
 */
package com.samsung.android.app.spage.news.ui.common.viewmodel

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.common.ktx.lifecycle.asMutable
import com.samsung.android.app.spage.common.ktx.uri.getQueryParameters
import com.samsung.android.app.spage.common.util.SingleUseHolder
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.common.util.flow.EventFlowCollector
import com.samsung.android.app.spage.common.util.flow.asFlow
import com.samsung.android.app.spage.common.util.flow.newEventFlow
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class DeepLinkViewModel : ViewModel() {

    // region [uri handling]
    private val logger by lazy { DebugLog().apply { tag = "DeepLinkViewModel" } }
    /**
     * Backing store for deepLinkLiveData; each posted uri is wrapped in a SingleUseHolder.
     */
    private val deepLinkData = MutableLiveData<SingleUseHolder<Uri>>()
    val deepLinkLiveData: LiveData<SingleUseHolder<Uri>> = deepLinkData.asMutable()

    private val uriFlow: EventFlowCollector<Uri?> = newEventFlow()
    private val uriFlowPublic: Flow<Uri> = uriFlow.asFlow().filterNotNull()

    private val intentFlow: EventFlowCollector<Intent?> = newEventFlow()
    val intentFlowPublic: Flow<Intent> = intentFlow.asFlow().filterNotNull()

    /**
     * Handles a "news" or "read" deep link uri.
     * Election tab links are emitted to uriFlow, the others are posted to deepLinkLiveData.
     */
    fun handleDeepLinkUri(uri: Uri) {
        Log.i(logger.tag, logger.prefix + "intentData : $uri".indent(0))

        val uriParams = uri.getQueryParameters()

        // Any other action, or no action parameter at all, makes the call a no-op, so such links
        // reach neither outlet.
        if (getActionParam(uriParams) == "news" || getActionParam(uriParams) == "read") {
            val tabParam = getTabParam(uriParams)
            if (tabParam == "election") {
                // emit suspends, so it runs in viewModelScope; the emission is dropped if the
                // ViewModel is cleared first.
                viewModelScope.launch {
                    uriFlow.emit(uri)
                }
            } else {
                // Assigning value is synchronous and, as a LiveData rule, must happen on the main
                // thread.
                deepLinkData.value = SingleUseHolder(uri)
            }
        }
    }

    /**
     * Each call starts its own coroutine, so collectors of intentFlowPublic receive the intent
     * asynchronously.
     */
    fun handleIntent(intent: Intent) {
        viewModelScope.launch {
            intentFlow.emit(intent)
        }
    }

    fun getActionParam(uriParams: Map<String, String>): String? {
        return uriParams[DeepLinkParam2.Action.key]
    }

    fun getTabParam(uriParams: Map<String, String>): String? {
        return uriParams[DeepLinkParam2.Tab.key]
    }
    // endregion
}
