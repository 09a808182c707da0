/*
 * Shows the news error screen and returns to the news screen as soon as a network becomes
 * available. On creation it reports a server error to analytics with the error code taken from its
 * arguments. A connectivity callback is registered while the fragment is resumed and unregistered
 * on pause. The callback keeps a connected flag, so consecutive availability reports trigger one
 * navigation until a loss or unavailability report clears the flag.
 */
package com.samsung.android.app.spage.ui.news;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.analytics.Analytics;
import com.samsung.android.app.spage.analytics.AnalyticsCategory;
import com.samsung.android.app.spage.analytics.AnalyticsParam;
import com.samsung.android.app.spage.analytics.AnalyticsParamKey;
import com.samsung.android.app.spage.analytics.AnalyticsScreen;
import com.samsung.android.app.spage.analytics.LogEvent;
import com.samsung.android.app.spage.databinding.FragmentNewsErrorBinding;
import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.LogFormatter;
import com.samsung.android.app.spage.ui.base.BaseFragment;
import com.samsung.android.app.spage.ui.news.provider.NewsViewModelProvider;
import com.samsung.android.app.spage.ui.news.viewmodel.NewsViewModel;
import com.samsung.android.app.spage.util.NetworkMonitor;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

public final class NewsErrorFragment extends BaseFragment {
    private FragmentNewsErrorBinding binding;
    private HashMap viewCache;
    /**
     * Created once in the constructor and reused for every register and unregister, so the
     * instance removed is the same one that was added.
     */
    private final ConnectivityManager.NetworkCallback networkCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger logger = getLogger();
        boolean forceLog = logger.isForceLog();
        String tag;
        if (LogConfig.isDebug() || logger.getLevel() <= Log.INFO || forceLog) {
            tag = logger.getTag();
            Log.i(tag, logger.getPrefix() + LogFormatter.format("onCreate", 0));
        }

        // When there are no arguments, no analytics event is sent at all.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            Analytics.INSTANCE.sendEventWithParams(AnalyticsScreen.ERROR_PAGE,
                    LogEvent.ERROR_SERVER,
                    new AnalyticsParam(AnalyticsParamKey.DETAIL,
                            AnalyticsCategory.NEWS.getValue()),
                    new AnalyticsParam(AnalyticsParamKey.TEXT,
                            arguments.getInt(
                            this.getResources().getString(R.string.news_error_code),
                            -1)));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated without a parent; the root view is returned for the fragment to attach.
        FragmentNewsErrorBinding inflated = FragmentNewsErrorBinding.inflate(inflater);
        Intrinsics.checkNotNullExpressionValue(inflated, "it");
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataBinding");
            throw null;
        }
        // Binding to the view lifecycle keeps layout observers from outliving the view.
        inflated.setLifecycleOwner(this.getViewLifecycleOwner());
        Intrinsics.checkNotNullExpressionValue(inflated, "FragmentNewsErrorBinding\u2026 viewLifecycleOwner\n    }");
        View root = inflated.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "FragmentNewsErrorBinding\u2026LifecycleOwner\n    }.root");
        return root;
    }

    @Override
    public void onPause() {
        // Unregistered before the base pause so availability reports stop arriving once the screen
        // leaves the foreground; this pairs with the registration in onResume.
        NetworkMonitor.Companion.unregisterCallback(this.networkCallback);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume, so the callback's connected flag, set once at construction,
        // carries over between pause and resume.
        NetworkMonitor.Companion.registerCallback(this.networkCallback);
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public NewsErrorFragment() {
        // Produces the shared news view model from the host activity; requireActivity throws if
        // the fragment is not attached when this is invoked.
        final class NewsViewModelProducer extends Lambda<NewsViewModel>
                implements Function0<NewsViewModel> {
            @Override
            public final NewsViewModel invoke() {
                FragmentActivity activity = NewsErrorFragment.this.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                return NewsViewModelProvider.get(activity);
            }

            NewsViewModelProducer() {
                super(0);
            }
        }
        LazyKt.lazy(new NewsViewModelProducer());
        this.networkCallback = new ConnectivityManager.NetworkCallback() {
            // Starts from the current connectivity so an already connected state does not navigate again.
            private boolean connected = NetworkMonitor.Companion.isConnected();

            @Override
            public void onAvailable(Network network) {
                Intrinsics.checkNotNullParameter(network, "network");
                super.onAvailable(network);

                // findNavController throws when the fragment is not inside a navigation host, and
                // navigate throws when the action does not apply to the current destination; both
                // are caught and logged as errors, so the callback returns normally.
                try {
                    // Reports that arrive while already marked connected are ignored, so several
                    // networks coming up navigate only once until onLost or onUnavailable clears the flag.
                    if (this.connected) {
                        return;
                    }

                    // The flag is set before navigating, so a failed navigation still leaves it
                    // true, and later availability reports are ignored until a loss or
                    // unavailability clears it.
                    this.connected = true;
                    NavController controller = NavHostFragment.findNavController(NewsErrorFragment.this);
                    AppLogger logger = NewsErrorFragment.this.getLogger();
                    boolean forceLog = logger.isForceLog();
                    if (LogConfig.isDebug() || logger.getLevel() <= Log.INFO || forceLog) {
                        Log.i(logger.getTag(),
                                logger.getPrefix() + LogFormatter
                                .format("network change callback onAvailable", 0));
                    }

                    // Follows the action from the error screen to the news screen.
                    controller.navigate(R.id.action_error_screen_to_news_screen);
                } catch (Exception e) {
                    AppLogger logger = NewsErrorFragment.this.getLogger();
                    Log.e(logger.getTag(), logger.getPrefix() + LogFormatter
                            .format("network change callback onAvailable error " + e, 0));
                }

            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                // This callback and onLost clear the flag, so a later network navigates again.
                this.connected = false;
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                // A loss of any one network clears the flag, even if another network is still up,
                // so the next onAvailable navigates.
                this.connected = false;
            }
        };
    }
}
