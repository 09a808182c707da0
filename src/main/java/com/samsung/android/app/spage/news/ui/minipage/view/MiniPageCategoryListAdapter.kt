/*
 * Supplies the rows for the category popup's list. Each row shows a category icon loaded with
 * Coil, the category name and a check mark. The row whose id matches the view model's current
 * propertyId is drawn checked, with a blue icon tint and the checked text style. All other rows
 * are drawn plain. Views are reused through a holder stored in the view tag, so both branches
 * reset the check visibility, the tint and the text style on every bind.
 */
package com.samsung.android.app.spage.news.ui.minipage.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import coil3.imageLoader
import coil3.request.ImageRequest
import coil3.request.target
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.AppStyleIds
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.news.domain.category.entity.NewsCategoryEntity
import com.samsung.android.app.spage.news.ui.minipage.viewmodel.MiniPageViewModel

class MiniPageCategoryListAdapter(
    private val context: Context,
    private val items: List<NewsCategoryEntity>,
    private val viewModel: MiniPageViewModel
) : BaseAdapter() {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    /**
     * Every item reports id 0, so item ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long = 0L

    /**
     * Caches the three child views so that a reused row skips the findViewById lookups.
     */
    class MiniPageCategoryListViewHolder {
        var iconImage: ImageView? = null
        var titleText: TextView? = null
        var checkImage: ImageView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View?
        val holder: MiniPageCategoryListViewHolder

        // With no view to reuse, a new row is inflated and its holder is attached as the tag.
        if (convertView == null) {
            view = LayoutInflater.from(context)
                .inflate(LayoutResources.news_mini_page_category_list_item, parent, false)

            holder = MiniPageCategoryListViewHolder()
            holder.iconImage =
                view?.findViewById(ViewIdResources.category_item_icon_image)
            holder.titleText =
                view?.findViewById(ViewIdResources.category_item_title_text)
            holder.checkImage =
                view?.findViewById(ViewIdResources.category_item_check_image)

            view?.tag = holder
        } else {
            view = convertView
            // Assumes convertView is a row this adapter inflated, whose tag holds the holder.
            holder = view.tag as MiniPageCategoryListViewHolder
        }

        // A new Coil request targeting this ImageView is enqueued on every bind, including binds
        // made only for measuring.
        holder.iconImage?.run {
            val imageUrl = items[position].iconUrl
            val request = ImageRequest.Builder(context)
                .data(imageUrl)
                .target(this)
                .build()
            context.imageLoader.enqueue(request)
        }

        holder.titleText?.run {
            text = items[position].name
        }

        // The selected row is matched by id against the view model's current property.
        if (items[position].id == viewModel.propertyState.value.propertyId) {
            val checkColor =
                context.resources.getColor(
                    ColorRes.news_mini_page_category_list_checked_blue,
                    null
                )
            val checkImage = holder.checkImage
            val iconImage = holder.iconImage
            val titleText = holder.titleText
            // Styling is applied only when all three child views were found in the layout.
            if (checkImage != null && iconImage != null && titleText != null) {
                checkImage.visibility = View.VISIBLE
                iconImage.setColorFilter(checkColor)
                titleText.setTextAppearance(
                    AppStyleIds.NewsMiniPageCategoryCheckItemStyle
                )
            }
        } else {
            val checkImage = holder.checkImage
            val iconImage = holder.iconImage
            val titleText = holder.titleText
            if (checkImage != null && iconImage != null && titleText != null) {
                // INVISIBLE keeps the check mark's space, so a row's width is the same checked or
                // unchecked.
                checkImage.visibility = View.INVISIBLE
                iconImage.clearColorFilter()
                titleText.setTextAppearance(
                    AppStyleIds.NewsMiniPageCategoryItemStyle
                )
            }
        }
        return view
    }
}
