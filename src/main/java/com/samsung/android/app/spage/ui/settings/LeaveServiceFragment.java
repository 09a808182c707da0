/*
 * Settings screen that lets the user leave the service. It shows a title and a description that
 * name the app, and a button that asks the view model to leave. The view model is bound into the
 * inflated layout, and its result event decides the outcome: success hands off to
 * LeaveServiceHelper, while failure restores the title and shows a toast. Whether the progress bar
 * was visible is saved with the instance state, so a fragment recreated during a request sends the
 * leave request again.
 */
package com.samsung.android.app.spage.ui.settings;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.samsung.android.app.spage.analytics.Analytics;
import com.samsung.android.app.spage.analytics.AnalyticsScreen;
import com.samsung.android.app.spage.analytics.LogEvent;
import com.samsung.android.app.spage.common.LocaleUtils;
import com.samsung.android.app.spage.common.ResourceUtil;
import com.samsung.android.app.spage.databinding.FragmentLeaveServiceBinding;
import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.LogFormatter;
import com.samsung.android.app.spage.ui.settings.base.BaseSettingsFragment;
import com.samsung.android.app.spage.ui.settings.viewmodel.LeaveServiceViewModel;
import com.samsung.android.app.spage.util.AgeRatingResources;
import com.samsung.android.app.spage.util.Event;
import com.samsung.android.app.spage.util.LeaveServiceHelper;
import com.samsung.android.app.spage.util.RtlUtil;
import com.samsung.android.app.spage.util.ScreenType;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import java.util.Arrays;
import java.util.HashMap;

public final class LeaveServiceFragment extends BaseSettingsFragment {
    /**
     * Set in onCreateView; onViewCreated and onSaveInstanceState read it directly, so they depend
     * on the view having been created first.
     */
    private FragmentLeaveServiceBinding dataBinding;
    /**
     * Created through the Fragment view-model helper, so the first getViewModel call creates or
     * fetches the instance from this fragment's own ViewModelStore, which outlives configuration
     * changes.
     */
    private final Lazy viewModel;
    private boolean leaving;
    private HashMap viewCache;

    public LeaveServiceFragment() {
        // Supplies the store owner; returning this fragment scopes the view model to the fragment
        // instead of the activity.
        final Function0<Fragment> ownerProducer = new Function0<Fragment>() {
            @Override
            public final Fragment invoke() {
                return LeaveServiceFragment.this;
            }
        };
        // View model scoped to this fragment's own ViewModelStore
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(LeaveServiceViewModel.class),
                new Function0<ViewModelStore>() {
                    @Override
                    public final ViewModelStore invoke() {
                        return ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
                    }
                }, null);
    }

    /**
     * Logs at info level when debug logging is on, the logger level is 4 or lower, or logging is
     * forced, then starts the request; the outcome comes back later through the view model's
     * result event, observed in onViewCreated.
     */
    private final void leaveService() {
        AppLogger logger = this.getLogger();
        boolean isResettable = logger.isForced();
        if (LogConfig.isDebug() || logger.getLevel() <= 4 || isResettable) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("leaveService", 0));
        }

        this.getViewModel().leave();
    }

    @Override
    public int getBackgroundColorRes() {
        return com.samsung.android.app.spage.R.color.basics_window_background;
    }

    @Override
    public AnalyticsScreen getFeature() {
        return AnalyticsScreen.LEAVE_SERVICE;
    }

    @Override
    public String getTitle() {
        String title;
        // In right-to-left locales the formatted title is wrapped with RTL markers; otherwise the
        // same string, formatted with the app-name resource, is returned unchanged.
        if (LocaleUtils.isRtl()) {
            title = RtlUtil.RtlMarker.mark(ResourceUtil.getString(getResources(), com.samsung.android.app.spage.R.string.settings_leave_service,
                    AgeRatingResources.AppNameHolder.getAppNameRes()));
        } else {
            title = ResourceUtil.getString(getResources(), com.samsung.android.app.spage.R.string.settings_leave_service,
                    AgeRatingResources.AppNameHolder.getAppNameRes());
        }

        return title;
    }

    @Override
    public ScreenType getScreen() {
        return ScreenType.SettingScreen;
    }

    @Override
    public boolean isLeaving() {
        return this.leaving;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without the container, so the root has no parent yet; binding the view model
        // and the view lifecycle owner lets layout expressions follow LiveData only while the view
        // exists.
        FragmentLeaveServiceBinding binding = FragmentLeaveServiceBinding.inflate(inflater);
        this.dataBinding = binding;
        binding.setViewModel(this.getViewModel());
        this.dataBinding.setLifecycleOwner(this.getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FragmentLeaveServiceBinding dataBinding = this.dataBinding;
        View progressbar = dataBinding.progressbar;
        // Visibility 0 is View.VISIBLE; a visible progress bar means a leave request was in
        // flight, and onViewCreated uses this flag to resend the request after recreation.
        outState.putBoolean("LEAVE_SERVICE_STATE", progressbar.getVisibility() == 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentLeaveServiceBinding dataBinding = this.dataBinding;
        dataBinding.toolbar.setTitle((CharSequence) this.getTitle());
        final LeaveServiceViewModel leaveServiceViewModel = this.getViewModel();
        Resources resources = this.getResources();
        String format = resources.getString(com.samsung.android.app.spage.R.string.settings_leave_service_description);
        // The description format takes two arguments, and both receive the same app name string.
        String description = String.format(format, Arrays.copyOf(new Object[]{resources.getString(AgeRatingResources.AppNameHolder.getAppNameRes()), resources.getString(AgeRatingResources.AppNameHolder.getAppNameRes())}, 2));
        leaveServiceViewModel.setDescription(description);
        // The view model keeps the title as well, so the failure path below can reset it to the
        // same value.
        this.getViewModel().setTitle(this.getTitle());

        dataBinding.leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Analytics.AnalyticsLogger.logEvent(AnalyticsScreen.LEAVE_SERVICE, LogEvent.LEAVE_SERVICE_BUTTON);
                LeaveServiceFragment.onLeaveButtonClick(LeaveServiceFragment.this);
            }
        });
        boolean isResettable;
        // With no saved state, as on first creation, no request is resent.
        if (savedInstanceState != null) {
            isResettable = savedInstanceState.getBoolean("LEAVE_SERVICE_STATE");
        } else {
            isResettable = false;
        }

        if (isResettable) {
            this.leaveService();
        }

        // Observed with the view lifecycle owner, so the observer is removed when the view is
        // destroyed and does not pile up each time the view is recreated.
        this.getViewModel().getResult().observe(this.getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object content) {
                // Null content is ignored; only true or false drive the handling below.
                Boolean result = (Boolean) ((Event) content).getContent();
                if (result != null) {
                    AppLogger logger = LeaveServiceFragment.this.getLogger();
                    boolean forced = logger.isForced();
                    if (LogConfig.isDebug() || logger.getLevel() <= 4 || forced) {
                        Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("leave service request result " + result, 0));
                    }

                    // Success passes the post-leave steps to LeaveServiceHelper with the required
                    // context; failure puts the title back and shows a short toast (duration 0 is
                    // Toast.LENGTH_SHORT).
                    if (result) {
                        LeaveServiceHelper helper = LeaveServiceHelper.INSTANCE;
                        Context context = LeaveServiceFragment.this.requireContext();
                        helper.onServiceLeft(context);
                    } else {
                        LeaveServiceFragment.viewModelOf(LeaveServiceFragment.this).setTitle(LeaveServiceFragment.this.getTitle());
                        Toast.makeText(LeaveServiceFragment.this.getContext(),
                                LeaveServiceFragment.this.getResources().getString(com.samsung.android.app.spage.R.string.settings_leave_service_fail_message),
                                0).show();
                    }
                }

            }
        });
    }

    private final LeaveServiceViewModel getViewModel() {
        return (LeaveServiceViewModel) this.viewModel.getValue();
    }

    @Override
    public void clearViewCache() {
        HashMap map = this.viewCache;
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Static bridge that lets the click listener reach the private leaveService.
     */
    public static final void onLeaveButtonClick(LeaveServiceFragment leaveServiceFragment) {
        leaveServiceFragment.leaveService();
    }

    /**
     * Static bridge that lets the result observer reach the private getViewModel.
     */
    public static final LeaveServiceViewModel viewModelOf(LeaveServiceFragment leaveServiceFragment) {
        return leaveServiceFragment.getViewModel();
    }
}
