/*
 * Presents a card whose layout is chosen at runtime from the model's template id, which names a
 * layout resource. Setup inflates that layout asynchronously, binds data on a worker thread and
 * then foreground views on the UI thread through TemplateViewBinder, and switches between the
 * inflated layout and the on-boarding, sign-in and no-contents stubs according to the model's
 * content state. Share, quick-connect and smart-view buttons share one selection flow keyed by
 * pendingAction, which finishSelection resets. A worker-looper handler schedules periodic update
 * requests while the card is alive, and a changed template id reruns inflation.
 */
package com.samsung.android.app.spage.card.template.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.AsyncLayoutInflater;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.template.data.ConnectivityInfo;
import com.samsung.android.app.spage.card.template.data.TagData;
import com.samsung.android.app.spage.card.template.data.TemplateDataUpdater;
import com.samsung.android.app.spage.card.template.model.TemplateCardModel;
import com.samsung.android.app.spage.card.template.presenter.widget.ItemSelectionListener;
import com.samsung.android.app.spage.card.template.presenter.widget.SmartViewItemList;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.concurrent.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.util.IntentUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardPopupMenu;
import com.samsung.android.app.spage.cardfw.impl.frame.CardFrameworkBinder;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest2;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.bluetooth.BluetoothAudioDeviceUtil;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.quickconnect.QuickConnectHelper;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.smartview.SmartViewManager;
import com.samsung.android.app.spage.common.analytics.AnalyticsLogger;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.common.internal.IntentDispatcher;
import com.samsung.android.app.spage.log.AppLog2;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class TemplateCardPresenter extends CardPresenter {

    /**
     * Bound to the worker looper, so requestInstantUpdate and its reposts run off the UI thread.
     * Posted Runnables carry message code 0, which is what startInstantUpdate checks with
     * hasMessages(0).
     */
    private final Handler handler = new Handler(ThreadUtils.getWorkerLooper());

    /**
     * Stubs for the non-normal content states. Each is inflated lazily by updateViewStubVisible
     * the first time it has to be shown.
     */
    private ViewStub onBoardingStub;
    private ViewStub noContentsStub;
    private ViewStub signInStub;

    final TemplateCardModel dataModel;

    final TemplateViewBinder viewBinder;

    /**
     * Template id the current layout was inflated for. updateTemplateData compares it with the
     * model's id to detect a switch, and in lower case it names the layout resource.
     */
    private String templateId;

    /**
     * Set by onCardAlive from the model's seconds value. 0 turns periodic updates off.
     */
    private long updateIntervalMs;
    /**
     * elapsedRealtime of the last update request or data update, which the next scheduled update
     * is measured from. It starts at 0, so unless the device booted less than one interval ago,
     * the first start posts with no delay.
     */
    private long lastUpdateTime;

    /**
     * Entries added to the popup from the model's custom menus. They are rebuilt on every popup
     * show and searched on menu clicks.
     */
    private ArrayList<CustomMenuItem> customMenuItems = new ArrayList<>();
    /**
     * Root of the template layout, added to cardFrame at index 1. It is null until the first async
     * inflation finishes.
     */
    View inflatedView;
    /**
     * Background declared by the inflated layout's tag, or "white". The value "dynamic" defers the
     * choice to the view binder in resolveBgType.
     */
    private String bgType = "white";
    /**
     * Last type applied to cardFrame, which lets updateBackground skip repeated calls.
     */
    private String currentBgType = bgType;

    // 0: none, 1: share, 2: quick connect, 3: smart view
    int pendingAction = 0;
    /**
     * Last reported alive state, recorded even while the update interval is zero.
     */
    private boolean cardAlive;

    /**
     * Refreshes the selection action button whenever an item is checked or unchecked during a
     * selection.
     */
    private final ItemSelectionListener selectionListener = new ItemSelectionListener() {
        @Override
        public void onSelectionChanged(View view, boolean checked, int checkedCount) {
            updateSelectionButton();
        }
    };

    private final QuickConnectHelper.AudioDeviceListener audioConnectListener =
            new QuickConnectHelper.AudioDeviceListener() {
                @Override
                public void onAudioDeviceConnected() {
                    AppLog2.debug("TemplateCardPresenter", "onAudioDeviceConnected");
                    // If no audio entry is connected yet, playback starts only when Bluetooth
                    // audio is already up; otherwise the method just logs. In both cases the
                    // connection state is reset and the selection ends.
                    if (!isAudioConnected()) {
                        if (BluetoothAudioDeviceUtil.isBluetoothAudioConnected(
                                AppContextProvider.getContext())) {
                            startPlayback();
                        } else {
                            AppLog2.debug("TemplateCardPresenter",
                                    "A2d is not up but QConnect is up , pls wait..");
                        }
                    }
                    dataModel.getConnectivityData().resetConnectionState();
                    finishSelection();
                }
            };
    /**
     * After a smart-view connection, launches local playback for the content type and then ends
     * the selection.
     */
    private final SmartViewManager.Listener connectivityListener = new SmartViewManager.Listener() {
        @Override public void onConnected() {
            launchPlayback();
            finishSelection();
        }

        @Override public void onDisconnected() { }

        @Override public void onStateChanged(int state) { }
    };
    /**
     * Shared with the lifecycle listener so it can end a selection on the UI thread.
     */
    final Runnable finishSelectionTask = this::finishSelection;
    /**
     * Last orientation seen. onInitView sets it and the lifecycle listener updates it to detect
     * rotations.
     */
    int orientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * Kept as a single instance so removeCallbacks in stopInstantUpdate cancels exactly what was
     * posted.
     */
    private final Runnable instantUpdateTask = this::requestInstantUpdate;
    private final ActivityEventManager.LifecycleListener configurationListener =
            new TemplateCardLifecycleListener(this);

    public TemplateCardPresenter(TemplateCardModel dataModel,
            Context context) {
        super(dataModel, context);
        this.dataModel = dataModel;
        this.viewBinder = new TemplateViewBinder();
        // The id captured here is the one the first layout is inflated for.
        this.templateId = dataModel.getTemplateId();
        AppLog2.debug("TemplateCardPresenter", "created()", getCardId());
    }

    @Override
    public int getFrameLayoutId() {
        return R.layout.view_standard_template_frame;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        // Recorded before the listener is registered, so the first configuration callback compares
        // against the real starting orientation.
        orientation = itemView.getResources().getConfiguration().orientation;
        ActivityEventManager.getInstance().addListener(configurationListener);

        // Setup common CardFw
        attachCardFramework();

        // Setup viewStubs
        noContentsStub = (ViewStub) itemView.findViewById(R.id.template_viewstub_no_contents_layout);
        // Each stub binds its background data on a worker thread and then its foreground on the UI
        // thread, the same two-phase order used for the main layout.
        noContentsStub.setOnInflateListener((stub, inflated) -> ThreadUtils.runOnWorkerThread(() -> {
            viewBinder.dispatch((ViewGroup) inflated, TemplateViewBinder.Action.BIND_BACKGROUND,
                    dataModel.getConnectivityData());
            ThreadUtils.runOnUiThread(() ->
                    viewBinder.dispatch((ViewGroup) inflated, TemplateViewBinder.Action.BIND_FOREGROUND));
        }));

        onBoardingStub = (ViewStub) itemView.findViewById(R.id.template_viewstub_on_boarding_layout);
        onBoardingStub.setOnInflateListener((stub, inflated) -> ThreadUtils.runOnWorkerThread(() -> {
            viewBinder.dispatch((ViewGroup) inflated, TemplateViewBinder.Action.BIND_BACKGROUND,
                    dataModel.getConnectivityData());
            ThreadUtils.runOnUiThread(() ->
                    viewBinder.dispatch((ViewGroup) inflated, TemplateViewBinder.Action.BIND_FOREGROUND));
        }));

        signInStub = (ViewStub) itemView.findViewById(R.id.template_viewstub_sign_in_layout);
        // The sign-in stub first fills its description with the card title and wires cancel to the
        // model, then binds like the other stubs.
        signInStub.setOnInflateListener((stub, inflated) -> {
            ((TextView) inflated.findViewById(R.id.template_sign_in_desc))
                    .setText(itemView.getContext()
                    .getString(R.string.template_sign_in_description, dataModel.getTitle()));
            inflated.findViewById(R.id.template_sign_in_cancel).setOnClickListener(v -> dataModel.cancelSignIn());
            ThreadUtils.runOnWorkerThread(() -> {
                viewBinder.dispatch((ViewGroup) inflated, TemplateViewBinder.Action.BIND_BACKGROUND,
                        dataModel.getConnectivityData());
                ThreadUtils.runOnUiThread(() ->
                        viewBinder.dispatch((ViewGroup) inflated, TemplateViewBinder.Action.BIND_FOREGROUND));
            });
        });

        // Sets event tags and the title, and starts the first async inflation.
        onTemplateIdChanged();
    }

    /**
     * Must run on the UI thread because it touches views and starts an AsyncLayoutInflater.
     * updateTemplateData posts it there when the id changes.
     */
    final void onTemplateIdChanged() {
        AppLog2.debug("TemplateCardPresenter", "onTemplateIdChanged", getCardId(), templateId);
        setupEventTags();
        updateTitleText();
        inflateLayoutAsync();
    }

    private void setupEventTags() {
        // Event names join the card id, the template id and a fixed suffix per control. For
        // example, card 7 with template "News" gives "7_News_01" for the more button.
        moreButton.setTag(R.id.tag_id_event_name, String.format(Locale.US, "%d_%s_01", getCardId(), templateId));
        titleView.setTag(R.id.tag_id_event_name, String.format(Locale.US, "%d_%s_00", getCardId(), templateId));
        // The setters ignore their argument and rebuild the name from the current templateId, so
        // null is enough. Buttons that find does not return are skipped.
        Optional.ofNullable(findRefreshButton()).ifPresent(button -> setRefreshEventName(null));
        Optional.ofNullable(findShareButton()).ifPresent(button -> setShareEventName(null));
        Optional.ofNullable(findSmartViewButton()).ifPresent(button -> setSmartViewEventName(null));
        Optional.ofNullable(findQuickConnectButton()).ifPresent(button -> setQuickConnectEventName(null));
    }

    /**
     * Each of these overrides discards the given name, so every button's event name follows the
     * current templateId.
     */
    @Override protected void setRefreshEventName(String eventName) {
        super.setRefreshEventName(String.format(Locale.US, "%d_%s_20", getCardId(), templateId));
    }

    @Override protected void setShareEventName(String eventName) {
        super.setShareEventName(String.format(Locale.US, "%d_%s_23", getCardId(), templateId));
    }

    @Override protected void setSmartViewEventName(String eventName) {
        super.setSmartViewEventName(String.format(Locale.US, "%d_%s_25", getCardId(), templateId));
    }

    @Override protected void setQuickConnectEventName(String eventName) {
        super.setQuickConnectEventName(String.format(Locale.US, "%d_%s_24", getCardId(), templateId));
    }

    @Override protected void setCustomButtonEventName(String eventName) {
        super.setCustomButtonEventName(String.format(Locale.US, "%d_%s_26", getCardId(), templateId));
    }

    private void inflateLayoutAsync() {
        int layoutId = getLayoutResId();
        // An empty id, or no layout with a matching name, leaves the card without a template
        // layout.
        if (layoutId == 0) {
            AppLog2.info("TemplateCardPresenter", "cannot inflate. no resource id", getCardId());
            return;
        }

        // Runs after inflation. Any previous template layout has its helpers removed and is
        // detached before the new one is added at index 1.
        AsyncLayoutInflater.OnInflateFinishedListener callback = (view, resId, parent) -> {
            AppLog2.debug("TemplateCardPresenter", "asyncInflate finished", getCardId(), resId);
            if (inflatedView != null) {
                viewBinder.dispatch((ViewGroup) inflatedView, TemplateViewBinder.Action.REMOVE_HELPERS,
                        new Object[]{null});
                cardFrame.removeView(inflatedView);
            }
            inflatedView = view;
            if (parent != null) {
                parent.addView(view, 1);
            }
            // Data is prepared on a worker thread and onInflateFinished follows on the UI thread,
            // so foreground binding comes after background binding.
            ThreadUtils.runOnWorkerThread(() -> {
                prepareInflate();
                ThreadUtils.runOnUiThread(this::onInflateFinished);
            });
        };
        new AsyncLayoutInflater(cardFrame.getContext())
                .inflate(layoutId, cardFrame, callback);
    }

    /**
     * Maps the template id to the layout of the same lower-case name in this package; for example
     * "NewsList" looks up layout "newslist". getIdentifier returns 0 when no such layout exists.
     */
    private int getLayoutResId() {
        if (TextUtils.isEmpty(templateId)) {
            return 0;
        }
        final String name = templateId.toLowerCase(Locale.US);
        return itemView.getResources()
                .getIdentifier(name, "layout", itemView.getContext().getPackageName());
    }

    private void attachCardFramework() {
        CardFrameworkBinder.attach(itemView.getContext(), dataModel, titleView);
    }

    /** Applies the card background type when it differs from the current one. */
    private void updateBackground(String bgType) {
        if (!bgType.equals(currentBgType)) {
            currentBgType = bgType;
            cardFrame.setBackgroundType(bgType);
        }
    }

    final void prepareInflate() {
        AppLog2.debug("TemplateCardPresenter", "prepareInflate", getCardId());
        updateTemplateData();
    }

    final void onInflateFinished() {
        AppLog2.debug("TemplateCardPresenter", "inflateFinished", getCardId());

        // A layout can declare its background through a view tag; without one the type falls back
        // to "white".
        final String bgTypeFromXml = (String) inflatedView.getTag(R.id.tag_card_bg_type);
        bgType = TextUtils.isEmpty(bgTypeFromXml) ? "white" : bgTypeFromXml;
        viewBinder.dispatch(cardFrame, TemplateViewBinder.Action.BIND_FOREGROUND);

        updateContentVisibility();
        // Reapplies the hidden state, so a layout inflated while the card is hidden stays hidden
        // and the buttons match.
        updateHiddenLayout(isHidden());
    }

    /**
     * Worker-thread data refresh. If the id is unchanged, it binds background data into the frame
     * once the layout exists. If the id is new, it adopts it, replays cardAlive so the new
     * template's interval takes effect, and reruns inflation on the UI thread.
     */
    final void updateTemplateData() {
        AppLog2.debug("TemplateCardPresenter", "updateTemplateData", getCardId());

        final String alternateId = dataModel.getTemplateId();
        if (TextUtils.equals(templateId, alternateId)) {
            if (inflatedView == null) {
                AppLog2.info("TemplateCardPresenter", "not inflated yet.", getCardId());
            } else {
                viewBinder.dispatch(cardFrame, TemplateViewBinder.Action.BIND_BACKGROUND,
                        dataModel.getConnectivityData());
            }
        } else {
            this.templateId = alternateId;
            onCardAlive(cardAlive);
            ThreadUtils.runOnUiThread(this::onTemplateIdChanged);
        }
    }

    @Override protected void onBindDataOnWorkerThread() {
        AppLog2.debug("TemplateCardPresenter", "onBindDataOnWorkerThread", getCardId());
        updateTemplateData();
    }

    /**
     * Runs after the worker-thread bind: it clears loading, picks the visible content view,
     * refreshes the buttons and then binds the foreground views.
     */
    @Override protected void onBindDataOnMainThread() {
        AppLog2.debug("TemplateCardPresenter", "onBindDataOnMainThread", getCardId());
        setLoading(false);
        updateContentVisibility();
        bindAvailableButtons(isHidden());
        viewBinder.dispatch(cardFrame, TemplateViewBinder.Action.BIND_FOREGROUND);
    }

    /**
     * Does nothing while hidden, because updateHiddenLayout owns that case. NORMAL uses the
     * resolved background and every other state uses white. Each known state shows one of the
     * inflated layout and the three stubs and hides the rest. An unknown state changes only the
     * background.
     */
    private void updateContentVisibility() {
        if (!isHidden()) {
            String state = dataModel.getContentState();
            updateBackground(
                    "NORMAL".equals(state) ?
                            resolveBgType() :
                            "white"
            );
            if ("ON_BOARDING".equals(state)) {
                AppLog2.debug("TemplateCardPresenter", "updateContentVisible ON_BOARDING");
                ViewUtils.setVisibilityIfNotNull(inflatedView, View.GONE);
                updateViewStubVisible(noContentsStub, View.GONE);
                updateViewStubVisible(signInStub, View.GONE);
                updateViewStubVisible(onBoardingStub, View.VISIBLE);
            } else if ("SIGN_IN".equals(state)) {
                AppLog2.debug("TemplateCardPresenter", "updateContentVisible SIGN_IN");
                ViewUtils.setVisibilityIfNotNull(inflatedView, View.GONE);
                updateViewStubVisible(noContentsStub, View.GONE);
                updateViewStubVisible(onBoardingStub, View.GONE);
                updateViewStubVisible(signInStub, View.VISIBLE);
            } else if ("NORMAL".equals(state)) {
                AppLog2.debug("TemplateCardPresenter", "updateContentVisible NORMAL");
                updateViewStubVisible(noContentsStub, View.GONE);
                updateViewStubVisible(onBoardingStub, View.GONE);
                updateViewStubVisible(signInStub, View.GONE);
                ViewUtils.setVisibilityIfNotNull(inflatedView, View.VISIBLE);
            } else if ("NO_CONTENTS".equals(state)) {
                AppLog2.debug("TemplateCardPresenter", "updateContentVisible NO_CONTENTS");
                // Without a no-contents layout, a removable card is removed; otherwise the
                // visibility stays as it was.
                if (dataModel.hasNoContentsLayout()) {
                    ViewUtils.setVisibilityIfNotNull(inflatedView, View.GONE);
                    updateViewStubVisible(onBoardingStub, View.GONE);
                    updateViewStubVisible(signInStub, View.GONE);
                    updateViewStubVisible(noContentsStub, View.VISIBLE);
                } else if (dataModel.isRemovable()) {
                    dataModel.removeCard();
                }
            }
        }
    }

    @Override public void onShareClicked() {
        final ConnectivityInfo connectivity = dataModel.getConnectivityData();

        final String mimeType = (connectivity == null) ? "" : connectivity.getShareMimeType();
        // Only the four generic type patterns can be shared. A missing connectivity object gives
        // an empty type and therefore the toast.
        if (!"audio/*".equals(mimeType) && !"image/*".equals(mimeType) && !"video/*"
                .equals(mimeType) && !"text/*".equals(mimeType)) {
            Toast.makeText(itemView.getContext(), R.string.toast_share_file_format_not_support,
                    Toast.LENGTH_LONG).show();
        } else {
            TemplateViewBinder.Action enterSelectionPhase = TemplateViewBinder.Action.SHARE;
            pendingAction = 1;

            // With more than one shareable item the user checks items in selection mode. Otherwise
            // the binder receives SHARE without selection mode being started.
            if (connectivity.getShareItemCount() > 1) {
                connectivity.setSelectionListener(selectionListener);
                cardFrame.startSelectionMode(pendingAction);
                enterSelectionPhase = TemplateViewBinder.Action.ENABLE_MULTI_SELECTION;
            }

            viewBinder.dispatch(
                    (ViewGroup) itemView,
                    enterSelectionPhase,
                    connectivity,
                    pendingAction
            );
        }
    }

    /**
     * Leaves selection mode, clears the checked items, tells the binder the selection is done,
     * detaches the selection listener and resets pendingAction to 0. The lifecycle listener and
     * onDeactivated read that value to decide whether a selection is open.
     */
    final void finishSelection() {
        cardFrame.finishSelectionMode();

        final ConnectivityInfo connectivity = dataModel.getConnectivityData();
        connectivity.clearCheckedItems();

        viewBinder.dispatch(
                (ViewGroup) itemView,
                TemplateViewBinder.Action.SELECTION_DONE,
                connectivity
        );

        connectivity.clearSelectionListener();
        pendingAction = 0;
    }

    /**
     * Acts on the checked items for the pending action. Every checked share item gets its own
     * share intent, quick connect connects, and smart view calls play. pendingAction stays set
     * here, and for quick connect and smart view their listeners call finishSelection.
     */
    @Override public void onSelectionDone() {
        super.onSelectionDone();

        final ConnectivityInfo connectivity = dataModel.getConnectivityData();
        switch (pendingAction) {
            case 1:
                connectivity.getCheckedShareItems().forEach((view, shareData) -> {
                    Intent intent = IntentUtils.createShareIntent(itemView.getContext(),
                            connectivity.getShareMimeType(), shareData);
                    IntentDispatcher.getInstance()
                            .startActivity(dataModel.getIdNo(), itemView.getContext(), intent);
                });
                break;
            case 2:
                QuickConnectHelper.getInstance().connect(
                        dataModel.getIdNo(),
                        itemView.getContext(),
                        audioConnectListener
                );
                break;
            case 3:
                SmartViewManager.getInstance()
                        .play(itemView.getContext(), 1, connectivityListener);
                break;
            case 0:
                // fall through
            default:
                break;
        }
    }

    @Override public void onQuickConnectClicked() {
        super.onQuickConnectClicked();

        final ConnectivityInfo connectivity = dataModel.getConnectivityData();
        pendingAction = 2;
        // Connects at once when audio is already connected or there is exactly one quick-connect
        // item. Otherwise it enters multi-selection so the user picks an item.
        if (isAudioConnected() || connectivity.getQuickConnectItemCount() == 1) {
            QuickConnectHelper.getInstance().connect(
                    dataModel.getIdNo(),
                    itemView.getContext(),
                    audioConnectListener
            );
        } else {
            dataModel.getConnectivityData().setSelectionListener(selectionListener);
            cardFrame.startSelectionMode(pendingAction);
            viewBinder.dispatch(
                    (ViewGroup) itemView,
                    TemplateViewBinder.Action.ENABLE_MULTI_SELECTION,
                    dataModel.getConnectivityData(),
                    pendingAction
            );
        }
    }

    /**
     * There are three paths: with audio connected it plays right away, a single smart-view item
     * starts according to its MIME type, and more items enter multi-selection.
     */
    @Override public void onSmartViewClicked() {
        super.onSmartViewClicked();
        AppLog2.info("TemplateCardPresenter", "smart view clicked");
        pendingAction = 3;
        final ConnectivityInfo connectivity = dataModel.getConnectivityData();
        if (isAudioConnected()) {
            SmartViewManager.getInstance()
                    .play(itemView.getContext(), 5, connectivityListener);
        } else if (connectivity.getSmartViewItemCount() == 1) {
            TagData.ConnectivityData connectedData = dataModel.getConnectivityData().getSmartViewData();

            // For mixed image/video data, the type of the displayed item decides between showing
            // images and playing video. Only its first six characters are tested; for example
            // "video/mp4" gives "video/". Shorter types are only logged.
            if ("image/*,video/*".equals(connectedData.getMimeType())) {
                String mimeType = getDisplayedItem().getMimeType();
                if (mimeType.length() < 6) {
                    AppLog2.info("TemplateCardPresenter", "Item list should contain only video and images");
                } else if (mimeType.substring(0, 6).matches("image/*")) {
                    SmartViewManager.getInstance()
                            .showImages(itemView.getContext(),
                                    toItemModels(connectedData.getDataList()), connectivityListener);
                } else if (mimeType.substring(0, 6).matches("video/*")) {
                    SmartViewManager.getInstance().play(
                            itemView.getContext(), 1, connectivityListener);
                } else {
                        AppLog2.info("TemplateCardPresenter", "Item list should contain only video and images");
                }
            } else if ("video/*".equals(connectedData.getMimeType())) {
                SmartViewManager.getInstance().play(
                        itemView.getContext(), 1, connectivityListener);
            } else if ("audio/*".equals(connectedData.getMimeType())) {
                SmartViewManager.getInstance()
                        .play(itemView.getContext(), 5, connectivityListener);
            }

        } else {
            connectivity.setSelectionListener(selectionListener);
            cardFrame.startSelectionMode(pendingAction);
            viewBinder.dispatch(
                    (ViewGroup) itemView,
                    TemplateViewBinder.Action.ENABLE_MULTI_SELECTION,
                    dataModel.getConnectivityData(),
                    pendingAction
            );
        }
    }

    /** on click card */
    @Override public void onCardClicked() {
        // A card click opens the custom button's onClick intent. Without a custom button, or with
        // an intent that does not parse, nothing happens.
        final Intent intent = hasCustomButton()
                ? IntentUtils.parseIntent(dataModel.getCustomButtonInfo().onClick) : null;
        if (intent != null) {
            IntentUtils.launch(itemView.getContext(), getCardId(),
                    "ACTIVITY", intent);
        }
    }

    /**
     * Copies each tag item's content URI and MIME type, in order, into the list format that
     * showImages takes.
     */
    private List<SmartViewItemList.Item> toItemModels(List<TagData.TagItemData> data) {
        List<SmartViewItemList.Item> models = new ArrayList<>();
        for (TagData.TagItemData itemData : data) {
            models.add(new SmartViewItemList.Item(itemData.getContentUri(), itemData.getMimeType()));
        }
        return models;
    }

    /**
     * Takes the tag data under the first key of the connectivity map and returns the smart-view
     * list entry at its displayed index. Returns null when the smart-view data has no list.
     */
    private TagData.TagItemData getDisplayedItem() {
        ConnectivityInfo connectivity = dataModel.getConnectivityData();
        TagData.ConnectivityData connectedData = connectivity.getSmartViewData();
        TagData.TagItemData itemData = null;
        if (connectedData.getDataList() != null) {
            TagData displayedData = null;
            for (String key : connectivity.getConnectivityMap().keySet()) {
                displayedData = connectivity.getTagData(key);
                break;
            }

            itemData = connectedData.getDataList().get(displayedData.getDisplayedItemIndex());
        }

        return itemData;
    }

    /**
     * Runs after a smart-view connection, and only when no audio entry is connected. Mixed
     * image/video opens the displayed item's intent in the named video player activity with a
     * WhereFrom extra, plain video launches the data's video intent with its stated type, and
     * audio starts playback.
     */
    private void launchPlayback() {
        ConnectivityInfo connectivity = dataModel.getConnectivityData();
        if (!isAudioConnected()) {
            TagData.ConnectivityData connectedData = connectivity.getSmartViewData();
            String mimeType = connectedData.getMimeType();
            if ("image/*,video/*".equals(mimeType)) {
                TagData.TagItemData itemData = getDisplayedItem();
                if (itemData != null) {
                    Intent videoIntent = IntentUtils.parseIntent(itemData.getItemIntent());
                    if (videoIntent != null) {
                        videoIntent.setClassName("com.samsung.android.video", "com.samsung.android.video.player.activity.MoviePlayer");
                        videoIntent.putExtra("WhereFrom", "SmartPage");
                        IntentUtils.launch(
                            itemView.getContext(),
                            connectivity.getCardInfo().getIdNo(),
                            "ACTIVITY",
                            videoIntent
                        );
                    }
                }
            } else if ("video/*".equals(mimeType)) {
                Intent videoIntent = IntentUtils.parseIntent(connectedData.getVideoIntent());
                if (videoIntent != null) {
                    IntentUtils.launch(
                            itemView.getContext(),
                            connectivity.getCardInfo().getIdNo(),
                            connectedData.getVideoIntentType(),
                            videoIntent
                    );
                }
            } else if ("audio/*".equals(mimeType)) {
                if (!isAudioConnected()) {
                    startPlayback();
                }
            }
        }
    }

    /**
     * Takes the event type from the smart-view or quick-connect data according to pendingAction,
     * then launches the card's launch intent with it. For any other action the event type stays
     * null.
     */
    private void startPlayback() {
        AppLog2.debug("TemplateCardPresenter", "A2dp is up and QConnect is up, startPlay");
        final ConnectivityInfo connectivity = dataModel.getConnectivityData();
        String eventType = null;
        switch (pendingAction) {
            case 3:
                eventType = connectivity.getSmartViewData().getEvent();
                connectivity.getSmartViewData().getItemId();
                break;
            case 2:
                eventType = connectivity.getQuickConnectData().getEvent();
                connectivity.getQuickConnectData().getItemId();
                break;
            case 0:
                // fall through. nothing to do
            default:
                break;
        }

        IntentUtils.launch(
                itemView.getContext(),
                connectivity.getCardInfo().getIdNo(),
                eventType,
                CardManifest2.createLaunchIntent(connectivity.getCardInfo().getIdNo())
        );
    }

    public boolean isAudioConnected() {
        final ConnectivityInfo connectivity = dataModel.getConnectivityData();

        if (connectivity != null && connectivity.getConnectivityMap() != null) {
            for (TagData.ConnectivityData connectivityData : connectivity.getConnectivityMap().values()) {
                if ("audio/*".equals(connectivityData.getMimeType())) {
                    if (connectivityData.getState().equals("1")) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * These checks make a share, quick-connect or smart-view button visible only when the model
     * reports at least one item for it.
     */
    private boolean hasShareItems() {
        return dataModel.getConnectivityData().getShareItemCount() > 0;
    }

    private boolean hasQuickConnectItems() {
        return dataModel.getConnectivityData().getQuickConnectItemCount() > 0;
    }

    private boolean hasSmartViewItems() {
        return dataModel.getConnectivityData().getSmartViewItemCount() > 0;
    }

    private boolean hasCustomButton() {
        return dataModel.getCustomButtonInfo() != null;
    }

    /**
     * Parses the model's custom action as an intent URI and starts it in a new task. An empty URI
     * does nothing, and a malformed one is logged.
     */
    @Override public void onCustomButtonClicked() {
        final String customActionUri = dataModel.getCustomActionUri();
        if (!TextUtils.isEmpty(customActionUri)) {
            try {
                final Intent customActionIntent = Intent.parseUri(customActionUri, Intent.URI_INTENT_SCHEME);
                customActionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentDispatcher.getInstance().startActivity(getCardId(), itemView.getContext(), customActionIntent);
            } catch (URISyntaxException e) {
                AppLog2.error("TemplateCardPresenter", e, "uri parse failed. cannot create Intent from the uri", customActionUri);
            }
        }
    }

    /**
     * Turns the "|"-separated option string into bits: refresh 1, more 2, share 4, quickconnect 8,
     * smartview 16 and custom 32; unknown words are ignored. For example, "refresh|share" gives
     * binary 101. forceHide hides every button.
     */
    private void bindAvailableButtons(boolean forceHide) {
        final String rawOption = dataModel.getButtonOptions();
        final String[] options = TextUtils.split(rawOption, "\\|");

        int bitmask = 0;
        if (options != null) {
            for (String o : options) {
                switch (o) {
                    case "refresh":
                        bitmask = bitmask | 1;
                        break;
                    case "more":
                        bitmask = bitmask | 2;
                        break;
                    case "share":
                        bitmask = bitmask | 4;
                        break;
                    case "quickconnect":
                        bitmask = bitmask | 8;
                        break;
                    case "smartview":
                        bitmask = bitmask | 16;
                        break;
                    case "custom":
                        bitmask = bitmask | 32;
                        break;
                    default:
                        break;
                }
            }
        }
        AppLog2.debug("TemplateCardPresenter", "bindAvailableButtons", getCardId(), Integer.toBinaryString(bitmask));
        // Showing uses the get variant, while hiding uses find, which may return null and then
        // changes nothing.
        if ((bitmask & 1) > 0 && !forceHide) {
            ViewUtils.setVisibility(getRefreshButton(), View.VISIBLE);
        } else {
            ViewUtils.setVisibilityIfNotNull(findRefreshButton(), View.GONE);
        }
        // Share also needs at least one share item, and custom needs custom button info from the
        // model.
        if ((bitmask & 4) > 0 && !forceHide && hasShareItems()) {
            ViewUtils.setVisibility(getShareButton(), View.VISIBLE);
        } else {
            ViewUtils.setVisibilityIfNotNull(findShareButton(), View.GONE);
        }
        if ((bitmask & 32) > 0 && !forceHide && hasCustomButton()) {
            final ImageView iv = (ImageView) getCustomButton();
            ViewUtils.setVisibility(iv, View.VISIBLE);
            bindCustomButtonIcon(iv);
        } else {
            ViewUtils.setVisibilityIfNotNull(findCustomButton(), View.GONE);
        }

        // Quick connect and smart view are touched only when their bit is set and items exist.
        // Otherwise their visibility is left as it was.
        if ((bitmask & 8) > 0 && hasQuickConnectItems()) {
            ViewUtils.setVisibility(getQuickConnectButton(), !forceHide ? View.VISIBLE : View.GONE);
        }
        if ((bitmask & 16) > 0 && hasSmartViewItems()) {
            ViewUtils.setVisibility(getSmartViewButton(), !forceHide ? View.VISIBLE : View.GONE);
        }
        ViewUtils.setVisibility(moreButton, (bitmask & 2) > 0 && !forceHide ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty icon path hides the button and clears its image. Otherwise the bitmap is loaded
     * asynchronously into it. The button title becomes its content description in both cases.
     */
    private void bindCustomButtonIcon(ImageView iv) {
        final CardManifest.Button customButton = dataModel.getCustomButtonInfo();
        final String imagePath = Optional.ofNullable(customButton).map(button -> button.icon).orElse(null);
        if (TextUtils.isEmpty(imagePath)) {
            ViewUtils.setVisibility(iv, View.GONE);
            iv.setImageDrawable(null);
        } else {
            final Uri uri = Uri.parse(imagePath);
            ImageLoaderProvider.loadBitmap(uri, (bitmap, loadedUri) -> iv.setImageBitmap(bitmap));
        }
        iv.setContentDescription(Optional.ofNullable(customButton).map(button -> button.title).orElse(null));
    }

    /**
     * The popup is built once and reused, and its custom entries and item visibility are refreshed
     * on every show.
     */
    @Override protected void showPopupMenu(View anchor) {
        if (popupMenu == null) {
            popupMenu = new CardPopupMenu(itemView.getContext(), anchor, Gravity.TOP | Gravity.END,
                    getCardId(), templateId);
            popupMenu.getMenuInflater().inflate(R.menu.common_menus, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(this);
        }

        updateMenuVisibility();
        super.showPopupMenu(anchor);
    }

    @Override public boolean onMenuItemClick(MenuItem item) {
        // Base menu items are handled first, and only clicks the base class does not handle are
        // matched against the custom entries.
        return super.onMenuItemClick(item) || handleCustomMenuItem(item);
    }

    /**
     * Launches the matching entry's action if it parses, then logs an event whose last part is the
     * two-digit entry id; for example card 7, template "News" and id 10 give "7_News_10". Returns
     * true for any matching entry, even when its intent does not parse.
     */
    private boolean handleCustomMenuItem(MenuItem item) {
        for (CustomMenuItem ci : customMenuItems) {
            if (ci.getMenuItem().equals(item)) {
                final Intent customActionIntent = IntentUtils.parseIntent(ci.getOnClickAction());
                if (customActionIntent != null) {
                    IntentUtils.launch(itemView.getContext(),
                            getCardId(), "ACTIVITY", customActionIntent);
                }
                AnalyticsLogger.sendEvent(String.format(Locale.US, "%d_%s_%02d", getCardId(), templateId, ci.getItemId2()));
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the "|"-separated menu options into bits pin 1, hide 2 and off 4, and shows each
     * common menu item only when its bit is set. For example, "pin|off" gives 5, which shows
     * pin_mode and cancel_to_show and hides dismiss.
     */
    private void updateMenuVisibility() {
        final Menu menu = popupMenu.getMenu();
        rebuildCustomMenu(menu);

        final String rawOption = dataModel.getMenuOptions();
        final String[] options = TextUtils.split(rawOption, "\\|");

        int bitmask = 0;
        if (options != null) {
            for (String o : options) {
                switch (o) {
                    case "pin":
                        bitmask = bitmask | 1;
                        break;
                    case "hide":
                        bitmask = bitmask | 2;
                        break;
                    case "off":
                        bitmask = bitmask | 4;
                        break;
                    default:
                        break;
                }
            }
        }

        menu.findItem(R.id.pin_mode).setVisible((bitmask & 1) > 0);
        menu.findItem(R.id.dismiss).setVisible((bitmask & 2) > 0);
        menu.findItem(R.id.cancel_to_show).setVisible((bitmask & 4) > 0);
    }

    /**
     * Removes the entries added last time by their ids, then adds one entry per model custom menu
     * with ids counting up from 10; for example, three menus get 10, 11 and 12. Every rebuild
     * restarts at 10, so the old entries have to be removed first.
     */
    private void rebuildCustomMenu(Menu menu) {
        for (CustomMenuItem ci : customMenuItems) {
            menu.removeItem(ci.getItemId2());
        }

        customMenuItems = new ArrayList<>();

        int id = 10;
        final CopyOnWriteArrayList<CardManifest.CustomMenu> customMenus = dataModel.getCustomMenus();
        if (customMenus != null) {
            for (CardManifest.CustomMenu cm : customMenus) {
                final CustomMenuItem customItem =
                        new CustomMenuItem(menu.add(Menu.NONE, id, Menu.NONE, cm.title), cm.onClick, id);
                customMenuItems.add(customItem);
                id++;
            }
        }
    }

    @Override
    public void onRefreshClicked() {
        super.onRefreshClicked();
        AppLog2.debug("TemplateCardPresenter", "refresh card", getCardId());
        // The model refresh runs on a worker thread.
        ThreadUtils.runOnWorkerThread(dataModel::refresh);
    }

    @Override
    protected void onHiddenStateChanged(boolean hidden) {
        super.onHiddenStateChanged(hidden);
        // The layout change is posted to the UI thread because it touches views.
        ThreadUtils.runOnUiThread(() -> updateHiddenLayout(hidden));
    }

    /**
     * When hidden, all content views are set to gone, the background becomes white and every
     * button is hidden. When shown, it makes the view for the current state visible without
     * changing the others, then applies the state's background and rebinds the buttons.
     */
    final void updateHiddenLayout(boolean hidden) {
        final String state = dataModel.getContentState();

        AppLog2.debug("TemplateCardPresenter", "updateLayoutForHiddenState", hidden, state);
        if (hidden) {
            updateViewStubVisible(noContentsStub, View.GONE);
            updateViewStubVisible(signInStub, View.GONE);
            updateViewStubVisible(onBoardingStub, View.GONE);

            ViewUtils.setVisibilityIfNotNull(inflatedView, View.GONE);
        } else if ("NO_CONTENTS".equals(state)) {
            updateViewStubVisible(noContentsStub, View.VISIBLE);
        } else if ("SIGN_IN".equals(state)) {
            updateViewStubVisible(signInStub, View.VISIBLE);
        } else if ("ON_BOARDING".equals(state)) {
            updateViewStubVisible(onBoardingStub, View.VISIBLE);
        } else {
            ViewUtils.setVisibilityIfNotNull(inflatedView, View.VISIBLE);
        }

        if (hidden) {
            updateBackground("white");
        } else {
            updateBackground("NORMAL".equals(state) ? resolveBgType() : "white");
        }

        bindAvailableButtons(hidden);
    }

    @Override
    public void onVisibleStateChanged(int leftTop, int rightBottom) {
        super.onVisibleStateChanged(leftTop, rightBottom);
        // The visible range is forwarded to the template views through the binder.
        viewBinder.dispatch((ViewGroup) itemView,
                TemplateViewBinder.Action.PROPAGATE_VISIBLE_STATE, leftTop, rightBottom);
    }

    @Override protected void onDeactivated() {
        super.onDeactivated();
        // A selection still open when the card deactivates is closed.
        if (pendingAction != 0) {
            finishSelection();
        }
    }

    /**
     * The interval comes from the model in seconds, so 300 becomes 300000 ms. An interval of 0
     * stops updates but still records cardAlive. A template switch replays the stored cardAlive
     * value with the new template's interval.
     */
    public void onCardAlive(boolean alive) {
        updateIntervalMs = dataModel.getUpdateIntervalSeconds() * 1000L;
        AppLog2.debug("TemplateCardPresenter", "onCardAlive", getCardId(), alive, updateIntervalMs);
        cardAlive = alive;
        if (updateIntervalMs == 0) {
            stopInstantUpdate();
        } else {
            if (alive) {
                startInstantUpdate();
            } else {
                stopInstantUpdate();
            }
        }
    }

    /**
     * Schedules the next update one interval after the last one, or at once if that time has
     * passed. For example, a last update at 100000 ms with a 300000 ms interval, checked at 250000
     * ms, waits 150000 ms. If a task is already queued, nothing is added.
     */
    private void startInstantUpdate() {
        if (handler.hasMessages(0)) {
            AppLog2.debug("TemplateCardPresenter", "Has already queued message");
            return;
        }

        AppLog2.debug("TemplateCardPresenter", "startInstantUpdate", getCardId());

        long now = SystemClock.elapsedRealtime();
        long nextUpdateTime = lastUpdateTime + updateIntervalMs;
        handler.postDelayed(instantUpdateTask, now >= nextUpdateTime ? 0L : nextUpdateTime - now);
    }

    private void stopInstantUpdate() {
        AppLog2.debug("TemplateCardPresenter", "stopInstantUpdate", getCardId());

        handler.removeCallbacks(instantUpdateTask);
    }

    /**
     * Runs on the worker looper. It asks the updater for fresh data, stamps the time and reposts
     * itself one interval later, which keeps the cycle going until stopInstantUpdate removes it.
     */
    final void requestInstantUpdate() {
        AppLog2.debug("TemplateCardPresenter", "requestInstantUpdate", getCardId());
        TemplateDataUpdater.getInstance().requestUpdate(itemView.getContext(), getCardId());
        lastUpdateTime = SystemClock.elapsedRealtime();
        handler.postDelayed(instantUpdateTask, updateIntervalMs);
    }

    /** Inflates the ViewStub when it has to be shown, then applies the visibility to it. */
    private void updateViewStubVisible(ViewStub vs, int visible) {
        AppLog2.debug("TemplateCardPresenter", "updateViewStubVisible", vs, visible);
        // A stub has a parent only until it is inflated. After inflation, setVisibility on the
        // stub applies to the view it inflated.
        if (visible == View.VISIBLE && vs.getParent() != null) {
            vs.inflate();
        }

        vs.setVisibility(visible);
    }

    @Override
    public void onDataUpdated() {
        super.onDataUpdated();
        // Data arriving by any path resets the clock, so the next startInstantUpdate measures its
        // delay from this moment.
        lastUpdateTime = SystemClock.elapsedRealtime();
    }

    /**
     * Counts the checked items for the pending action: all checked share items for share, or 0 or
     * 1 for the single checked item of quick connect and smart view. The action button is shown
     * only when at least one item is checked, and it takes the model's button text color.
     */
    final void updateSelectionButton() {
        int checkedContentItemCounts;
        switch(pendingAction) {
            case 1:
                checkedContentItemCounts = dataModel.getConnectivityData().getCheckedShareItems().size();
                break;
            case 2:
            case 3:
                checkedContentItemCounts = dataModel.getConnectivityData().getCheckedItem() != null ? 1 : 0;
                break;
            case 0:
            default:
                checkedContentItemCounts = 0;
                break;
        }

        final int visibility = checkedContentItemCounts > 0 ? View.VISIBLE : View.GONE;
        final TextView defaultAction = (TextView) itemView.findViewById(R.id.selection_action_button);
        ViewUtils.setVisibility(defaultAction, visibility);
        defaultAction.setTextColor(dataModel.getButtonTextColor());
    }

    /**
     * For "dynamic", asks the binder through CHECK_BG_TYPE. The one-element array lets the lambda
     * write the answer back, and "white" remains if the callback is never called. Any other type
     * is returned as is.
     */
    private String resolveBgType() {
        if ("dynamic".equals(bgType)) {
            final String[] v = {"white"};
            viewBinder.dispatch(
                    (ViewGroup) itemView,
                    TemplateViewBinder.Action.CHECK_BG_TYPE,
                    (Consumer<String>) type -> v[0] = type
            );
            return v[0];
        }

        return bgType;
    }

    /**
     * Shows "title : subtitle" when both are set and only the one that is set otherwise; for
     * example "Weather" and "Today" give "Weather : Today".
     */
    private void updateTitleText() {
        String title = dataModel.getTitle();
        String subTitle = dataModel.getSubTitle();
        boolean isTitleEmpty = TextUtils.isEmpty(title);
        boolean isSubTitleEmpty = TextUtils.isEmpty(subTitle);
        if (isTitleEmpty || isSubTitleEmpty) {
            titleView.setText(String.format("%s", isTitleEmpty ? subTitle : title));
        } else {
            titleView.setText(String.format("%s : %s", title, subTitle));
        }
    }

    /**
     * Pairs a custom popup entry with its action URI and its id. The id is used to remove the
     * entry on rebuild and as the event suffix on click.
     */
    private static class CustomMenuItem {
        private final MenuItem menuItem;
        private final String onClickAction;
        private final int itemId;

        CustomMenuItem(MenuItem menuItem, String onClickAction, int itemId) {
            this.menuItem = menuItem;
            this.onClickAction = onClickAction;
            this.itemId = itemId;
        }

        MenuItem getMenuItem() {
            return menuItem;
        }

        String getOnClickAction() {
            return onClickAction;
        }

        int getItemId2() {
            return itemId;
        }
    }
}
