package com.samsung.android.app.spage.card.shortcut.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.card.shortcut.data.ShortcutItem;
import com.samsung.android.app.spage.card.shortcut.model.ShortcutCardModel;
import com.samsung.android.app.spage.cardfw.cpi.concurrent.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.internalcpi.device.locale.LocaleUtils;
import com.samsung.android.app.spage.common.listener.SafeClickListener;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Renders up to five shortcut slots from the model's list; clicking a slot launches the Intent
 * stored on it. onViewCreated binds the views and registers a lifecycle listener. onBindData fills
 * the slots, and onUpdate asks the model to refresh when the system language changes. A
 * configuration change re-applies the width rule: below a screen width of 360, the fifth slot and
 * the trailing spacer are removed. shortcutCount, set in bindView, is the state that rule reads.
 */
public class ShortcutCardPresenter extends CardPresenter {
    /**
     * Parallel arrays: index i of appViews, nameViews, iconViews and appViewIds all describe the
     * same slot.
     */
    final ViewGroup[] appViews = new ViewGroup[5];
    private final ShortcutCardModel model;
    private final TextView[] nameViews = new TextView[5];
    private final ImageView[] iconViews = new ImageView[5];
    private final int[] appViewIds = new int[]{R.id.shortcut_view_app_0, R.id.shortcut_view_app_1, R.id.shortcut_view_app_2, R.id.shortcut_view_app_3, R.id.shortcut_view_app_4};
    final Context context;
    private TextView noContentView;
    private LinearLayout appLayout;
    private TextView appNameView;
    /**
     * Starts null, so the first onUpdate triggers a refresh whenever getLanguage returns a
     * non-null value.
     */
    private String language;
    private final String eventNameFormat;
    View lastSpaceView;
    /**
     * Size of the last non-null list, not capped at five; the width rule compares it against five
     * to decide whether slot 4 is shown.
     */
    int shortcutCount;
    private ShortcutCardPresenter(ShortcutCardModel cardModel, Context context) {
        super(cardModel, context);
        model = cardModel;
        this.context = this.itemView.getContext();
        // The doubled percent sign leaves a literal %d for a second format call; for card id 7
        // this yields "7_%d", and slot index 50 then becomes "7_50".
        eventNameFormat = String.format(Locale.US, "%d_%%d", model.getCardId());
        AppLog.log("ShortcutCardPresenter", "created");
    }

    private void checkLanguageChange() {
        AppLog.log("ShortcutCardPresenter", "checkChangeLanguage");
        String systemLanguage = LocaleUtils.getLanguage(itemView.getContext());
        // TextUtils.equals treats two nulls as equal and avoids a null dereference on language.
        if (!TextUtils.equals(language, systemLanguage)) {
            model.refreshScores();
            AppLog.log("ShortcutCardPresenter", "requestBroker Update system language is changed", systemLanguage);
            language = systemLanguage;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_shortcut_card;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        bindViews();
        // The listener removes itself in its own onDestroy callback.
        ActivityEventManager.getInstance().addListener(configListener);
    }

    private void bindViews() {
        appNameView = (TextView) itemView.findViewById(R.id.app_name);
        appNameView.setText(model.getCardName());
        noContentView = (TextView) itemView.findViewById(R.id.no_content_text);
        appLayout = (LinearLayout) itemView.findViewById(R.id.shortcut_app_layout);
        lastSpaceView = itemView.findViewById(R.id.shortcut_last_space);

        appNameView.setClickable(false);
        for (int i = 0; i < 5; i++) {
            appViews[i] = (ViewGroup) itemView.findViewById(appViewIds[i]);
            iconViews[i] = (ImageView) appViews[i].findViewById(R.id.shortcut_app_icon);
            nameViews[i] = (TextView) appViews[i].findViewById(R.id.shortcut_app_name);
            appViews[i].setOnClickListener(clickListener);
            // Slots 0 to 4 get event indexes 50 to 54.
            setViewEventName(appViews[i],i + 50);
        }
    }

    @Override
    protected void onUpdate() {
        checkLanguageChange();
    }

    @Override
    protected void onBindData() {
        AppLog.log("ShortcutCardPresenter", "onBindDataOnMainThread");
        bindView();
    }

    private void bindView() {
        AppLog.log("ShortcutCardPresenter", "bindView()");
        // While the card shows its loading state, the views are left as they were.
        if (isLoadingEnabled()) {
            return;
        }
        List<ShortcutItem> shortcuts;
        if (model.getShortcuts() != null) {
            // Works on a snapshot copy, so the slot loop reads one fixed list.
            shortcuts = new LinkedList<>(model.getShortcuts());
            shortcutCount = shortcuts.size();
        } else {
            noContentView.setVisibility(View.VISIBLE);
            appNameView.setNextFocusDownId(R.id.no_content_text);
            appLayout.setVisibility(View.GONE);
            return;
        }

        if (!shortcuts.isEmpty()) {
            AppLog.log("ShortcutCardPresenter", "size shortcut list: " + shortcuts.size());
            int size = shortcuts.size();

            noContentView.setVisibility(View.GONE);
            appLayout.setVisibility(View.VISIBLE);
            int width = ViewUtils.getScreenWidth(context);
            // With more than five items only the first five are shown; with fewer, the unused
            // slots go INVISIBLE so they still take up space. For example, size 3 fills slots 0 to
            // 2 and hides slots 3 and 4.
            if (size > 5) {
                size = 5;
            } else {
                for (int i = size; i < 5; i++) {
                    appViews[i].setVisibility(View.INVISIBLE);
                }
            }
            for (int i = 0; i < size; i++) {
                nameViews[i].setText(shortcuts.get(i).getLabel());
                iconViews[i].setImageDrawable(shortcuts.get(i).getIcon());
                appViews[i].setVisibility(View.VISIBLE);
                // The plain view tag holds the Intent that clickListener launches.
                appViews[i].setTag(shortcuts.get(i).getIntent());
            }

            // Narrow screens always drop slot 4 and the spacer, even with five or more items.
            // Otherwise slot 4 is shown only when shortcutCount is at least five; with 7 items it
            // is VISIBLE, and with 4 it is INVISIBLE.
            if (width < 360) {
                ViewUtils.setVisibility(appViews[4], View.GONE);
                ViewUtils.setVisibility(lastSpaceView, View.GONE);
            } else {
                if (shortcutCount < 5) {
                    ViewUtils.setVisibility(appViews[4], View.INVISIBLE);
                } else {
                    ViewUtils.setVisibility(appViews[4], View.VISIBLE);
                }

                ViewUtils.setVisibility(lastSpaceView, View.VISIBLE);
            }
            // Keyboard focus moves from the title to the first slot; in the empty cases it goes to
            // the no-content text instead.
            appNameView.setNextFocusDownId(appViewIds[0]);
        } else {
            noContentView.setVisibility(View.VISIBLE);
            appNameView.setNextFocusDownId(R.id.no_content_text);
            appLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLog.log("ShortcutCardPresenter", "hidden: disabled to show on lock");
        int visibility = hidden ? View.GONE : View.VISIBLE;
        ViewUtils.setVisibility(contentView, visibility);
        // Coming back into view with the slots gone restores the layout and rebinds; bindView may
        // hide appLayout again if there is still no content.
        if (visibility == View.VISIBLE && appLayout.getVisibility() == View.GONE) {
            ViewUtils.setVisibility(appLayout, visibility);
            cardSize.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            bindView();
        } else if (visibility == View.GONE) {
            ViewUtils.setVisibility(noContentView, visibility);
            ViewUtils.setVisibility(appLayout, visibility);
            // Hiding collapses both the slots and the no-content text, and marks the card height
            // as hidden rather than a layout size.
            cardSize.setHeight("hidden");
        } else {
            cardSize.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private final SafeClickListener clickListener = new SafeClickListener(){
        @Override
        public void onClick(View view) {
            super.onClick(view);
            // Slots that were never filled carry no Intent tag, so clicks on them do nothing.
            if (view.getTag() != null) {
                launchIntent(view.getContext(), (Intent) view.getTag());
            }
        }
    };

    private final ActivityEventManager.LifecycleListener configListener = new ActivityEventManager.LifecycleListener() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // A configuration change can alter the screen width, so the fifth-slot rule is applied
            // again.
            notifyCardChanged();
        }

        @Override
        public void onDestroy() {
            ActivityEventManager.getInstance().removeListener(this);
        }
    };

    private void setViewEventName(View view, int index)
    {
        // Stored under its own tag key, separate from the plain tag that holds the slot's Intent.
        view.setTag(R.id.tag_id_event_name, String.format(Locale.US, eventNameFormat, index));
    }

    // Reads the screen width in the background, then shows or hides the fifth slot on the UI thread.
    private void notifyCardChanged() {
        ThreadUtils.runInBackground(() -> {
            int width = ViewUtils.getScreenWidth(context);
            // shortcutCount is read when this UI-thread task runs, not when the background task
            // started.
            ThreadUtils.runOnUiThread(() -> {
                if (width < 360) {
                    ViewUtils.setVisibility(appViews[4], View.GONE);
                    ViewUtils.setVisibility(lastSpaceView, View.GONE);
                } else {
                    if (shortcutCount < 5) {
                        ViewUtils.setVisibility(appViews[4], View.INVISIBLE);
                    } else {
                        ViewUtils.setVisibility(appViews[4], View.VISIBLE);
                    }
                    ViewUtils.setVisibility(lastSpaceView, View.VISIBLE);
                }
            });
        });
    }
}
