/*
 * Shows one list fragment built from the launching intent's extras and opens the customize page
 * for the representative id taken from the same intent. Activity results go to MainActivityMonitor
 * rather than to the fragment.
 */
package com.samsung.android.app.spage.main.settings.list;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.template.data.WebCustomizeActivity;
import com.samsung.android.app.spage.cardfw.cpi.util.IntentParser;
import com.samsung.android.app.spage.cardfw.internalcpi.card.CustomizeInfo;
import com.samsung.android.app.spage.common.intent.IntentLauncher;
import com.samsung.android.app.spage.common.internal.MainActivityMonitor;
import com.samsung.android.app.spage.common.network.NetworkUtil;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.settings.SettingsBaseActivity;

public class SettingsMultiInstanceListActivity extends SettingsBaseActivity {

    /**
     * Stays -1 when the intent has no "representativeId" extra.
     */
    private int mRepresentativeID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mRepresentativeID = getIntent().getIntExtra("representativeId", -1);
        // After a recreation the FragmentManager restores the fragment itself, so it is added only
        // on a fresh start.
        if (savedInstanceState == null) {
            addListFragment(getIntent().getExtras());
        }
    }

    private void addListFragment(Bundle extras) {
        Fragment listFragment = new MultiInstanceListFragment();
        // All intent extras, the representative id included, become the fragment's arguments.
        listFragment.setArguments(extras);
        getFragmentManager().beginTransaction().replace(android.R.id.content, listFragment, listFragment.getClass().getSimpleName()).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MainActivityMonitor.getInstance().notifyActivityResult(requestCode, resultCode, data);
    }

    public void startCustomizePage(View v) {
        // The customize type for the id chooses the path; any type other than "web" or "app" does
        // nothing.
        String type = CustomizeInfo.getCustomizeType(this.mRepresentativeID);
        if ("web".equals(type)) {
            // A web page opens only with a validated network; without one a short toast tells the
            // user there is no connection.
            if (NetworkUtil.INSTANCE.hasValidatedNetwork()) {
                AppLog2.debug("SettingsMultiInstanceListActivity", "Network working");
                Intent webCustomizeIntent = new Intent(this, WebCustomizeActivity.class);
                webCustomizeIntent.putExtra("IdNo", this.mRepresentativeID);
                IntentLauncher.startActivitySafely(this, webCustomizeIntent);
                return;
            }
            AppLog2.debug("SettingsMultiInstanceListActivity", "Network NOT working");
            Toast.makeText(this, getResources().getString(R.string.multi_instance_no_network_connection), Toast.LENGTH_SHORT).show();
        } else if ("app".equals(type)) {
            String link = CustomizeInfo.getCustomizeLink(this.mRepresentativeID);
            // An empty or null link, or one IntentParser cannot turn into an Intent, is logged as
            // a warning and nothing is launched.
            if (TextUtils.isEmpty(link)) {
                AppLog2.warn("SettingsMultiInstanceListActivity", "customize link is empty", Integer.valueOf(this.mRepresentativeID));
                return;
            }
            Intent intent = IntentParser.parse(link);
            if (intent != null) {
                IntentLauncher.startActivitySafely(this, intent);
                return;
            }
            AppLog2.warn("SettingsMultiInstanceListActivity", "customize link cannot be parsed", Integer.valueOf(this.mRepresentativeID), link);
        }
    }
}
