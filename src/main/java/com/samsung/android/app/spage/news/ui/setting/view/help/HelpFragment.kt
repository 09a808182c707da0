/*
 * Shows the help screen, which has a collapsing toolbar titled with the contact-us string and a
 * list of help entries, each opening a support web page in a custom tab. onCreateView inflates the
 * data-bound layout, and onViewCreated and setupToolbar then read it, so the binding must exist
 * before either runs. The nested adapter gets its entries from a HelpMenuModel it creates itself
 * and reports taps through the HelpMenuListener it is given, here the fragment. The fragment maps
 * the tapped type to a page type and asks HelpIntentBuilder for the URL.
 */
package com.samsung.android.app.spage.news.ui.setting.view.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.util.ViewUtils
import com.samsung.android.app.spage.databinding.HelpLayoutBinding
import com.samsung.android.app.spage.news.common.context.openCustomTab
import com.samsung.android.app.spage.news.ui.common.base.BaseFragment
import com.samsung.android.app.spage.news.ui.common.decoration.RecyclerViewUtil

class HelpFragment : BaseFragment(), HelpMenuModel.HelpMenuListener {
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataBinding: HelpLayoutBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        dataBinding = HelpLayoutBinding.inflate(inflater)
        // Binds to the view's lifecycle rather than the fragment's, so bound observers stop when
        // the view is torn down.
        dataBinding.lifecycleOwner = viewLifecycleOwner
        return dataBinding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val contentContainer: View =
            view.findViewById(ViewIdResources.help_content_container)
        // The with block brings the ViewUtils extension into scope for the container.
        with(ViewUtils) { contentContainer.applyCenteredMargins() }

        setupToolbar()
    }

    fun setupToolbar() {
        val toolbar = dataBinding.toolbar
        // Requires the host activity to be an AppCompatActivity; any other host makes this cast
        // throw ClassCastException.
        val appCompatActivity = activity as AppCompatActivity
        appCompatActivity.setSupportActionBar(toolbar)
        // The toolbar's up arrow is routed to the activity's back handling.
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        (activity as AppCompatActivity).supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(getString(SpageStringIds.help_contact_us))
        }

        // The collapsing layout draws its own title, so the same string is set here as well as on
        // the action bar.
        dataBinding.collapsingToolbar.title = getString(SpageStringIds.help_contact_us)
        // Passing this fragment as the listener is what delivers list taps to onMenuItemSelected.
        RecyclerViewUtil.initRecyclerView(dataBinding.menuList, HelpAdapter(this))
    }

    override fun onMenuItemSelected(menu: HelpMenuModel.HelpMenuType?) {
        // Null or any other menu type returns early, so nothing is opened.
        val helpUrlType = when (menu) {
            HelpMenuModel.HelpMenuType.MY_QUESTIONS -> HelpIntentBuilder.HelpUrlType.MyQuestion
            HelpMenuModel.HelpMenuType.FAQ -> HelpIntentBuilder.HelpUrlType.Faq
            HelpMenuModel.HelpMenuType.ASK_QUESTIONS -> HelpIntentBuilder.HelpUrlType.ContactUs
            else -> return
        }
        val uri = HelpIntentBuilder().getHelpUrl(context, helpUrlType)
        // When the fragment has no context, context is null and no tab is opened.
        context?.openCustomTab(uri)
    }

    class HelpAdapter(
        private val listener: HelpMenuModel.HelpMenuListener?,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val menuItems: HelpMenuModel = HelpMenuModel()

        /**
         * Either branch yields the list size; an empty list gives 0.
         */
        override fun getItemCount(): Int {
            return if (menuItems.getMenuTypes().isEmpty()) {
                0
            } else {
                menuItems.getMenuTypes().size
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view =
                inflater.inflate(LayoutResources.view_help_list_item, parent, false)
            return HelpItemViewHolder(view)
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
        ) {
            // Only view type 0 is bound; getItemViewType returns 1 only for a position equal to
            // the list size.
            val viewType = getItemViewType(position)
            if (viewType == 0) {
                val menuItem = getMenuItem(position)
                (holder as HelpItemViewHolder).apply {
                    titleView.text = menuItems.getTitle(menu = menuItem)
                    // Targets only the last row, for example position 2 when there are three
                    // entries.
                    if (position == menuItems.getMenuTypes().size - 1) {
                        bottomMargin = 12
                    }
                }
            }
        }

        /**
         * The parameter is a position despite its name; positions 0 to size-1 give 0.
         */
        override fun getItemViewType(viewType: Int): Int {
            return if (viewType == menuItems.getMenuTypes().size) 1 else 0
        }

        /**
         * An index outside 0 to size-1 throws IndexOutOfBoundsException.
         */
        fun getMenuItem(index: Int): HelpMenuModel.HelpMenuType {
            return menuItems.getMenuTypes()[index]
        }

        inner class HelpItemViewHolder(
            itemView: View,
        ) : RecyclerView.ViewHolder(itemView) {
            val titleView: TextView = itemView.findViewById(ViewIdResources.list_item_title)
            var bottomMargin: Int = 0

            init {
                // Registered once per holder, but the position is looked up when the click
                // happens, so a recycled holder reports the item it currently shows.
                itemView.setOnClickListener {
                    dispatchItemClick(it)
                }
            }

            private fun dispatchItemClick(it: View) {
                listener?.onMenuItemSelected(menu = getMenuItem(bindingAdapterPosition))
            }
        }
    }
}
