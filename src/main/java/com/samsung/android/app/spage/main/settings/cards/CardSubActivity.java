/*
 * Shows the settings for one card group, identified by the groupId extra. The toolbar and
 * collapsing toolbar take their titles from that group's manifest and service in
 * CardManifestManager, and a CardSubFragment receives the same extras. Activity results go to the
 * ActivityResultRouter singleton.
 */
package com.samsung.android.app.spage.main.settings.cards;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.internal.ActivityResultRouter;
import com.samsung.android.app.spage.common.manifest.CardManifestManager;
import com.samsung.android.app.spage.core.analytics.Analytics;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.main.settings.SettingsBaseActivity;

public final class CardSubActivity extends SettingsBaseActivity {
    private LinearLayout contentLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Stays null when the intent has no extras, and in that case the title lookup is skipped.
     */
    private String groupId;

    private void setFragment(Bundle arguments) {
        AppLog.debug("CardSubActivity", "setFragment");
        Fragment fragment = new CardSubFragment();
        fragment.setArguments(arguments);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.setting_sub_list_activity_content, fragment, CardSubFragment.class.getSimpleName());
        fragmentTransaction.commit();
    }

    /**
     * Sets the toolbar as the action bar and, when the group is known, copies the manifest title
     * to both bars and the service title to the collapsing subtitle. The group is looked up again
     * for each value and only the first lookup is null-checked; an unknown groupId leaves all
     * titles unchanged.
     */
    private void updateToolbarTitle() {
        AppLog.debug("CardSubActivity", "setActionBar");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (CardManifestManager.getInstance().getGroup(this.groupId) != null) {
                actionBar.setTitle(CardManifestManager.getInstance().getGroup(this.groupId).getManifest().title);
                this.collapsingToolbar.setTitle(CardManifestManager.getInstance().getGroup(this.groupId).getManifest().title);
                this.collapsingToolbar.setSubtitle(CardManifestManager.getInstance().getGroup(this.groupId).getService().title);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.debug("CardSubActivity", "onActivityResult");
        // The router receives this activity along with the result; super is not called.
        ActivityResultRouter.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppLog.debug("CardSubActivity", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        updateContentLayout(this.contentLayout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.debug("CardSubActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_sub_list_activity_layout);
        Bundle extras = getIntent().getExtras();
        // Must be found before updateToolbarTitle, which writes to it.
        this.collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        if (extras != null) {
            this.groupId = extras.getString("groupId");
            updateToolbarTitle();
        }
        // Runs whether or not extras exist, so the up button is enabled even when the title was
        // never set.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it; the extras passed in may be null.
        if (savedInstanceState == null) {
            setFragment(extras);
        }
        this.contentLayout = (LinearLayout) findViewById(R.id.setting_sub_list_activity_content);
        updateContentLayout(this.contentLayout);
    }

    @Override
    protected void onResume() {
        AppLog.debug("CardSubActivity", "onResume");
        // The screen id is sent before super.onResume, on every resume.
        Analytics.sendScreen("202");
        super.onResume();
    }
}
