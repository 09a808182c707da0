/*
 * Keeps a last-in-first-out stack of TriviaPage objects and drives their pause and resume calls as
 * pages come and go. Pushing pauses the page below before resuming the new one, while popping
 * resumes whichever page is left on top. Each push and each non-empty pop logs the whole stack.
 */
package com.samsung.thesix

import android.util.Log
import java.util.Stack

class PageStack
{
    private val logTag = "NCD.Trivia.PageStack"
    val pages = Stack<TriviaPage>()

    fun currentPage(): TriviaPage?
    {
        // Returns null instead of letting Stack.peek throw EmptyStackException on an empty stack.
        return if (pages.size == 0) null else pages.peek()
    }

    fun logStack()
    {
        Log.d(logTag, "* page stack count: ${pages.size}")
        var depth = 1
        for (page in pages) {
            Log.d(logTag, "*    ${depth} - ${page.pageName}")
            depth += 1
        }
    }

    fun popPage(): TriviaPage?
    {
        if (pages.size == 0) {
            Log.d(logTag, "* No page on stack.")
            return null
        }

        val popped = pages.pop()
        Log.d(logTag, "* popOffStack ${popped.pageName}")
        logStack()

        val current = currentPage()
        // The popped page gets no pause call here; only the newly exposed page is resumed, and if
        // the stack is now empty no page is resumed.
        current?.resumePage()

        return popped
    }

    fun pushPage(page: TriviaPage)
    {
        Log.d(logTag, "* pushOnStack ${page.pageName}")

        val current = currentPage()
        // The old top is paused before the push while it is still the current page; after the
        // push, currentPage() would return the new page instead.
        current?.pausePage()

        pages.push(page)
        page.resumePage()

        logStack()
    }
}
