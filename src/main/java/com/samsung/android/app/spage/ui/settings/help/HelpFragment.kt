/*
 * Shows a help screen: a toolbar set up as the activity's action bar, and a list of question types
 * that open a help link when tapped. onCreateView inflates the binding, then onViewCreated calls
 * setupUi, which reads that binding, so this order must hold. HelpAdapter gets its rows from a
 * HelpContract and reports taps to the fragment through onQuestionTypeSelected. That method maps
 * the question type to a HelpLinkBuilder category, builds the URL and opens it.
 */
package com.samsung.android.app.spage.ui.settings.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.ext.openUrl
import com.samsung.android.app.spage.databinding.HelpLayoutBinding
import com.samsung.android.app.spage.ui.base.BaseFragment
import com.samsung.android.app.spage.ui.common.widget.AdapterWidgets

class HelpFragment : BaseFragment(), HelpContract.OnHelpItemClickListener {
    /**
     * Rows follow contract.questionTypes in order. A null contract or a null list gives zero rows.
     */
    private class HelpAdapter(
        private val contract: HelpContract?,
        private val listener: HelpContract.OnHelpItemClickListener?
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        inner class QuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleView: TextView = view.findViewById(R.id.list_item_title)

            init {
                view.setOnClickListener {
                    // Reads the row's position at click time, so the lookup uses the row's current
                    // slot. A null result is dropped by onQuestionTypeSelected.
                    listener?.onQuestionTypeSelected(getItemAt(adapterPosition))
                }
            }

            fun applyBottomPadding(bottomPadding: Int) {
            }
        }

        /**
         * Indexes straight into questionTypes and returns null when either the contract or the
         * list is null.
         */
        fun getItemAt(position: Int): HelpContract.HelpQuestionType? = contract?.questionTypes?.get(position)

        /**
         * For example, three question types give 3 rows, and a null contract gives 0.
         */
        override fun getItemCount() = contract?.questionTypes?.size?.takeUnless { it <= 0 } ?: 0

        override fun getItemViewType(position: Int): Int {
            // Returns 1 only when the position equals the list size. Every other position returns
            // 0.
            return if (contract?.questionTypes?.let { position == it.size } == true) {
                1
            } else {
                0
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only type-0 rows get a title.
            if (getItemViewType(position) != 0) {
                return
            }

            val type = getItemAt(position)
            val viewContract = contract ?: return
            (holder as QuestionViewHolder).apply {
                titleView.text = viewContract.titleFor(type)
                // With three types this matches position 2, the last row.
                if (position == viewContract.questionTypes.size - 1) {
                    applyBottomPadding(12)
                }
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.view_help_list_item, viewGroup, false)
            return QuestionViewHolder(view)
        }
    }

    /**
     * Set in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: HelpLayoutBinding

    fun setupUi() {
        binding.btHelpListToolbar.let {
            // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
            val activity = activity as AppCompatActivity
            activity.setSupportActionBar(it)
            it.setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
        }

        val activity = activity as AppCompatActivity
        // supportActionBar is only configured here, after setSupportActionBar has installed the
        // toolbar.
        activity.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = this@HelpFragment.getString(R.string.help_contact_us)
        }
        // The same string is also set on the collapsing toolbar.
        binding.collapsingToolbar.title = this@HelpFragment.getString(R.string.help_contact_us)

        val recyclerView = binding.helpListView
        // Each setup builds a new contract and passes this fragment as the click listener.
        AdapterWidgets.ListAdapterHelper.setup(
            recyclerView = recyclerView,
            adapter = HelpAdapter(HelpContractProvider.create(), this),
            applicationContext = recyclerView.context?.applicationContext
        )
    }

    override fun onQuestionTypeSelected(questionType: HelpContract.HelpQuestionType?) {
        questionType ?: return

        // For example, FAQ maps to Faq. Any other type returns without opening anything.
        val category = when (questionType) {
            HelpContract.HelpQuestionType.MY_QUESTIONS -> {
                HelpLinkBuilder.HelpQuestionCategory.MyQuestion
            }

            HelpContract.HelpQuestionType.FAQ -> {
                HelpLinkBuilder.HelpQuestionCategory.Faq
            }

            HelpContract.HelpQuestionType.ASK_QUESTIONS -> {
                HelpLinkBuilder.HelpQuestionCategory.ContactUs
            }

            else -> return
        }
        val url = HelpLinkBuilder().build(context, category)
        // context is null once the fragment is detached, and then nothing is opened.
        val context = context ?: return
        context.openUrl(url)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HelpLayoutBinding.inflate(inflater).apply {
            // Ties the binding to the view's lifecycle rather than the fragment's.
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
