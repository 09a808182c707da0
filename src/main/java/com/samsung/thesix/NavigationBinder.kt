package com.samsung.thesix

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.findViewTreeOnBackPressedDispatcherOwner

/**
 * Routes the system Back of the screen that holds the game's views to the controller.
 */
class NavigationBinder(controller: TriviaController, root: View) {
    init {
        root.findViewTreeOnBackPressedDispatcherOwner()?.onBackPressedDispatcher?.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = controller.handleBackPressed()
            },
        )
    }
}
