/*
 * Lists one entry per supported card on a preference screen, and rebuilds the list from the card
 * registry on each resume. The activity adds its fragment only once. The fragment loads its XML in
 * onCreate and seeds the hidden-card set. On every resume it keeps enabled primary cards that are
 * not hidden, splits card 1201 into two entries, sorts them by label and adds one AppPreference
 * per entry. While the fragment is resumed, a package receiver forwards install and removal events
 * to every listed preference.
 */
package com.samsung.android.app.spage.main.settings;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.Card;
import com.samsung.android.app.spage.card.CardRegistry;
import com.samsung.android.app.spage.util.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AllSupportedApps extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the fragment itself and replacing again would build a second copy.
        if (savedInstanceState == null) {
            showAllSupportedAppsFragment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showAllSupportedAppsFragment() {
        replaceContent(new AllSupportedAppsFragment());
    }

    private void replaceContent(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, fragment, fragment.getClass().getSimpleName());
        transaction.commit();
    }

    public static class AllSupportedAppsFragment extends PreferenceFragment {
        private PreferenceCategory appCategory;
        private Set<Integer> hiddenCardIds = new HashSet<>();
        /**
         * The receiver is live only between onResume and onPause. The package name is the
         * scheme-specific part of the package URI, so package:com.example.app gives
         * com.example.app.
         */
        private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || intent.getAction() == null) {
                    AppLog.error("AllSupportedApps", "Invalid intent");
                    return;
                }
                String action = intent.getAction();
                if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
                    AllSupportedAppsFragment.this.onPackageAdded(intent.getData().getEncodedSchemeSpecificPart());
                } else if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
                    AllSupportedAppsFragment.this.onPackageRemoved(intent.getData().getEncodedSchemeSpecificPart());
                }
            }
        };

        /**
         * Holds an immutable card id and display label, and the label is the sort key for the
         * list.
         */
        private static class AppEntry {
            public final int cardId;
            public final String label;

            AppEntry(int cardId, String label) {
                this.cardId = cardId;
                this.label = label;
            }
        }

        private void onPackageAdded(String packageName) {
            AppLog.debug("AllSupportedApps", "Package added : ", packageName);
            // The cast holds because populateApps clears the category before adding, and the
            // receiver is registered only after that, so every child is an AppPreference.
            for (int i = 0; i < this.appCategory.getPreferenceCount(); i++) {
                ((AppPreference) this.appCategory.getPreference(i)).onPackageAdded(packageName);
            }
        }

        private void onPackageRemoved(String packageName) {
            AppLog.debug("AllSupportedApps", "Package removed : ", packageName);
            for (int i = 0; i < this.appCategory.getPreferenceCount(); i++) {
                ((AppPreference) this.appCategory.getPreference(i)).onPackageRemoved(packageName);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            AppLog.debug("AllSupportedApps", "onCreate()", new Object[0]);
            // The category lookup and the summary title need this XML loaded first.
            // hideExcludedCards must also run here, before the first populateApps in onResume, so
            // the filter is already in place.
            addPreferencesFromResource(R.xml.all_supported_apps);
            this.appCategory = (PreferenceCategory) findPreference("pref.category.all_supported_apps");
            findPreference("pref.winset.supported.apps.summary").setTitle(getResources().getString(R.string.pref_all_supported_applications_summary, getResources().getString(R.string.app_name)));
            hideExcludedCards();
        }

        @Override
        public void onResume() {
            super.onResume();
            AppLog.debug("AllSupportedApps", "onResume()", new Object[0]);
            populateApps();
            updateActionBar();
            ListView lv = (ListView) getActivity().findViewById(android.R.id.list);
            if (lv != null) {
                lv.setItemsCanFocus(true);
            }
            registerPackageReceiver();
        }

        @Override
        public void onPause() {
            super.onPause();
            AppLog.debug("AllSupportedApps", "onPause()", new Object[0]);
            unregisterPackageReceiver();
        }

        private void updateActionBar() {
            ActionBar actionBar = getActivity().getActionBar();
            if (actionBar != null) {
                getActivity().setTitle(R.string.pref_all_supported_applications);
                actionBar.setTitle(R.string.pref_all_supported_applications);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(false);
            }
        }

        private void populateApps() {
            // Clearing first stops repeated resumes from duplicating entries, and it also drops
            // any children the XML put in this category.
            this.appCategory.removeAll();
            for (AppEntry app : collectSupportedApps(CardRegistry.getInstance().getCardInfos())) {
                addAppPreference(getContext(), app);
            }
        }

        private void addAppPreference(Context context, AppEntry app) {
            // The title is resolved again from the card id and the already resolved label, and the
            // summary is read from the registry for the same card id.
            Preference pref = createAppPreference(context, app.cardId, AppLabels.resolveTitle(getContext(), app.cardId, app.label), CardRegistry.getInstance().getCardDescription(app.cardId));
            this.appCategory.addPreference(pref);
        }

        private Preference createAppPreference(Context context, int cardId, String title, String summary) {
            // The AppPreference constructor takes the summary before the title, which is the
            // reverse of this method's parameter order.
            return new AppPreference(context, cardId, summary, title);
        }

        private List<AppEntry> collectSupportedApps(CardRegistry.CardInfo[] infos) {
            List<AppEntry> apps = new ArrayList<>(infos.length);
            Context context = getContext();
            for (CardRegistry.CardInfo info : infos) {
                // Disabled cards, secondary ids and hidden ids are skipped. addExtraCards must
                // follow the add directly, because it replaces the last element of the list.
                if (info.enabled && !Card.isSecondaryId(info.id) && isCardAllowed(info.id)) {
                    apps.add(new AppEntry(info.id, AppLabels.resolveLabel(context, info.id, getString(info.nameResId))));
                    addExtraCards(info, apps);
                }
            }
            // Labels are ordered case-insensitively, so "apple" sorts before "Banana". Equal
            // labels keep their insertion order because Collections.sort is stable.
            Collections.sort(apps, new Comparator<AppEntry>() {
                @Override
                public int compare(AppEntry lhs, AppEntry rhs) {
                    return compareByLabel(lhs, rhs);
                }

                private int compareByLabel(AppEntry lhs, AppEntry rhs) {
                    return lhs.label.compareToIgnoreCase(rhs.label);
                }
            });
            return apps;
        }

        // Card 1201 is listed as two separate entries, Daum and Naver.
        private void addExtraCards(CardRegistry.CardInfo info, List<AppEntry> apps) {
            if (info.id == 1201) {
                // Drops the entry that collectSupportedApps has just appended for this card, then
                // adds two named entries in its place, the second with id 1203.
                apps.remove(apps.size() - 1);
                apps.add(new AppEntry(1201, getContext().getString(R.string.card_name_daum)));
                apps.add(new AppEntry(1203, getContext().getString(R.string.card_name_naver)));
            }
        }

        private void registerPackageReceiver() {
            IntentFilter pkgFilter = new IntentFilter();
            pkgFilter.addAction("android.intent.action.PACKAGE_ADDED");
            pkgFilter.addAction("android.intent.action.PACKAGE_REMOVED");
            pkgFilter.addDataScheme("package");
            // Registered in onResume and removed in onPause, so each register call is paired with
            // exactly one unregister.
            getContext().registerReceiver(this.packageReceiver, pkgFilter);
        }

        private void unregisterPackageReceiver() {
            getContext().unregisterReceiver(this.packageReceiver);
        }

        private void hideExcludedCards() {
            // Card 3100 is left out of the list even when it is enabled and primary.
            this.hiddenCardIds.add(3100);
        }

        private boolean isCardAllowed(int cardId) {
            return !this.hiddenCardIds.contains(cardId);
        }
    }
}
