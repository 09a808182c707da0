/*
 * Builds a Compose developer screen for testing push delivery. Two titled dropdowns pass the
 * chosen edition locale and topic string to caller callbacks, and a button calls the send callback
 * and then shows a snackbar. Each dropdown keeps its own expanded flag and label in remembered
 * state, so callers see selections only through the callbacks. The snackbar host and coroutine
 * scope are remembered in PushAvailabilityTest and used by the button handler; sendTestPush only
 * shows a message and sends nothing itself.
 */
package com.samsung.android.app.spage.news.ui.setting.view.dev

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.news.domain.common.entity.TopicType
import com.samsung.android.app.spage.news.domain.push.entity.NewsPushTopic
import kotlinx.coroutines.launch

/**
 * Edition choices for the first dropdown; the selected string is passed unchanged to
 * onSelectedEdition.
 */
private val supportedLocales = listOf("en_US", "en_CA", "es_US", "fr_CA")

/**
 * Suspends until the snackbar is dismissed or times out; the message is the same whatever
 * onSendPush did, because that callback returns nothing to check.
 */
private suspend fun sendTestPush(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar(
        message = "Push was sent successfully. If there's no push in the notification panel, please opt in push settings",
        withDismissAction = true,
        duration = SnackbarDuration.Short
    )
}

/**
 * The when lists TopicType enum constants with no else branch, so a new constant stops this from
 * compiling until it is mapped. For example, QUICK_POLL_END maps to USER_INTERACTIVE and FOR_YOU
 * maps to EDITOR_PICK.
 */
fun TopicType.toPushTopic(): NewsPushTopic = when (this) {
    TopicType.BREAKING -> NewsPushTopic.BREAKING_NEWS_V2
    TopicType.QUICK_POLL_START,
    TopicType.QUICK_POLL_END,
        -> NewsPushTopic.USER_INTERACTIVE

    TopicType.HEADLINE,
    TopicType.SPOTLIGHT,
    TopicType.BRIEFING,
    TopicType.FOR_YOU,
        -> NewsPushTopic.EDITOR_PICK
}

/**
 * Puts a 100dp title to the left of a full-width dropdown button, inside a surface with the medium
 * shape.
 */
@Composable
private fun DropDownMenuWithTitle(title: String, items: List<String>, onSelected: (String) -> Unit = {}) {
    Surface(
        shape = MaterialTheme.shapes.medium
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(text = title, modifier = Modifier.width(100.dp))
            DropdownMenuWithTextButton(items, onSelected)
        }
    }
}

@Composable
private fun DropdownMenuWithTextButton(items: List<String>, onSelected: (String) -> Unit = {}) {
    // Both states are remembered per call site, so each dropdown tracks its own selection; the
    // label starts as "Select" and onSelected fires only after a user picks an item.
    var menuExpanded by remember { mutableStateOf(false) }
    var selectedText by remember { mutableStateOf("Select") }

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        TextButton(
            onClick = { menuExpanded = true },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(text = selectedText)
        }

        DropdownMenu(
            expanded = menuExpanded,
            onDismissRequest = { menuExpanded = false },
        ) {
            // Clicking an item reports it, updates the label and closes the menu; dismissing
            // outside the menu only closes it and keeps the previous selection.
            items.forEach { item ->
                DropdownMenuItem(
                    text = { Text(text = item) },
                    onClick = {
                        onSelected(item)
                        selectedText = item
                        menuExpanded = false
                    },
                )
            }
        }
    }
}

@Composable
internal fun PushAvailabilityTest(
    onSelectedEdition: (String) -> Unit = {},
    onSelectedTopic: (String) -> Unit = {},
    onSendPush: () -> Unit = {},
) {
    val snackbarHostState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()

    Box {
        Column(
            modifier = Modifier.fillMaxSize().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(30.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            DropDownMenuWithTitle("Edition", supportedLocales, onSelectedEdition)
            // The callback receives the topic's value string, not the TopicType itself.
            DropDownMenuWithTitle("Topic Type", TopicType.values().map { it.value }, onSelectedTopic)

            // onSendPush runs synchronously before the snackbar coroutine starts; tapping again
            // while a snackbar is visible queues another one, because showSnackbar waits for the
            // current one to finish.
            Button(
                onClick = {
                    onSendPush()
                    coroutineScope.launch {
                        sendTestPush(snackbarHostState)
                    }
                },
            ) { Text("Send Push") }
        }

        // Declared after the Column in the outer Box, so it draws over the form, aligned to the
        // bottom center.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}
