package com.samsung.android.app.spage.main.settings.legal;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.samsung.android.app.spage.main.provider.CardType;

/**
 * The content providers that the user agrees to, one row each: a row opens the provider's
 * agreement screen (ContentsProviderAgreementDetailActivity, the "cp" extra naming it).
 */
public final class ContentsProviderAgreementFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        for (CardType.Provider provider : CardType.Provider.values()) {
            Preference row = new Preference(getActivity());
            row.setTitle(provider.getTitleResId());
            row.setIntent(new Intent(getActivity(), ContentsProviderAgreementDetailActivity.class).putExtra("cp", provider.name()));
            screen.addPreference(row);
        }
        setPreferenceScreen(screen);
    }
}
