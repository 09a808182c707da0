/*
 * Shows an error page whose text names the app, and records an analytics error-page event when the
 * fragment is created. The view is inflated through data binding in onCreateView, filled in
 * onViewCreated and styled with the main screen style on every onResume. A configuration change
 * detaches and reattaches the fragment, so its view is rebuilt with resources for the new
 * configuration.
 */
package com.samsung.android.app.spage.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SemViewKt;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.analytics.Analytics;
import com.samsung.android.app.spage.analytics.AnalyticsScreen;
import com.samsung.android.app.spage.analytics.LogEvent;
import com.samsung.android.app.spage.databinding.FragmentServiceErrorBinding;
import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.LogFormatter;
import com.samsung.android.app.spage.ui.base.BaseFragment;
import com.samsung.android.app.spage.util.ScreenStyler;
import com.samsung.android.app.spage.util.ScreenType;
import com.samsung.android.app.spage.util.SpageFeature;

import java.util.HashMap;

public final class ServiceErrorFragment extends BaseFragment {
    /**
     * Set in onCreateView; applyScreenStyle and onViewCreated read it without a null check, so
     * both rely on the view having been created first.
     */
    private FragmentServiceErrorBinding binding;
    private HashMap viewCache;

    private final void applyScreenStyle() {
        Activity activity = getActivity();
        // getActivity returns null while the fragment is detached, and styling is then skipped.
        if (activity != null) {
            ScreenStyler.apply(activity, ScreenType.MainScreen);
            FragmentServiceErrorBinding fragmentServiceErrorBinding = this.binding;
            SemViewKt.semSetDisplayCutoutBackgroundColor(fragmentServiceErrorBinding.getRoot(), activity.getColor(R.color.main_bg_color));
        }
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        AppLogger logger = getLogger();
        boolean forced = logger.isForced();
        if (LogConfig.isDebug() || logger.getLogLevel() <= Log.INFO || forced) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onConfigurationChanged", 0));
        }
        // Detach destroys only the view and attach recreates it, so onCreate, with its analytics
        // event, does not run again.
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        // With reordering disabled, the detach and attach run as two ordered steps instead of
        // being optimized away as a redundant pair.
        transaction.setReorderingAllowed(false);
        transaction.detach(this);
        transaction.attach(this);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Analytics.INSTANCE.sendEvent(AnalyticsScreen.ERROR_PAGE, LogEvent.ERROR_BY_AGE);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        FragmentServiceErrorBinding inflate = FragmentServiceErrorBinding.inflate(layoutInflater);
        this.binding = inflate;
        // Ties the binding's observers to the view lifecycle, so they stop when the view is
        // destroyed rather than when the fragment is.
        inflate.setLifecycleOwner(getViewLifecycleOwner());
        return inflate.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume, after the view exists, so the binding read inside
        // applyScreenStyle is already set.
        applyScreenStyle();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentServiceErrorBinding fragmentServiceErrorBinding = this.binding;
        TextView textView = fragmentServiceErrorBinding.description;
        // The app name's string (SpageFeature) is resolved first and passed as the format argument
        // of the error text.
        textView.setText(getResources().getString(R.string.error_page_error_by_age, getResources().getString(SpageFeature.INSTANCE.getAppName())));
    }
}
