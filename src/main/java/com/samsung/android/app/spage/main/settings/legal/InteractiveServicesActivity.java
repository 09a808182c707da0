/*
 * Settings page for the data-sharing switch backed by RubinPreferences. bindViews wires a master
 * switch, makes a tap on the surrounding bar toggle it, and lets its listener update the title and
 * write the preference. onResume rechecks RubinPreferences.isRestricted each time the page returns
 * to the foreground. The result enables the switch or shows a turn-on prompt whose button launches
 * a privacy settings intent.
 */
package com.samsung.android.app.spage.main.settings.legal;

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
import com.samsung.android.app.spage.common.intent.IntentLauncher;
import com.samsung.android.app.spage.common.rubin.RubinPreferences;
import com.samsung.android.app.spage.common.util.ViewUtils;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.settings.SettingsBaseActivity;

public class InteractiveServicesActivity extends SettingsBaseActivity {

    private Switch masterSwitch;
    private LinearLayout switchBar;
    private Button turnOnButton;
    private TextView turnOnText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.interactive_service_layout);

        ActionBar actionBar = getActionBar();

        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.multiline_action_bar);
            ((TextView) actionBar.getCustomView().findViewById(R.id.custom_title)).setText(getString(R.string.settings_interactive_and_customized_services, new Object[]{getString(R.string.app_name)}));
        }

        bindViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        boolean isSafeMode = RubinPreferences.isRestricted();
        // 8 and 0 are View.GONE and View.VISIBLE: when restricted, the turn-on text and button are
        // hidden; otherwise they are shown.
        int visibleConsent = isSafeMode ? 8 : 0;

        // The bar and switch are enabled exactly when isRestricted is true, the opposite of the
        // prompt's visibility.
        this.switchBar.setEnabled(isSafeMode);
        this.masterSwitch.setEnabled(isSafeMode);
        ViewUtils.setVisibility(turnOnText, visibleConsent);
        ViewUtils.setVisibility(turnOnButton, visibleConsent);
    }

    private void bindViews() {
        masterSwitch = (Switch) findViewById(R.id.switch_widget);
        switchBar = (LinearLayout) findViewById(R.id.switch_bar);
        turnOnText = (TextView) findViewById(R.id.turn_on);
        turnOnButton = (Button) findViewById(R.id.turn_on_button);
        turnOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("com.samsung.android.unifiedprofile.ui.privacy");
                // The intent carries only an action string; IntentLauncher is asked to start it
                // from this activity.
                IntentLauncher.startActivitySafely(InteractiveServicesActivity.this, intent);
            }
        });

        final TextView titleView = (TextView) findViewById(R.id.title);
        final TextView contentView = (TextView) findViewById(R.id.content);
        final String text = ViewUtils.getText(this, R.string.app_name);

        contentView.setText(getString(R.string.settings_interactive_and_customized_services_content, new Object[]{text}));
        masterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int title = isChecked ? R.string.pref_master_switch_on : R.string.pref_master_switch_off;

                titleView.setText(title);

                // Writing only on a real difference matters because setChecked below also fires
                // this listener; for example, with a stored value of true, the initial
                // setChecked(true) fires it, updates the title, and skips the write.
                if (isChecked != RubinPreferences.isShareDataEnabled()) {
                    AppLog2.log("InteractiveServicesActivity", "onCheckedChanged : put rubin_share_data", Boolean.valueOf(isChecked));
                    RubinPreferences.setShareDataEnabled(isChecked);
                }
            }
        });

        switchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toggle goes through the checked-change listener, so a bar tap updates the title
                // and preference the same way a switch tap does.
                masterSwitch.toggle();
            }
        });

        boolean isEnabled = RubinPreferences.isShareDataEnabled();
        masterSwitch.setChecked(isEnabled);

        // When the stored value is false, setChecked(false) does not change the state and no
        // listener fires, so the title is set here explicitly.
        int title = masterSwitch.isChecked() ? R.string.pref_master_switch_on : R.string.pref_master_switch_off;
        titleView.setText(title);
    }
}
