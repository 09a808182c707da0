/*
 * Holds a footer view that is inflated with parent's layout params but not attached, since
 * RecyclerView adds item views itself.
 */
package com.samsung.android.app.spage.news.ui.common.decoration

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.app.spage.LayoutResources

class FooterViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup,
) : RecyclerView.ViewHolder(layoutInflater.inflate(LayoutResources.view_footer_holder, parent, false))
