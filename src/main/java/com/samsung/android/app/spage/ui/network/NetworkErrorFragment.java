/*
 * Shows a network error screen and leaves it for the main tab once connectivity comes back. The
 * shared NetworkErrorManager singleton reports state through one listener that is added in
 * onViewCreated and removed in onDestroyView. Error reports send analytics events and are pushed
 * into a NetworkErrorViewModel bound to the layout, while a recovery report navigates away. The
 * view model is created lazily and scoped to this fragment's own ViewModelStore through
 * FragmentProvider and ViewModelStoreProvider. On a configuration change the fragment detaches and
 * reattaches itself so its view is rebuilt.
 */
package com.samsung.android.app.spage.ui.network;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SemViewKt;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.navigation.fragment.NavHostFragment;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.analytics.Analytics;
import com.samsung.android.app.spage.analytics.AnalyticsScreen;
import com.samsung.android.app.spage.analytics.LogEvent;
import com.samsung.android.app.spage.common.network.ErrorType;
import com.samsung.android.app.spage.common.network.NetworkErrorManager;
import com.samsung.android.app.spage.common.network.NetworkStateListener;
import com.samsung.android.app.spage.databinding.FragmentNetworkErrorBinding;
import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.LogFormatter;
import com.samsung.android.app.spage.navigation.NavigationHelper;
import com.samsung.android.app.spage.ui.base.BaseFragment;
import com.samsung.android.app.spage.ui.common.viewmodel.NetworkErrorViewModel;
import com.samsung.android.app.spage.util.ScreenStyler;
import com.samsung.android.app.spage.util.ScreenType;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

import java.util.HashMap;

public final class NetworkErrorFragment extends BaseFragment {
    /**
     * Assigned in onCreateView; updateDisplayCutout throws if it runs while this is still unset.
     */
    private FragmentNetworkErrorBinding binding;
    private final Lazy viewModel;
    private HashMap viewCache;
    private final NetworkStateListener networkListener;
    /**
     * The app-wide NetworkErrorManager instance, shared with every other listener registered on
     * it.
     */
    private final NetworkErrorManager networkMonitor;

    /**
     * These two static bridges let the anonymous listener built in the constructor reach the
     * private view model getter and the private navigation method.
     */
    public static final NetworkErrorViewModel viewModelOf(NetworkErrorFragment fragment) {
        return fragment.getViewModel();
    }

    public static final void goToMainScreen(NetworkErrorFragment fragment) {
        fragment.navigateToMainTab();
    }

    private final NetworkErrorViewModel getViewModel() {
        return (NetworkErrorViewModel) this.viewModel.getValue();
    }

    private final void navigateToMainTab() {
        AppLogger logger = getLogger();
        boolean forceLog = logger.isForceLog();
        String tag;
        // The message is written when debug logging is on, when the logger's level is INFO or
        // lower (Log.INFO is 4, so DEBUG 3 and VERBOSE 2 also pass), or when the logger forces
        // output.
        if (LogConfig.isDebug() || logger.getLevel() <= Log.INFO || forceLog) {
            tag = logger.getTag();
            Log.i(tag, logger.getPrefix() + LogFormatter.format("moveToMainScreen", 0));
        }

        // Passes the error screen's destination id together with the action to the main tab, and
        // null for the navigation arguments.
        NavigationHelper.navigate(NavHostFragment.findNavController(this),
                R.id.network_error_fragment,
                R.id.action_network_error_fragment_to_main_tab_fragment_dest,
                null);
    }

    /**
     * Applies the main-screen styling to the host activity and paints the display cutout area with
     * the main background colour; it does nothing when the fragment has no activity.
     */
    private final void updateDisplayCutout() {
        Activity activity = this.getActivity();
        if (activity != null) {
            Intrinsics.checkNotNullExpressionValue(activity, "this");
            ScreenStyler.apply(activity, ScreenType.MainScreen);
            ViewDataBinding dataBinding = this.binding;
            if (dataBinding != null) {
                SemViewKt.semSetDisplayCutoutBackgroundColor(dataBinding.getRoot(), activity.getColor(R.color.main_bg_color));
            } else {
                // Reached only when binding was never set, that is when this runs before
                // onCreateView.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        AppLogger logger = getLogger();
        boolean forceLog = logger.isForceLog();
        String tag;
        if (LogConfig.isDebug() || logger.getLevel() <= Log.INFO || forceLog) {
            tag = logger.getTag();
            Log.i(tag, logger.getPrefix() + LogFormatter.format("onConfigurationChanged", 0));
        }

        // Detaching and reattaching in one transaction destroys and recreates the view, so
        // onDestroyView removes the network listener, onCreateView reinflates the layout with
        // resources for the new configuration, and onViewCreated adds the listener again.
        FragmentTransaction transaction = this.getParentFragmentManager().beginTransaction();
        // With reordering disabled, the detach is carried out before the attach, exactly in the
        // order queued.
        transaction.setReorderingAllowed(false);
        transaction.detach(this);
        transaction.attach(this);
        transaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        FragmentNetworkErrorBinding inflated = FragmentNetworkErrorBinding.inflate(inflater);
        Intrinsics.checkNotNullExpressionValue(inflated, "it");
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        } else {
            // Binding the view model lets the layout read the error state that updateError sets.
            inflated.setViewModel(this.getViewModel());
            ViewDataBinding dataBinding = this.binding;
            if (dataBinding != null) {
                // Tying the binding to the view lifecycle stops observed data from updating the
                // layout once the view is destroyed.
                dataBinding.setLifecycleOwner(this.getViewLifecycleOwner());
                Intrinsics.checkNotNullExpressionValue(inflated, "FragmentNetworkErrorBind\u2026 viewLifecycleOwner\n    }");
                View root = inflated.getRoot();
                Intrinsics.checkNotNullExpressionValue(root, "FragmentNetworkErrorBind\u2026LifecycleOwner\n    }.root");
                return root;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Removed before the view is torn down so later reports from the shared manager no longer
        // navigate or update this fragment; this pairs with addListener in onViewCreated.
        this.networkMonitor.removeListener(this.networkListener);
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the current network state on every resume, after onViewCreated has registered
        // the listener, so a report triggered here can reach this fragment.
        this.networkMonitor.dispatchNetworkState();
        this.updateDisplayCutout();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.networkMonitor.addListener(this.networkListener);
    }

    public NetworkErrorFragment() {
        FragmentProvider fragmentProvider = new FragmentProvider(this);

        // The store producer chain resolves to this fragment, so the view model lives with this
        // fragment rather than with the activity; the null producers leave the library defaults in
        // place.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(NetworkErrorViewModel.class),
                new ViewModelStoreProvider(fragmentProvider), null, null);
        this.networkMonitor = NetworkErrorManager.INSTANCE;
        // Each callback acts on this fragment instance: a recovery navigates to the main tab and
        // any error updates the view model.
        this.networkListener = new NetworkStateListener() {
            @Override
            public void onNetworkRecovered() {
                AppLogger logger = NetworkErrorFragment.this.getLogger();
                boolean forceLog = logger.isForceLog();
                String tag;
                if (LogConfig.isDebug() || logger.getLevel() <= Log.INFO || forceLog) {
                    tag = logger.getTag();
                    Log.i(tag, logger.getPrefix() + LogFormatter.format("onNetworkRecovered", 0));
                }

                NetworkErrorFragment.goToMainScreen(NetworkErrorFragment.this);
            }

            @Override
            public void onNetworkError(ErrorType networkErrorConstants) {
                Intrinsics.checkNotNullParameter(networkErrorConstants, "networkErrorConstants");
                AppLogger logger;
                boolean forceLog;
                // Three error types record an analytics event on the error page, NO_NETWORK only
                // logs, and any other type falls through to the empty default.
                switch (networkErrorConstants) {
                    case FLIGHT_MODE:
                        Analytics.INSTANCE.sendEvent(AnalyticsScreen.ERROR_PAGE, LogEvent.ERROR_FLIGHT_MODE);
                        break;
                    case MOBILE_DATA_OFF:
                        Analytics.INSTANCE.sendEvent(AnalyticsScreen.ERROR_PAGE, LogEvent.ERROR_MOBILE_OFF);
                        break;
                    case DATA_ROAMING_OFF:
                        Analytics.INSTANCE.sendEvent(AnalyticsScreen.ERROR_PAGE, LogEvent.ERROR_ROAMING_OFF);
                        break;
                    case NO_NETWORK:
                        logger = NetworkErrorFragment.this.getLogger();
                        forceLog = logger.isForceLog();
                        if (LogConfig.isDebug() || logger.getLevel() <= Log.INFO || forceLog) {
                            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("no network", 0));
                        }
                        break;
                    default:
                }

                // Runs after the switch for every error type, including those without a case, so
                // the layout reflects the latest reported error.
                NetworkErrorFragment.viewModelOf(NetworkErrorFragment.this).updateError(networkErrorConstants);
            }
        };
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
