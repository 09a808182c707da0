/*
 * Shows why the device has no usable network and leaves for the main tab as soon as it is
 * connected. updateErrorState checks connection state in a fixed order, sends an analytics event
 * for the first failing condition and tells the view model which error to show. It runs once in
 * onCreate and again from a network callback registered there and removed in onDestroy. onResume
 * restyles the window for the main screen.
 */
package com.samsung.android.app.spage.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.p;
import androidx.fragment.app.u;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.NetworkState;
import com.samsung.android.app.spage.common.ScreenType;
import com.samsung.android.app.spage.common.WindowStyler;
import com.samsung.android.app.spage.common.analytics.AnalyticsTracker;
import com.samsung.android.app.spage.common.analytics.ErrorPage;
import com.samsung.android.app.spage.common.analytics.ErrorReason;
import com.samsung.android.app.spage.databinding.NetworkErrorBinding;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.Logger;
import com.samsung.android.app.spage.ui.base.BaseFragment;
import com.samsung.android.app.spage.ui.common.error.NetworkErrorViewModel;
import com.samsung.android.app.spage.log.LogFormatter;
import com.samsung.android.app.spage.util.NavigationHelper;

import e.e_2;
import kotlin.jvm.internal.Intrinsics;
import e.e0.d.v;

import java.util.HashMap;

public final class NetworkErrorFragment extends BaseFragment {
    private NetworkErrorBinding binding;
    /**
     * Created once per fragment; its onAvailable re-runs the state check so the page updates or
     * leaves when a network appears.
     */
    private final ConnectivityManager.NetworkCallback networkCallback;
    private final e_2 viewModel$delegate;
    private HashMap viewCache;

    public NetworkErrorFragment() {
        FragmentProvider fragmentProvider = new FragmentProvider(this);
        // The view model's store comes from this fragment itself, through FragmentProvider and
        // ViewModelStoreProvider.
        this.viewModel$delegate = u.a(this, v.b(NetworkErrorViewModel.class), new ViewModelStoreProvider(fragmentProvider), null);
        this.networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                Intrinsics.checkNotNullParameter(network, "network");
                super.onAvailable(network);
                NetworkErrorFragment.retryFromCallback(NetworkErrorFragment.this);
            }
        };
    }

    /**
     * Static entry used by the anonymous callback to reach the private updateErrorState.
     */
    public static final void retryFromCallback(NetworkErrorFragment fragment) {
        fragment.updateErrorState();
    }

    private final void updateErrorState() {
        // Order matters: connected wins, then airplane mode, then mobile data off, then roaming
        // not allowed, and anything else is a generic no-network error. For example, airplane mode
        // on with mobile data also off reports only the flight-mode error.
        if (NetworkState.Companion.isConnected()) {
            NavigationHelper.navigate(androidx.navigation.fragment.a.a(this), R.id.network_error_fragment, R.id.action_network_error_fragment_to_main_tab_fragment_dest, null, 4, null);
        } else if (NetworkState.Companion.isAirplaneModeOn()) {
            // Each error branch sends its analytics event before updating the view model, so every
            // displayed error is also reported once per check.
            AnalyticsTracker.Companion.sendEvent(ErrorPage.ERROR_PAGE, ErrorReason.ERROR_FLIGHT_MODE);
            getViewModel().showFlightModeError();
        } else if (!NetworkState.Companion.isMobileDataOn()) {
            AnalyticsTracker.Companion.sendEvent(ErrorPage.ERROR_PAGE, ErrorReason.ERROR_MOBILE_OFF);
            getViewModel().showMobileDataOffError();
        } else if (!NetworkState.Companion.isRoamingAllowed()) {
            AnalyticsTracker.Companion.sendEvent(ErrorPage.ERROR_PAGE, ErrorReason.ERROR_ROAMING_OFF);
            getViewModel().showRoamingOffError();
        } else {
            AnalyticsTracker.Companion.sendEvent(ErrorPage.ERROR_PAGE, ErrorReason.ERROR_NO_NETWORK);
            getViewModel().showNoNetworkError();
        }
    }

    private final void updateWindowStyle() {
        Activity activity = getActivity();
        // A detached fragment has no activity, and then nothing is styled.
        if (activity != null) {
            Intrinsics.checkNotNullExpressionValue(activity, "this");
            WindowStyler.applyStyle(activity, ScreenType.MainScreen);
            NetworkErrorBinding networkErrorBinding = this.binding;
            // binding is set in onCreateView, which runs before onResume, so this branch is the
            // expected one; otherwise an UninitializedPropertyAccessException is thrown.
            if (networkErrorBinding != null) {
                networkErrorBinding.c().semSetDisplayCutoutBackgroundColor(activity.getColor(R.color.main_bg_color));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        Logger logger = getLogger();
        boolean alwaysLog = logger.isAlwaysLog();
        if (LogConfig.isDebugMode() || logger.getLogLevel() <= 4 || alwaysLog) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onConfigurationChanged", 0));
        }
        // detach and re-attach to rebuild the view for the new configuration
        p transaction = getParentFragmentManager().i();
        transaction.y(false);
        transaction.n(this);
        transaction.i(this);
        transaction.j();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked once here so the page reflects the current state before the callback below
        // reports any change.
        updateErrorState();
        // Registered in onCreate and removed in onDestroy, so it lives as long as the fragment,
        // across view rebuilds.
        NetworkState.Companion.registerCallback(this.networkCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        NetworkErrorBinding inflated = NetworkErrorBinding.inflate(inflater);
        Intrinsics.checkNotNullExpressionValue(inflated, "it");
        // Stored before use so later accessors and updateWindowStyle find it set.
        this.binding = inflated;
        if (inflated != null) {
            // Hands the binding the same view model that updateErrorState updates.
            inflated.setViewModel(getViewModel());
            NetworkErrorBinding current = this.binding;
            if (current != null) {
                current.M(getViewLifecycleOwner());
                Intrinsics.checkNotNullExpressionValue(inflated, "FragmentNetworkErrorBind\u2026 viewLifecycleOwner\n    }");
                return inflated.c();
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the callback would keep calling into
        // a destroyed fragment.
        NetworkState.Companion.unregisterCallback(this.networkCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Styling runs on each resume, after the view exists, so the cutout background color is
        // applied to a bound view.
        updateWindowStyle();
    }

    private final NetworkErrorViewModel getViewModel() {
        return (NetworkErrorViewModel) this.viewModel$delegate.getValue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties viewCache if one exists; a null map is left as is.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
