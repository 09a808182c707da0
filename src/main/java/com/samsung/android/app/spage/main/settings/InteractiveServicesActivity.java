/*
 * Lets the user turn data sharing for personalised services on or off. The switch shows and writes
 * a stored share-data flag, a tap on the surrounding bar toggles the switch, and the title text
 * follows the switch state. On every resume the switch is enabled only when the service is
 * available. Otherwise the switch is disabled, and a prompt appears with a button that opens a
 * privacy settings screen.
 */
package com.samsung.android.app.spage.main.settings;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.util.AppLog;
import com.samsung.android.app.spage.util.DeviceUtils;
import com.samsung.android.app.spage.util.ShareDataSettings;
import com.samsung.android.app.spage.util.ViewUtil;

public class InteractiveServicesActivity extends BaseActivity {
    private Switch toggleSwitch;
    private LinearLayout switchBar;
    private TextView turnOnText;
    private Button turnOnButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interactive_service_layout);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.multiline_action_bar);
            ((TextView) actionBar.getCustomView().findViewById(R.id.custom_title)).setText(getString(R.string.settings_interactive_and_customized_services, getString(R.string.app_name)));
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isEnabled = ShareDataSettings.isServiceAvailable();
        // The mapping is inverted: an available service gives 8 (View.GONE) to hide the prompt,
        // and an unavailable one gives 0 (View.VISIBLE) to show it next to the disabled switch.
        int visibility = isEnabled ? 8 : 0;
        this.switchBar.setEnabled(isEnabled);
        this.toggleSwitch.setEnabled(isEnabled);
        ViewUtil.setVisibility(this.turnOnText, visibility);
        ViewUtil.setVisibility(this.turnOnButton, visibility);
    }

    private void initViews() {
        this.toggleSwitch = (Switch) findViewById(R.id.switch_widget);
        this.switchBar = (LinearLayout) findViewById(R.id.switch_bar);
        this.turnOnText = (TextView) findViewById(R.id.turn_on);
        this.turnOnButton = (Button) findViewById(R.id.turn_on_button);
        this.turnOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtils.startActivitySafely(InteractiveServicesActivity.this, new Intent("com.samsung.android.unifiedprofile.ui.privacy"));
            }
        });
        final TextView title = (TextView) findViewById(R.id.title);
        ((TextView) findViewById(R.id.content)).setText(getString(R.string.settings_interactive_and_customized_services_content, ViewUtil.getString(this, R.string.app_name)));
        this.toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                title.setText(isChecked ? R.string.pref_master_switch_on : R.string.pref_master_switch_off);
                // The flag is written only on a real change, so a setChecked call with the stored
                // value causes no redundant write.
                if (isChecked != ShareDataSettings.isShareDataEnabled()) {
                    AppLog.debug("InteractiveServicesActivity", "onCheckedChanged : put rubin_share_data", Boolean.valueOf(isChecked));
                    ShareDataSettings.setShareDataEnabled(isChecked);
                }
            }
        });
        this.switchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling goes through the checked-change listener, so the title and the stored
                // flag update the same way as a direct tap on the switch.
                InteractiveServicesActivity.this.toggleSwitch.toggle();
            }
        });
        // The listener is attached first so that it sees this call, but setChecked fires it only
        // when the state changes. If the stored flag matches the initial state, no callback runs,
        // which is why the next line sets the title explicitly.
        this.toggleSwitch.setChecked(ShareDataSettings.isShareDataEnabled());
        title.setText(this.toggleSwitch.isChecked() ? R.string.pref_master_switch_on : R.string.pref_master_switch_off);
    }
}
