/*
 * Settings screen that explains leaving the service and drives the withdrawal flow. The leave
 * button opens LeaveServiceDialog, whose confirmation calls withdraw on the activity-scoped
 * LeaveServiceViewModel that this fragment binds and observes. When state is saved, the progress
 * bar's visibility is stored. After recreation, a request that was in flight is sent again unless
 * the view model still reports loading. Each result is consumed once: success resets app data
 * through LeaveServiceManager, and failure restores the message and shows LeaveServiceErrorDialog
 * with the code.
 */
package com.samsung.android.app.spage.news.ui.setting.view.leave

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.ktx.primitives.withRtlMark
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.SingleUseHolder
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.databinding.FragmentLeaveServiceBinding
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.context.getUniqueId
import com.samsung.android.app.spage.news.common.leave.LeaveServiceManager
import com.samsung.android.app.spage.news.common.leave.LeaveServiceResult
import com.samsung.android.app.spage.news.common.systemui.SystemUiScreen
import com.samsung.android.app.spage.news.ui.setting.view.common.BaseSettingFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class LeaveServiceFragment : BaseSettingFragment() {
    /**
     * DataBinding object of this layout.
     */
    private lateinit var dataBinding: FragmentLeaveServiceBinding

    private var leaving: Boolean = false

    private val viewModel by activityViewModel<LeaveServiceViewModel>()

    override val analyticsScreen: AnalyticsScreen3
        get() = AnalyticsScreen3.LEAVE_SERVICE
    override var screen: SystemUiScreen = SystemUiScreen.SettingScreen

    /**
     * In right-to-left layouts the string gets withRtlMark; elsewhere it is used as is. The same
     * value fills the toolbar and the view model's message.
     */
    override val title: String
        get() = if (DeviceUtil.isRtl(resources.configuration)) {
            resources.getString(SpageStringIds.settings_leave_service).withRtlMark()
        } else {
            resources.getString(SpageStringIds.settings_leave_service)
        }

    override val isRoundedCornersEnabled: Boolean
        get() = leaving

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        dataBinding = FragmentLeaveServiceBinding.inflate(inflater)
        dataBinding.viewModel = viewModel
        // Without a lifecycle owner, LiveData used in the binding's layout expressions would not
        // update the views.
        dataBinding.lifecycleOwner = viewLifecycleOwner
        return dataBinding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The progress bar's visibility is the saved marker for a request in flight; onViewCreated
        // reads this key to decide whether to resend.
        outState.putBoolean(LEAVE_SERVICE_STATE, dataBinding.progressBar.visibility == View.VISIBLE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataBinding.collapsingToolbar.title = title
        // This seeds the message; withdraw clears it to an empty string, and a failed result sets
        // it back.
        viewModel.setMessage(title)
        dataBinding.button.setOnClickListener {
            onLeaveClicked(it)
        }

        // Only non-null when restoring. A request that was in flight is sent again after
        // recreation, unless the shared view model still runs it.
        if (savedInstanceState != null) {
            val isLoading = savedInstanceState.getBoolean(LEAVE_SERVICE_STATE)
            // Saved true with loading false, as when the view model was recreated along with the
            // activity, resends the request. Saved true with loading true, as when the same view
            // model survived, skips it so no duplicate request goes out.
            if (isLoading && viewModel.loading.value != true) {
                requestLeaveService()
            }
        }

        setDescription()

        // LiveData hands its latest value to each new observer, such as after the view is
        // recreated; when the holder's take() returns null, handling is skipped.
        viewModel.result.observe(viewLifecycleOwner) { holder ->
            handleLeaveResult(holder)
        }
    }

    private fun handleLeaveResult(holder: SingleUseHolder<LeaveServiceResult>) {
        holder.take()?.let {
            logger.i { "leave service request result $it" }

            if (it is LeaveServiceResult.Success) {
                // Success is the only case that resets app data; every other result goes to the
                // error path.
                LeaveServiceManager.resetAppData(requireContext())
            } else {
                viewModel.setMessage(title)
                // The child fragment manager ties the error dialog to this fragment; the code may
                // be null, and then no code is shown.
                LeaveServiceErrorDialog.show(
                    childFragmentManager,
                    it.code,
                )
            }
        }
    }

    private fun setDescription() {
        dataBinding.titleView.text = getString(SpageStringIds.settings_leave_service_description)
    }

    private fun onLeaveClicked(view: View) {
        SaLogger.sendEvent(AnalyticsScreen3.LEAVE_SERVICE, SaEvent.SETTINGS_LEAVE_DETAIL_LEAVE)

        // This only opens the confirmation; the request starts from the dialog's positive button.
        LeaveServiceDialog.show(childFragmentManager)
    }

    /**
     * Same withdraw call as the dialog's positive button but without the analytics event; it is
     * used only when resending after recreation.
     */
    private fun requestLeaveService() {
        logger.i { "leaveService" }

        val deviceId = AppContextHolder.appContext.getUniqueId()
        viewModel.withdraw(deviceId)
    }

    companion object {
        private const val LEAVE_SERVICE_STATE = "LEAVE_SERVICE_STATE"
    }
}
