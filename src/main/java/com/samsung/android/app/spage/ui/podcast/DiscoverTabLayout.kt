/*
 * Turns its child Buttons into a single-selection tab strip, where one tab has the focused
 * background and text color and the rest have the normal ones. Styling and click handlers are
 * applied from onMeasure, so they cover whichever children exist at measure time. A tap or a
 * selectTab call moves the highlight, updates selectedIndex and passes the new tab's label to the
 * listener.
 */
package com.samsung.android.app.spage.ui.podcast

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import com.samsung.android.app.spage.R

class DiscoverTabLayout(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {
    /**
     * Starts at 0, so the first child is styled as selected on the first measure pass.
     */
    private var selectedIndex: Int = 0
    /**
     * These hold resource ids, not resolved colors or drawables; styleTab looks them up each time
     * it runs.
     */
    private var normalTextColor: Int = R.color.podcast_tab_normal_text_color
    private var focusTextColor: Int = R.color.podcast_tab_focus_text_color
    private var focusedBackground: Int = R.drawable.tab_focused_background
    private var normalBackground: Int = R.drawable.tab_normal_background
    private var tabChangedListener: ((label: String) -> Unit)? = null
    /**
     * Runs on every measure pass, so it restyles all tabs and replaces each Button's click
     * listener each time. A tap on the tab that is already selected returns early without
     * notifying the listener.
     */
    private fun bindTabClicks() {
        for (i in 0 until childCount) {
            styleTab(i, isSelected = i == selectedIndex)
            val tab = getChildAt(i)
            if (tab is Button) {
                tab.setOnClickListener {
                    if (selectedIndex == i) return@setOnClickListener
                    styleTab(selectedIndex, false)
                    styleTab(i, true)
                    selectedIndex = i
                    tabChangedListener?.invoke(tab.text.toString())
                }
            }
        }
    }

    /**
     * Every child reached here must be a Button, because the cast throws for any other view.
     */
    private fun styleTab(index: Int, isSelected: Boolean) {
        val tab = getChildAt(index) as Button
        if (!isSelected) {
            tab.setBackgroundResource(normalBackground)
            tab.setTextColor(resources.getColor(normalTextColor, null))
        } else {
            tab.setBackgroundResource(focusedBackground)
            tab.setTextColor(resources.getColor(focusTextColor, null))
        }
    }

    /**
     * Unlike a tap, this notifies the listener even when index equals selectedIndex. The index
     * must name an existing Button child.
     */
    fun selectTab(index: Int) {
        styleTab(selectedIndex, false)
        styleTab(index, true)
        selectedIndex = index
        val tab = getChildAt(index)
        if (tab is Button) {
            tabChangedListener?.invoke(tab.text.toString())
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        bindTabClicks()
    }

    fun setTabChangedListener(listener: (label: String) -> Unit) {
        tabChangedListener = listener
    }
}
