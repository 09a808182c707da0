/*
 * Shows a settings screen that lists help entries from a HelpModel and opens a web page for the
 * chosen entry. onCreate builds the model through HelpModelFactory, takes the toolbar title from
 * it and attaches a HelpAdapter to the list. The adapter renders one row per model item plus a
 * trailing footer row. It holds this activity as its HelpModel.Listener, and each row's
 * HelpItemClickListener is built from the row's holder and that adapter. onHelpItemSelected maps
 * the item to a HelpUrls type, logs an analytics event and launches a browsable view intent.
 */
package com.samsung.android.app.spage.main.settings.help;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.core.analytics.Analytics;
import com.samsung.android.app.spage.core.launch.ActivityLauncher;
import com.samsung.android.app.spage.core.ui.ConfigurationHelper;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.main.settings.widget.ResumeKeyReceiver;
import com.samsung.android.app.spage.main.settings.SettingsBaseActivity;
import com.samsung.android.app.spage.main.widget.BottomPaddingItem;

public final class HelpActivity extends SettingsBaseActivity implements HelpModel.Listener {

    /**
     * Created once in onCreate and shared with the adapter; it supplies the title resource, the
     * item list and each item's title.
     */
    private HelpModel helpModel;

    /**
     * Kept so that configuration changes can run updateContentLayout again on the same list.
     */
    private RecyclerView helpList;

    /**
     * Puts the given title on both the action bar and the collapsing toolbar; the collapsing
     * toolbar only gets it when an action bar exists after setSupportActionBar.
     */
    private void setupToolbar(String title) {
        final Toolbar topToolbar = findViewById(R.id.toolbar);
        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        setSupportActionBar(topToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.d(true);
            actionBar.e(false);
            actionBar.a(title);
            collapsingToolbar.setTitle(title);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the new configuration through ConfigurationHelper before updating the list
        // layout, in the same order as onCreate.
        ConfigurationHelper.applyConfiguration(this, newConfig);
        updateContentLayout(helpList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.debug("HelpActivity", "onCreate()");
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout is inflated only after the configuration has
        // been applied.
        ConfigurationHelper.applyConfiguration(this, getResources().getConfiguration());
        // The model must exist before the toolbar is set up, because the title resource comes from
        // it.
        helpModel = HelpModelFactory.create();

        setContentView(R.layout.help_layout);
        setupToolbar(getString(helpModel.getTitleRes()));

        helpList = findViewById(R.id.help_menu_list);
        // The adapter gets this activity as its listener, so item selections arrive in
        // onHelpItemSelected.
        ResumeKeyReceiver.setupList(helpList, new HelpAdapter(helpModel, this), this);
        updateContentLayout(helpList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not only after the first creation.
        Analytics.logScreen("281");
    }

    /**
     * Each of the three handled items gets its URL from HelpUrls, wraps it in an ACTION_VIEW
     * intent with the browsable category and logs its own event id. Any other item returns early,
     * so nothing is launched or logged for it.
     */
    @Override
    public void onHelpItemSelected(final HelpModel.HelpItem helpItem) {
        String locationUrl;
        Intent intent;
        switch (helpItem) {
            case MyQuestions:
                locationUrl = HelpUrls.getUrl(this, HelpUrls.Type.MyQuestion);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(locationUrl));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Analytics.logEvent("2811", "281");
                break;
            case Faq:
                locationUrl = HelpUrls.getUrl(this, HelpUrls.Type.Faq);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(locationUrl));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Analytics.logEvent("2812", "281");
                break;
            case AskQuestion:
                locationUrl = HelpUrls.getUrl(this, HelpUrls.Type.ContactUs);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(locationUrl));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Analytics.logEvent("2813", "281");
                break;
            default:
                return;
        }
        // Set on all three intents just before they are launched through ActivityLauncher.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.launch(this, intent);
    }

    /**
     * Binds the model's items to rows and adds one footer row after them; the position equal to
     * the item count is always the footer.
     */
    class HelpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int ITEM_VIEW_TYPE_FOOTER = 1;

        private static final int ITEM_VIEW_TYPE_ITEM = 0;

        private HelpModel model;

        HelpModel.Listener listener;

        public HelpAdapter(HelpModel model, HelpModel.Listener listener) {
            this.model = model;
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Footer rows get their holder from ResumeKeyReceiver; every other view type inflates
            // a help list item.
            if (viewType == ITEM_VIEW_TYPE_FOOTER) {
                return ResumeKeyReceiver.createFooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_footer_holder, parent, false));
            }

            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_help_list_item, parent, false);
            return new HelpItemHolder(view);
        }

        /**
         * Valid only for item positions 0 to size-1; the footer position lies outside the model
         * list.
         */
        public HelpModel.HelpItem getItem(int position) {
            return model.getItems().get(position);
        }

        @Override
        public int getItemCount() {
            // A null model or an empty list gives zero rows, so a footer is never shown alone.
            // With 3 items the count is 4: rows 0 to 2 are items and row 3 is the footer.
            if (model != null && !model.getItems().isEmpty()) {
                // one extra row for the footer
                return (model.getItems().size() + 1);
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer holders are left unbound.
            if (getItemViewType(position) == ITEM_VIEW_TYPE_ITEM) {
                HelpModel.HelpItem helpItem = getItem(position);
                HelpItemHolder itemHolder = (HelpItemHolder) holder;
                itemHolder.titleView.setText(model.getItemTitle(helpItem));
                // Only the last real item gets 12 as its bottom padding. Other positions are reset
                // to 0 because holders are reused between rows. With 3 items, position 2 gets 12.
                if (position == model.getItems().size() - 1) {
                    itemHolder.bottomPadding = 12;
                } else {
                    itemHolder.bottomPadding = 0;
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Assumes a non-null model; getItemCount returns 0 when the model is null, so there
            // are then no positions to ask about.
            return (position == model.getItems().size()) ? ITEM_VIEW_TYPE_FOOTER : ITEM_VIEW_TYPE_ITEM;
        }

        /**
         * Exposes bottomPadding through BottomPaddingItem, so the value set in onBindViewHolder
         * can be read back.
         */
        public class HelpItemHolder extends RecyclerView.ViewHolder implements BottomPaddingItem {
            public TextView titleView;

            int bottomPadding = 0;

            public HelpItemHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.list_item_title);
                // The click listener receives this holder and the outer adapter, which holds the
                // model and the listener.
                itemView.setOnClickListener(new HelpItemClickListener(this, HelpAdapter.this));
            }

            @Override
            public int getBottomPadding() {
                return bottomPadding;
            }
        }
    }
}
