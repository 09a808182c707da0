/*
 * Shows a single-choice list for whether automatic updates may use mobile data, stored through
 * ProvisioningPerferenceManager. The fragment builds UpdateSettingsAdapter from two resource
 * arrays. The adapter checks the radio button at position 1 when the stored flag is true and at
 * position 0 when it is false. Tapping a row writes the flag, true only for position 1, and
 * finishes the activity, so the choice takes effect with no confirm step.
 */
package com.samsung.android.app.spage.main.settings;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.util.ViewUtils;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;

/**
 * Lets the user choose whether automatic updates may use mobile data.
 */
public class UpdateSettingsActivity extends SettingsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment fills the whole content area; the activity sets no layout of its own.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new UpdateSettingsFragment()).commit();

        ActionBar actionBar = getActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    public static class UpdateSettingsFragment extends PreferenceFragment implements AdapterView.OnItemClickListener {

        UpdateSettingsAdapter adapter;

        ListView listView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Titles and summaries come from parallel arrays. getView indexes summaries by title
            // position, so summaries must have at least as many entries as titles.
            View view = inflater.inflate(R.layout.settings_update, container, false);
            CharSequence[] items = getResources().getTextArray(R.array.settings_update_titles);
            String[] summaries = getResources().getStringArray(R.array.settings_update_summaries);
            adapter = new UpdateSettingsAdapter(getContext(), items, summaries);

            listView = (ListView) view.findViewById(R.id.update_setting_list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

            return view;
        }

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

            // Position 1 means mobile data is allowed. Every other position, including any beyond
            // 1, stores false.
            if (position == 1) {
                ProvisioningPerferenceManager.setIsAutoUpdateEnabledUsingMobileData(true);
            } else {
                ProvisioningPerferenceManager.setIsAutoUpdateEnabledUsingMobileData(false);
            }

            // Any tap closes the screen right after the write, including a tap on the row that is
            // already selected.
            getActivity().finish();
        }

        static class UpdateSettingsAdapter extends BaseAdapter {

            private final Context context;

            private final CharSequence[] titles;

            private final String[] summaries;

            UpdateSettingsAdapter(Context context, CharSequence[] titles, String[] summaries) {
                super();
                this.context = context;
                this.titles = titles;
                this.summaries = summaries;
            }

            @Override
            public int getCount() {
                // The row count follows the titles array.
                return titles.length;
            }

            @Override
            public Object getItem(int position) {
                return titles[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Reuses the recycled row when one is passed in and inflates a new one only when
                // it is null.
                if (view == null) {
                    LayoutInflater inf = LayoutInflater.from(context);
                    view = inf.inflate(R.layout.settings_update_list_item, parent, false);
                }

                TextView title = (TextView) view.findViewById(R.id.title);
                TextView summary = (TextView) view.findViewById(R.id.summary);
                RadioButton radioButton = (RadioButton) view.findViewById(R.id.radioButton);

                title.setText(titles[position]);

                // An empty or null summary hides its view, so a row without a summary shows only
                // its title.
                if (TextUtils.isEmpty(summaries[position])) {
                    ViewUtils.setVisibility(summary, View.GONE);
                } else {
                    ViewUtils.setVisibility(summary, View.VISIBLE);
                    summary.setText(summaries[position]);
                }

                // The flag is read on every bind, so each row reflects the stored value. For
                // example, true checks row 1 and unchecks row 0.
                boolean isSelected = ProvisioningPerferenceManager
                        .getIsAutoUpdateEnabledUsingMobileData();

                radioButton.setChecked(position == (isSelected ? 1 : 0));

                return view;
            }
        }
    }
}
