/*
 * Error screen in the onboarding flow that decides, each time it resumes, whether to stay or leave
 * for the main tab. It reads two view models, fetched lazily through providers from the host
 * activity. It either clears an OOBE error flag or moves a failed legal request back to loading,
 * and only when neither applies does it navigate away.
 */
package com.samsung.android.app.spage.ui.oobe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.FragmentKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.navigation.NavigationHelper;
import com.samsung.android.app.spage.ui.base.BaseFragment;
import com.samsung.android.app.spage.ui.legal.provider.LegalViewModelProvider;
import com.samsung.android.app.spage.ui.legal.viewmodel.LegalRequestState;
import com.samsung.android.app.spage.ui.legal.viewmodel.LegalViewModel;
import com.samsung.android.app.spage.ui.oobe.provider.OobeViewModelProvider;
import com.samsung.android.app.spage.ui.oobe.viewmodel.OobeViewModel;

import java.util.HashMap;

public final class OobeErrorFragment extends BaseFragment {
    /**
     * Cleared without a null error in clearViewCache, which onDestroyView calls after the base
     * teardown.
     */
    private HashMap viewCache;

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_oobe_error, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The checks run in order, so a pending OOBE error wins over a failed legal request.
        // areEqual treats a null value as no error.
        if (Intrinsics.areEqual(getOobeViewModel().getErrorOccurred().getValue(), Boolean.TRUE)) {
            getOobeViewModel().setErrorOccurred(false);
        } else if (getLegalViewModel().getRequestState().getValue() == LegalRequestState.FAIL) {
            getLegalViewModel().setRequestState(LegalRequestState.LOADING);
        } else {
            // Reached only when no error flag is set and the legal request has not failed. It
            // navigates from this error destination through the action leading to the main tab.
            NavigationHelper.navigate$default(FragmentKt.findNavController(this),
                    R.id.oobe_error_fragment,
                    R.id.action_oobe_error_fragment_to_main_tab_fragment_dest,
                    null,
                    4,
                    null);
        }
    }

    private final LegalViewModel getLegalViewModel() {
        return (LegalViewModel) this.legalViewModel.getValue();
    }

    private final OobeViewModel getOobeViewModel() {
        return (OobeViewModel) this.oobeViewModel.getValue();
    }

    public OobeErrorFragment() {
    }

    /**
     * Resolved on the first getValue from the host activity. requireActivity throws
     * IllegalStateException if the fragment is detached at that moment.
     */
    private final Lazy oobeViewModel = LazyKt.lazy((Function0) (new Function0() {
        public final OobeViewModel invoke() {
            FragmentActivity activity = OobeErrorFragment.this.requireActivity();
            return OobeViewModelProvider.get(activity);
        }
    }));

    private final Lazy legalViewModel = LazyKt.lazy((Function0) (new Function0() {
        public final LegalViewModel invoke() {
            FragmentActivity activity = OobeErrorFragment.this.requireActivity();
            return LegalViewModelProvider.get(activity);
        }
    }));
}
