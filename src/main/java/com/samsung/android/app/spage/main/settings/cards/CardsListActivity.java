/*
 * Lists the card settings and hosts a CardsListFragment, which the activity reaches through
 * SettingsFragmentInterface for back presses and reorder support. Depending on reorderMode, the
 * collapsing toolbar shows either a reorder description or the number of enabled cards. VIEW
 * intents carrying a cardId query, received in onCreate or onNewIntent, open that card's detail
 * screen. The reorder menu item is re-evaluated on every resume and, when chosen, starts a
 * ReorderTask, and the a(layout, verticalOffset) callback fades titleView as the bar scrolls.
 */
package com.samsung.android.app.spage.main.settings.cards;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.internal.ActivityResultRouter;
import com.samsung.android.app.spage.common.manifest.CardManifestManager;
import com.samsung.android.app.spage.core.analytics.Analytics;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.main.detail.CardDetailOpener;
import com.samsung.android.app.spage.main.settings.SettingsBaseActivity;

public final class CardsListActivity extends SettingsBaseActivity implements AppBarLayout.c_2 {
    TextView titleView;
    /**
     * Set from the newly added fragment or, after recreation, from the fragment found in the
     * content container; it may be null, so each use checks it.
     */
    CardsListActivity.SettingsFragmentInterface settingsFragment;

    /**
     * When true, the collapsing title shows the reorder description, and creating the options menu
     * starts reordering again.
     */
    public boolean reorderMode;
    private LinearLayout contentLayout;
    private AppBarLayout appBarLayout;
    Toolbar toolbar;

    private void addListFragment() {
        CardsListFragment fragment = new CardsListFragment();
        FragmentTransaction fragmentTransaction = d().a();
        fragmentTransaction.a(R.id.setting_list_activity_content, fragment, CardsListFragment.class.getSimpleName());
        fragmentTransaction.a();

        try {
            // The fragment is kept right after commit so the title and menu can query it; the
            // title is refreshed now because the content view is already set.
            settingsFragment = fragment;
            updateCollapsingTitle();
        } catch (ClassCastException ex) {
            AppLog.info(
                    "CardsListActivity",
                    ex,
                    "should check whether the fragment implements SettingsFragmentInterface"
            );
        }
    }

    /**
     * Only logs when the collapsing toolbar is missing from the current layout.
     */
    protected void updateCollapsingTitle() {
        CollapsingToolbarLayout collapsingToolbar =
                findViewById(R.id.collapsing_toolbar);
        if (collapsingToolbar == null) {
            AppLog.debug("CardsListActivity", "activity isn't prepared");
        } else {
            if (reorderMode) {
                collapsingToolbar.setTitle(getString(R.string.settings_cards_reorder_description));
                collapsingToolbar.setSubtitle("");
            } else {
                collapsingToolbar.setTitle(getString(R.string.settings_cards));
                int counts = CardsListSupplier.getEnabledCount();

                // With no enabled cards a fixed message is shown; with 3, the card_counts plural
                // is chosen for quantity 3 and 3 fills its placeholder.
                if (counts == 0) {
                    collapsingToolbar.setSubtitle(getString(R.string.settings_cards_no_cards_are_in_use));
                } else {
                    collapsingToolbar.setSubtitle(getResources().getQuantityString(R.plurals.card_counts, counts, counts));
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.debug("CardsListActivity", "onActivityResult", requestCode, resultCode);
        ActivityResultRouter.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        AppLog.debug("CardsListActivity", "onBackPressed");

        if (settingsFragment != null) {
            // The fragment is told first, then the default back handling runs.
            settingsFragment.onBackPressed();
        }

        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateContentLayout(this.contentLayout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.debug("CardsListActivity", "onCreate");

        // A deep link is handled before the content view or fragment exists.
        openCardDetailIfNeeded(getIntent());

        setContentView(R.layout.setting_list_activity_layout);

        if (savedInstanceState == null) {
            addListFragment();
        } else {
            // After recreation the existing fragment is taken from its container instead of a
            // second copy being added.
            settingsFragment = (CardsListFragment) d().a(R.id.setting_list_activity_content);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);

        h().d(true);

        contentLayout = (LinearLayout) findViewById(R.id.setting_list_activity_content);
        appBarLayout = (AppBarLayout) findViewById(R.id.collpasing_app_bar_title_layout);
        appBarLayout.a(this);

        updateContentLayout(contentLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cards_list_menus, menu);

        if (reorderMode) {
            startReorder();
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        AppLog.debug("CardsListActivity", "onDestroy");
        appBarLayout.b(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.debug("CardsListActivity", "onNewIntent");

        // Deep links that reach an instance that is already running are handled the same way as in
        // onCreate.
        openCardDetailIfNeeded(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return super.onOptionsItemSelected(menuItem);
            case R.id.menu_reorder:
                Analytics.sendEvent("2011", "201");
                startReorder();
                return true;
            default:
                return super.onContextItemSelected(menuItem);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem reorderItem = menu.findItem(R.id.menu_reorder);
        // The item is hidden when there is no fragment or the fragment reports it cannot be
        // reordered.
        reorderItem.setVisible(settingsFragment != null && settingsFragment.isReorderable());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Makes onPrepareOptionsMenu run again, so the reorder item's visibility matches the
        // fragment's current state.
        invalidateOptionsMenu();

        Analytics.sendScreen("201");
    }

    /**
     * Each check returns early with a log line: the intent needs a data string, a VIEW action
     * compared without regard to case, a query part and a valid cardId. For example, a VIEW intent
     * whose data ends in ?cardId=X&turnOn=true opens the detail for X with turnOn set, if X is
     * valid; without a turnOn parameter the flag is false.
     */
    private void openCardDetailIfNeeded(Intent intent) {
        if (intent == null || intent.getDataString() == null) {
            AppLog.debug("CardsListActivity", "openCardDetailIfNeeded intent or getDataString null");
            return;
        }

        if (!"android.intent.action.VIEW".equalsIgnoreCase(intent.getAction())) {
            AppLog.debug("CardsListActivity", "openCardDetailIfNeeded action is not ACTION_VIEW");
            return;
        }

        Uri uri = Uri.parse(intent.getDataString());

        if (uri.getQuery() == null) {
            AppLog.debug("CardsListActivity", "openCardDetailIfNeeded intent query not exist");
            return;
        }

        String cardId = uri.getQueryParameter("cardId");

        // cardId is null when the query has no cardId parameter, and it is passed to the validity
        // check as it is.
        if (!CardManifestManager.getInstance().isValidCardId(cardId)) {
            AppLog.debug("CardsListActivity", "openCardDetailIfNeeded card id is not valid");
            return;
        }

        if (cardId != null) {
            AppLog.debug("CardsListActivity", "openCardDetailIfNeeded open card detail");
            CardDetailOpener.open(this, cardId, uri.getBooleanQueryParameter("turnOn", false));
        }
    }

    private void startReorder() {
        b(new ReorderTask(this));
    }

    public boolean isReorderMode() {
        return reorderMode;
    }

    /**
     * Alpha grows with how far the bar has scrolled: an offset of -150 with a total scroll range
     * of 300 gives 0.5, and full collapse at -300 gives 1.
     */
    @Override
    public void a(AppBarLayout layout, int verticalOffset) {
        if (titleView == null) {
            return;
        }

        titleView.setAlpha((float) Math.abs(verticalOffset) / (float) this.appBarLayout.getTotalScrollRange());
    }

    /**
     * The contract the hosted fragment must meet; this activity calls isReorderable and
     * onBackPressed on it.
     */
    interface SettingsFragmentInterface {
        void onReorderStateChanged();

        void refresh();

        boolean isReorderable();

        void onBackPressed();
    }
}
