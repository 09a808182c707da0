/*
 * Shows a dimmed full-screen overlay with a centred loading view while the collected sign-in state
 * is in auth progress or awaiting user data sync, and always passes a state description to
 * DebugText.
 */
package com.samsung.android.app.spage.news.ui.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.news.ui.compose.resource.floatResource
import com.samsung.android.app.spage.news.ui.compose.util.DebugText
import com.samsung.android.app.spage.news.ui.template.compose.LazyLoadingView

@Composable
fun AccountSignInMainScreen(vm: AccountStateViewModel) {
    // Collection follows the lifecycle, so only values emitted while the owner is at least STARTED
    // reach the screen.
    val signInState = vm.signInStateFlow.collectAsStateWithLifecycle()
    val state = signInState.value

    if (state == AccountSignInState.ACCOUNT_AUTH_IN_PROGRESS || state == AccountSignInState.REQUIRE_USER_DATA_SYNC) {
        // The resource value is used as the alpha of black, so 0.5 gives a half-transparent dim
        // layer.
        val dim = floatResource(DimenResourceIds.common_dialog_dim)

        Box(
            Modifier
                .background(Color.Black.copy(alpha = dim))
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            LazyLoadingView()
        }
    }

    // The lambda reads signInState.value each time it runs, so the text shows the current state
    // instead of the value captured when it was built.
    val describeState = remember(signInState) {
        { "AccountSignInScreen state : ${signInState.value}" }
    }
    // Keying remember on the State object keeps one lambda across recompositions.
    DebugText(text = describeState)
}
