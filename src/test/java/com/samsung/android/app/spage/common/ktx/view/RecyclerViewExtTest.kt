package com.samsung.android.app.spage.common.ktx.view

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecyclerViewExtTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    private class Rows(private val rowHeight: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = 20

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(100, rowHeight) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
    }

    private fun list() = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = Rows(40)
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(this, ViewGroup.LayoutParams(100, 200))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun visiblePositionsFollowTheScrollAndAnEmptyListHasNone() {
        assertEquals(RecyclerView.NO_POSITION, RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }.getFirstVisibleItemPosition())

        val list = list()
        list.scrollBy(0, 60)
        assertEquals(1, list.getFirstVisibleItemPosition())
        assertEquals(2, list.getFirstCompletelyVisibleItemPosition())
    }

    @Test
    fun savedScrollStateIsRestoredAtTheNextLayout() {
        val saved = Bundle().also { out -> list().apply { scrollBy(0, 200) }.saveScrollState(out) }

        val restored = list()
        restored.restoreScrollState(saved)
        restored.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, restored.getFirstVisibleItemPosition())
    }
}
