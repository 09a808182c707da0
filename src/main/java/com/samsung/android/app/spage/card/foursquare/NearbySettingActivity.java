/*
 * Lets the user choose between kilometres and miles for nearby-place distances, and opens the
 * about screen. initViews reads the saved unit once into kmSelected and builds a two-row popup
 * anchored to the unit row. Each pick in the popup writes the new unit straight to
 * FoursquareSettings. When leaving, onBackPressed compares the saved unit with kmSelected and asks
 * the shared FoursquareDataManager to reload only if they differ, so distances are shown again in
 * the new unit. Clicks on both rows go through one SafeClickListener, which tells them apart by
 * view reference.
 */
package com.samsung.android.app.spage.card.foursquare;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.foursquare.data.FoursquareDataManager;
import com.samsung.android.app.spage.common.intent.IntentLauncher;
import com.samsung.android.app.spage.common.analytics.AnalyticsLogger;
import com.samsung.android.app.spage.common.analytics.SafeClickListener;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.BaseActivity;

import java.util.Locale;

public class NearbySettingActivity extends BaseActivity {

    FoursquareSettings settings;
    TextView selectedUnit;
    ListPopupWindow unitPopup;
    UnitAdapter unitAdapter;
    private View unitAnchor;
    private View aboutView;
    /**
     * Unit in effect when the screen opened. Picks in the popup never change it, so onBackPressed
     * can see whether the saved unit has changed since then.
     */
    private boolean kmSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_nearby_setting);

        setupActionBar();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsLogger.logScreen("304");
    }

    private void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            setTitle(R.string.title_settings);
            actionBar.setTitle(R.string.title_settings);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    private void initViews() {
        unitAnchor = findViewById(R.id.unit_anchor);
        selectedUnit = (TextView) findViewById(R.id.selected_unit);
        settings = new FoursquareSettings(NearbySettingActivity.this);
        kmSelected = FoursquareSettings.isKilometer(NearbySettingActivity.this);

        // Index 0 is kilometres and index 1 is miles. This order must match the units array, the
        // popup's position == 0 tests and setUseKilometer(position == 0).
        int selectedIndex = kmSelected ? 0 : 1;
        final String[] units = new String[] {(String) getResources().getText(R.string.foursquare_km), (String) getResources().getText(R.string.foursquare_mile)};
        selectedUnit.setText(units[selectedIndex]);

        unitAnchor.setTag(R.id.tag_id_event_name, "3040");
        // The event detail records the unit shown when the screen opened: "1" for kilometres, "2"
        // for miles.
        unitAnchor.setTag(R.id.tag_id_event_detail, FoursquareSettings.isKilometer(NearbySettingActivity.this) ? "1" : "2");
        unitAnchor.setOnClickListener(clickListener);
        unitAdapter = new  UnitAdapter(NearbySettingActivity.this, units);
        unitAdapter.setSelectedPosition(selectedIndex);
        unitPopup = new ListPopupWindow(NearbySettingActivity.this, null);
        unitPopup.setWidth(getResources().getDimensionPixelSize(R.dimen.foursquare_dropdown_width));
        unitPopup.setVerticalOffset(getResources().getDimensionPixelSize(R.dimen.foursquare_popup_vertical_position));
        //In RTL float ListPopupWindow manually
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            // Pushes the popup in from the left so its right edge sits one list padding inside the
            // screen's right edge. For example, a 1080 px screen, a 300 px dropdown and 24 px
            // padding give an offset of 756 px.
            unitPopup.setHorizontalOffset(getResources().getDisplayMetrics().widthPixels
                    - getResources().getDimensionPixelSize(R.dimen.foursquare_dropdown_width)
                    - getResources().getDimensionPixelSize(R.dimen.foursquare_setting_list_padding_horizontal));
        } else {
            // In left-to-right layouts the popup starts one list padding from the left edge.
            unitPopup.setHorizontalOffset(getResources().getDimensionPixelSize(R.dimen.foursquare_setting_list_padding_horizontal));
        }
        unitPopup.setAnchorView(unitAnchor);
        unitPopup.setModal(true);
        unitPopup.setAdapter(unitAdapter);
        // A pick logs its own event, updates the label and the highlight, and saves the unit right
        // away. kmSelected keeps its value, so the reload decision is left to onBackPressed.
        unitPopup.setOnItemClickListener((parent, view, position, id) -> {
            final String eventName = position == 0 ? "3041" : "3042";
            if (!TextUtils.isEmpty(eventName)) {
                AnalyticsLogger.logEvent(eventName);
            }
            selectedUnit.setText(units[position]);
            unitAdapter.setSelectedPosition(position);
            settings.setUseKilometer(position == 0);
            unitPopup.dismiss();
        });

        aboutView = findViewById(R.id.about_nearby);
        aboutView.setTag(R.id.tag_id_event_name, "3043");
        aboutView.setOnClickListener(clickListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = false;

        // Up goes through the onBackPressed override below, so the reload check also runs for the
        // up arrow. An IllegalStateException is logged, and the item still counts as handled.
        if (item.getItemId() == android.R.id.home) {
            try {
                AnalyticsLogger.logEvent("9001");
                onBackPressed();
            } catch (IllegalStateException ise) {
                AppLog2.error("NearbySettingActivity", ise, "Unknown IllegalStateException");
            }
            isHandled = true;
        } else {
            isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

    @Override
    public void onBackPressed() {
        // Reloads only when the saved unit differs from the one at opening. Choosing miles and
        // then kilometres again from a kilometre start causes no reload.
        if (kmSelected != FoursquareSettings.isKilometer(NearbySettingActivity.this)) {
            final FoursquareDataManager dataMgr = FoursquareDataManager.getInstance();
            //Force reloading to refresh units of distances
            dataMgr.reload();
        }
        super.onBackPressed();
    }

    /**
     * Array adapter over the two unit labels that colours the selected row apart from the others.
     * selectedPosition starts at -1, so no row is highlighted until setSelectedPosition is called.
     */
    private class UnitAdapter extends ArrayAdapter<String> {

        private int selectedPosition = -1;

        UnitAdapter(Context context, String[] values) {
            super(context, android.R.layout.simple_spinner_dropdown_item, values);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base adapter may return a recycled view, so both branches set a colour;
            // otherwise an old highlight could stay on the wrong row.
            TextView v = (TextView) super.getView(position, convertView, parent);
            if (selectedPosition == position) {
                v.setTextColor(getResources().getColor(R.color.foursquare_list_setting_selected, null));
            } else {
                v.setTextColor(getResources().getColor(R.color.foursquare_list_setting_default, null));
            }
            return v;
        }

        void setSelectedPosition(int position) {
            selectedPosition = position;
        }
    }
    /**
     * Shows the unit popup for the unit row or starts the about screen for the about row. Any
     * other view only reaches super.onClick.
     */
    private final SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onClick(View view) {
            super.onClick(view);
            if (view == unitAnchor) {
                unitPopup.show();
            } else if (view == aboutView) {
                final Intent intent = new Intent(view.getContext(), NearbyAboutActivity.class);
                IntentLauncher.startActivitySafely(view.getContext(), intent);
            }
        }
    };
}
