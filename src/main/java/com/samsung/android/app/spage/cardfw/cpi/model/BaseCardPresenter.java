/*
 * Presents one card inside a RecyclerView list, built on a placeholder row whose real layout is
 * inflated off the main thread and attached when ready. Once attached, the card's views are bound,
 * and data updates run as a two-stage bind: a background step, then a main-thread step. The
 * updatePending, updateScheduled, visible and initialized flags gate these binds so that only one
 * runs at a time and none runs before views exist. The class also drives the more menu, with its
 * dismiss, pin, hide-forever and settings actions, deferring them behind device unlock when
 * needed. It also hides the card's contents on the lock screen, and can swap in an app-update card
 * that stays until a matching package event arrives.
 */
package com.samsung.android.app.spage.cardfw.cpi.model;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.SystemClock;
import android.os.Trace;
import androidx.core.content.ContextCompat;
import android.support.v4.view.AsyncLayoutInflater;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.cpi.executor.CardExecutor;
import com.samsung.android.app.spage.cardfw.cpi.state.CardStateChecker;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardDialog;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardFrameLayout;
import com.samsung.android.app.spage.cardfw.cpi.widget.PinAnimationController;
import com.samsung.android.app.spage.cardfw.cpi.widget.ShowButtonShapeWrapperImageView;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifestUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.quickconnect.QuickConnectHelper;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.smartview.SmartViewSupport;
import com.samsung.android.app.spage.cardfw.internalcpi.download.AppDownloader;
import com.samsung.android.app.spage.cardfw.ui.title.CardTitleBinder;
import com.samsung.android.app.spage.common.analytics.Analytics;
import com.samsung.android.app.spage.common.analytics.TrackedClickListener;
import com.samsung.android.app.spage.common.event.CardEventBus;
import com.samsung.android.app.spage.common.internal.MainActivityMonitor;
import com.samsung.android.app.spage.common.internal.MainActivityRouter;
import com.samsung.android.app.spage.common.util.thread.MainThreadPoster;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.logging.DebugFlags;
import com.samsung.android.app.spage.main.MainActivity;
import com.samsung.android.app.spage.main.widget.SimpleClickListener;

import java.util.Locale;

public abstract class BaseCardPresenter extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener, BaseCardModel.RefreshListener, BaseCardModel.PinListener, CardEventBus.CardEventListener {
    /**
     * Shared by every presenter as the interpolator for the reveal, fade and alpha-pulse
     * animations below.
     */
    protected static final com.samsung.android.b.a.e standardInterpolator = new com.samsung.android.b.a.e();
    protected static final com.samsung.android.b.a.g decelerateInterpolator = new com.samsung.android.b.a.g();
    /**
     * Set whenever new data should be bound, and cleared by the worker just before
     * onBindDataInBackground, so a change arriving during a bind is still noticed.
     */
    boolean updatePending;
    /**
     * True from the moment a bind is queued until the main-thread half finishes, so at most one
     * bind pipeline runs at a time.
     */
    boolean updateScheduled;
    public TextView titleView;
    final String tag = getClass().getSimpleName();
    /**
     * Tracks whether the card is on screen; setVisible3 updates it, and binds, reveals and hide
     * checks only run while it is true.
     */
    boolean visible = false;
    final BaseCardModel model;
    final Context context;
    protected CardDialog moreMenu;
    public CardFrameLayout cardFrame;
    public ImageView moreButton;
    private PinAnimationController pinController;
    private final Resources resources;
    private final int requestCode;
    private View shareButton;
    private View smartViewButton;
    private View quickConnectButton;
    View pinView;
    private View dismissView;
    private int pinPosition;
    private TextView debugLabel;
    private FrameLayout moreFrame;
    private ImageView refreshIcon;
    private ProgressBar progressBar;
    /**
     * Becomes true at the end of bindCardViews; until then setVisible3 and scheduleUpdateIfVisible
     * do nothing beyond recording state.
     */
    private boolean initialized;
    /**
     * Elapsed-realtime timestamp of the last setLoadingState(true), used to hold the progress bar
     * for a minimum time.
     */
    private long lastLoadingTime;
    /**
     * Non-null only after showMotherAppUpdateCard has added the update card to itemView.
     */
    CardFrameLayout motherAppUpdateCard;
    /**
     * Together with pendingIntent, holds the menu action to replay after the unlock screen
     * returns; a later locked click overwrites both.
     */
    private int pendingMenuItemId;
    private Intent pendingIntent;
    /**
     * NOT_SET is the starting value, so the first checkHideCard while visible always posts an
     * update, whether the result is HIDE or SHOW.
     */
    private enum HideStatus {
        NOT_SET, HIDE, SHOW
    }

    private HideStatus hideStatus = HideStatus.NOT_SET;
    /**
     * Created lazily by getShowButtonView and made visible only while the card's contents are
     * hidden on the lock screen.
     */
    ShowButtonShapeWrapperImageView showButtonView;
    /**
     * Receives results for every card. Only an OK result whose request code equals this card's
     * runs the stored pendingMenuItemId and pendingIntent.
     */
    private final MainActivityMonitor.ActivityListener mainActivityListener = new MainActivityMonitor.ActivityListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            AppLog2.debug("BaseCardPresenter", "do Menu Item Click Depend on keyguard", "onMainActivityResult", Integer.valueOf(requestCode), Integer.valueOf(BaseCardPresenter.this.requestCode), Integer.valueOf(BaseCardPresenter.this.pendingMenuItemId));
            // Both conditions must hold; a cancelled unlock or another card's request code leaves
            // the stored action unused.
            if (requestCode == BaseCardPresenter.this.requestCode && resultCode == Activity.RESULT_OK) {
                BaseCardPresenter.this.handleMenuAction(BaseCardPresenter.this.pendingMenuItemId, BaseCardPresenter.this.pendingIntent);
            }
        }
    };

    /**
     * Layout resource inflated asynchronously into the placeholder; onInflateFinished checks
     * whether its root is a CardFrameLayout, and the lazy getters below use cardFrame without a
     * null check.
     */
    public abstract int getLayoutId();

    public BaseCardPresenter(BaseCardModel model, Context context) {
        // The holder needs a view immediately, so it gets an empty placeholder and the real layout
        // is attached later.
        super(createPlaceholderView(context));
        this.model = model;
        this.context = this.itemView.getContext();
        this.resources = this.itemView.getResources();
        // Gives each card its own request code counting down from the top of the int range, e.g.
        // card id 5 gives 2147483642.
        this.requestCode = Integer.MAX_VALUE - model.getCardId();
        // The inflated view is not attached by the inflater; the callback adds it to the
        // placeholder in onInflateFinished.
        new AsyncLayoutInflater(this.context).inflate(getLayoutId(), (ViewGroup) this.itemView, (view, resid, parent) -> onInflateFinished(model, view, parent));
    }

    /**
     * Runs on the main thread once async inflation is done and completes setup in a fixed order:
     * attach, bind views (which sets initialized), then replay visibility, hide state and any
     * pending update that was skipped earlier.
     */
    private void onInflateFinished(BaseCardModel model, View view, ViewGroup parent) {
        parent.addView(view);
        // Drops the placeholder's 400 px minimum so the row takes the real card's height.
        parent.setMinimumHeight(0);
        AppLog2.debug("BaseCardPresenter", "onInflateFinished()", Integer.valueOf(model.getCardId()));
        if (view instanceof CardFrameLayout) {
            this.cardFrame = (CardFrameLayout) view;
            this.titleLayout = view.findViewById(R.id.title_layout);
        }
        // Card id 0 gets no card_background foreground; the same id also skips the title reveal in
        // onCardShown.
        if (this.model.getCardId() != 0) {
            this.itemView.setForeground(ContextCompat.getDrawable(this.context, R.drawable.card_background));
        }
        // Runs after the real card is attached, so hideChildViews inside it also hides the freshly
        // inflated layout.
        if (model.isCacheStale()) {
            showMotherAppUpdateCard();
        }
        bindCardViews();
        // setVisible3 ignores visibility changes until initialized, so a card that became visible
        // during inflation gets its onCardShown here.
        if (this.visible) {
            onCardShown();
        }
        // Both calls rely on initialized and cardFrame having just been set by bindCardViews.
        checkHideCard();
        scheduleUpdateIfVisible();
    }

    /**
     * Layout params are MATCH_PARENT by WRAP_CONTENT, and the 400 px minimum height gives the row
     * some size before the real layout arrives.
     */
    private static View createPlaceholderView(Context context) {
        RelativeLayout placeHolderView = new RelativeLayout(context);
        placeHolderView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(-1, -2));
        // Units here are pixels; the value is cleared in onInflateFinished.
        placeHolderView.setMinimumHeight(400);
        return placeHolderView;
    }

    /**
     * Returns true when the click is consumed, either by running the action now or by deferring it
     * behind an unlock; the return of handleMenuAction passes through otherwise.
     */
    private boolean handleMenuItemWithKeyguard(int cardId, int menuItemId, Intent intent) {
        KeyguardManager keyguardManager = (KeyguardManager) this.itemView.getContext().getSystemService("keyguard");
        if (keyguardManager == null) {
            return handleMenuAction(menuItemId, intent);
        }
        boolean isKeyguardLocked = keyguardManager.isKeyguardLocked();
        boolean isDeviceLocked = keyguardManager.isDeviceLocked();
        AppLog2.debug("BaseCardPresenter", "do Menu Item Click Depend on keyguard", Integer.valueOf(cardId), Integer.valueOf(menuItemId), Boolean.valueOf(isKeyguardLocked), Boolean.valueOf(isDeviceLocked));
        // The action runs immediately unless the keyguard is showing and the device is locked; a
        // showing keyguard on an unlocked device does not defer.
        if (!isKeyguardLocked || !isDeviceLocked) {
            return handleMenuAction(menuItemId, intent);
        }
        // Remember the action and run it once the main activity reports the unlock result
        this.pendingMenuItemId = menuItemId;
        this.pendingIntent = intent;
        // The result comes back through mainActivityListener, which matches it on this card's
        // requestCode.
        MainActivityRouter.getInstance().launchForResult(cardId, this.requestCode, this.itemView.getContext(), new Intent());
        AppLog2.debug("BaseCardPresenter", "do Menu Item Click Depend on keyguard", "keyguard", Integer.valueOf(cardId), Integer.valueOf(menuItemId));
        // Consumed now even though the action may never run if unlocking is cancelled.
        return true;
    }

    /**
     * Returns false for any item id it does not know, leaving the menu click unconsumed.
     */
    private boolean handleMenuAction(int menuItemId, Intent intent) {
        AppLog2.debug("BaseCardPresenter", "do Menu Item Click Depend on keyguard", "do action");
        switch (menuItemId) {
            case R.id.cancel_to_show:
                this.model.clearCardState();
                // The settings_cards label is substituted into the toast_do_not_show_again format
                // string, and the toast uses the long duration (1).
                Toast.makeText(this.context, String.format(this.resources.getString(R.string.toast_do_not_show_again), this.resources.getString(R.string.settings_cards)), 1).show();
                break;
            case R.id.dismiss:
                this.model.hideTemporarily();
                Analytics.logDismiss(getCardId());
                break;
            case R.id.pin_mode:
                initPinView();
                // Pinning animates through pinController, which initPinView has just ensured
                // exists; an already pinned card only asks the model to refresh.
                if (!this.model.isPinned()) {
                    // The flag passed tells the controller whether this card sits at adapter
                    // position 1.
                    this.pinController.animatePin(this.model, getAdapterPosition() == 1);
                    break;
                } else {
                    this.model.refreshAsync();
                    break;
                }
            case R.id.group_setting:
                launchSettings(this.context, intent);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Stores the flag at any time but only fires onCardShown or onCardHidden after bindCardViews;
     * before that, onInflateFinished replays the shown state.
     */
    public void setVisible3(boolean visible) {
        this.visible = visible;
        if (this.initialized) {
            if (visible) {
                onCardShown();
            } else {
                onCardHidden();
            }
        }
    }

    /**
     * Hidden only on the lock screen, and only for cards that CardStateChecker does not allow
     * while locked.
     */
    public final boolean shouldHideCard() {
        return MainActivity.isOnLockScreen() && !CardStateChecker.isVisibleWhenLocked(this.model.getCardId(), true);
    }

    /**
     * Does nothing while off screen or before the card frame exists, and posts an update only when
     * the status changes, so repeated calls with the same answer cost no UI work.
     */
    public void checkHideCard() {
        if (this.visible) {
            AppLog2.debug(this.tag, "before checkHideCard", this, this.cardFrame, this.hideStatus);
            if (this.cardFrame != null) {
                HideStatus newStatus = shouldHideCard() ? HideStatus.HIDE : HideStatus.SHOW;
                if (newStatus != this.hideStatus) {
                    AppLog2.debug(this.tag, "after checkHideCard", this, this.cardFrame, newStatus);
                    this.hideStatus = newStatus;
                    postHideUpdate(HideStatus.HIDE == newStatus);
                }
            }
        }
    }

    /**
     * Views are touched on the main thread regardless of which thread ran checkHideCard.
     */
    protected void postHideUpdate(boolean shouldHideCard) {
        CardExecutor.runOnMainThread(() -> updateHideViews(shouldHideCard));
    }

    /**
     * When hidden, the update card, pin view and more button are gone and the show button is
     * visible; when shown, the reverse, except that the update card returns only while the cache
     * is still stale.
     */
    private void updateHideViews(boolean shouldHideCard) {
        if (this.motherAppUpdateCard != null) {
            if (shouldHideCard) {
                ViewUtils.setVisibility(this.motherAppUpdateCard, 8);
            } else if (this.model.isCacheStale()) {
                ViewUtils.setVisibility(this.motherAppUpdateCard, 0);
            }
        }
        // getPinView may inflate the pin view here, while the else branch only hides a pin view
        // that already exists.
        if (this.model.isPinned() && !shouldHideCard) {
            ViewUtils.setVisibility(getPinView(), 0);
        } else if (this.pinView != null) {
            ViewUtils.setVisibility(this.pinView, 8);
        }
        if (this.moreButton != null) {
            if (shouldHideCard) {
                ViewUtils.setVisibility(this.moreButton, 8);
            } else {
                ViewUtils.setVisibility(this.moreButton, 0);
            }
        }
        // getShowButtonView creates the button on first need; when not hiding, an uncreated button
        // is left alone.
        if (shouldHideCard) {
            ViewUtils.setVisibility(getShowButtonView(), 0);
        } else if (this.showButtonView != null) {
            ViewUtils.setVisibility(this.showButtonView, 8);
        }
    }

    protected void launchSettings(Context context, Intent intent) {
        MainActivityRouter.getInstance().launch(this.model.getCardId(), context, intent);
    }

    /**
     * Requires the card layout to be inflated; cardFrame is null before onInflateFinished.
     */
    public void resetCardFrame() {
        this.cardFrame.reset();
    }

    /**
     * Shows a centred toast for reason 1 (network), 2 (location) or anything else (detailedReason
     * plus a server message), placed just above the card's bottom edge when the card is visible;
     * the view's context must be an Activity.
     */
    public void showErrorToast(int reason, boolean whiteBg, String detailedReason) {
        Window window = ((Activity) this.context).getWindow();
        Rect frame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        int[] location = new int[2];
        this.itemView.getLocationInWindow(location);
        // Card top relative to the window's visible frame, so an area above frame.top is excluded
        // from the offset.
        int cardTop = location[1] - frame.top;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // UNSPECIFIED measure specs (mode 0) let the toast take its natural size when measured
        // below.
        int width = View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, 0);
        int height = View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, 0);
        String message;
        // Reason 1 maps to the network message, 2 to the location message, anything else to the
        // server message.
        if (reason == 1) {
            message = this.resources.getString(R.string.card_toast_error_network);
        } else if (reason == 2) {
            message = this.resources.getString(R.string.card_toast_error_location);
        } else {
            message = detailedReason + "\n" + this.resources.getString(R.string.card_toast_error_server);
        }
        Toast toast = Toast.makeText(this.context, message, 0);
        LinearLayout layout = (LinearLayout) toast.getView();
        ((TextView) layout.getChildAt(0)).setGravity(17);
        if (this.visible) {
            layout.measure(width, height);
            int cardHeight = this.itemView.getHeight();
            // Places the toast so its bottom sits a margin above the card's bottom; e.g. cardTop
            // 300, card height 500, toast height 100, margin 40 gives offsetY 660.
            int offsetY = ((cardTop + cardHeight) - layout.getMeasuredHeight()) - (whiteBg ? this.resources.getDimensionPixelSize(R.dimen.card_common_toast_margin_bottom_white) : this.resources.getDimensionPixelSize(R.dimen.card_common_toast_margin_bottom));
            // Gravity 49 is top plus horizontal centre, so offsetY is measured from the top; an
            // invisible card keeps the default toast position.
            toast.setGravity(49, 0, offsetY);
        }
        toast.show();
    }

    public void showLoading() {
        setLoadingState(true);
    }

    /**
     * Returns false when no more button was found in the layout, as well as when the click has no
     * listener.
     */
    public boolean performMoreClick() {
        return this.moreButton != null && this.moreButton.performClick();
    }

    /**
     * Default handler consumes no events; subclasses override to react to card events.
     */
    public boolean handleCardEvent(int type, String message) {
        return false;
    }

    /**
     * Wires the card frame's more button and title, applies pin state and title, then marks the
     * presenter initialized; it runs once per inflation from onInflateFinished.
     */
    protected void bindCardViews() {
        // The listener must be registered before any locked menu action can defer itself, or its
        // unlock result would be lost.
        MainActivityMonitor.getInstance().addListener(this.mainActivityListener);
        // Arms the one-time title fade-in that onCardShown performs.
        this.revealPending = true;
        if (this.cardFrame != null) {
            this.moreButton = (ImageView) this.cardFrame.findViewById(R.id.more_icon);
            if (this.moreButton != null) {
                // Analytics event name is the card id plus a fixed suffix, e.g. card 12 gives
                // "12_01"; the title uses "_00" and the other buttons "_20" to "_25".
                this.moreButton.setTag(R.id.tag_id_event_name, String.format(Locale.US, "%d_01", new Object[]{Integer.valueOf(getCardId())}));
                this.moreButton.setOnClickListener(new TrackedClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Visibility 0 is VISIBLE; clicks on a hidden more button are ignored,
                        // including when the lock-screen hide has made it GONE.
                        if (v.getVisibility() == 0) {
                            super.onClick(v);
                            BaseCardPresenter.this.showMoreMenu(BaseCardPresenter.this.cardFrame.getMoreMenuAnchor());
                        }
                    }
                });
                // Widens the button's touch target inside the card frame using ViewUtils.
                ViewUtils.expandTouchArea(this.moreButton, this.cardFrame, 0, 15);
            }
            updatePinState(this.model.isPinned());
            this.titleView = (TextView) this.cardFrame.findViewById(R.id.app_name);
            if (this.titleView != null) {
                this.titleView.setTag(R.id.tag_id_event_name, String.format(Locale.US, "%d_00", new Object[]{Integer.valueOf(getCardId())}));
                this.titleView.setOnClickListener(new TrackedClickListener() {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        BaseCardPresenter.this.onTitleClick();
                    }
                });
                // Rebuilds the content description from the current title text each time an event
                // is sent, so it follows title changes.
                this.titleView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void sendAccessibilityEvent(View host, int eventType) {
                        host.setContentDescription(String.format(Locale.getDefault(), BaseCardPresenter.this.resources.getString(R.string.card_title_description), new Object[]{BaseCardPresenter.this.titleView.getText(), BaseCardPresenter.this.resources.getString(R.string.card_title_tts_guide_text)}));
                        super.sendAccessibilityEvent(host, eventType);
                    }
                });
            }
            applyCardTitle();
        }
        // Set last, after listeners and views are bound, because visibility and update scheduling
        // check it.
        this.initialized = true;
    }

    /**
     * Lazily builds the more frame together with its refresh icon and progress bar.
     */
    protected FrameLayout getMoreFrame() {
        return this.moreFrame == null ? initMoreFrame() : this.moreFrame;
    }

    /**
     * Creates the more frame at most once and fills refreshIcon and progressBar in the same step,
     * which is why their getters call it when either is null.
     */
    private FrameLayout initMoreFrame() {
        if (this.moreFrame == null) {
            this.moreFrame = this.cardFrame.inflateMoreFrame();
            this.refreshIcon = (ImageView) this.moreFrame.findViewById(R.id.more_refresh_icon);
            this.progressBar = (ProgressBar) this.moreFrame.findViewById(R.id.more_progressbar);
            // Called after moreFrame is assigned because setMoreFrameTag writes to that field.
            setMoreFrameTag(String.format(Locale.US, "%d_20", new Object[]{Integer.valueOf(this.model.getCardId())}));
            this.moreFrame.setOnClickListener(new TrackedClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    BaseCardPresenter.this.showLoading();
                }
            });
        }
        return this.moreFrame;
    }

    /**
     * Only valid once the more frame exists; call getMoreFrame first.
     */
    protected void setMoreFrameTag(String tagValue) {
        this.moreFrame.setTag(R.id.tag_id_event_name, tagValue);
    }

    /**
     * Pin view is inflated on demand; it stays null if the card frame is not yet available.
     */
    protected View getPinView() {
        if (this.pinView == null) {
            initPinView();
        }
        return this.pinView;
    }

    /**
     * Creates the pin view and pin animation controller independently, each only if missing, and
     * logs and returns early while cardFrame is null.
     */
    private void initPinView() {
        AppLog2.debug("BaseCardPresenter", "init pin");
        if (this.cardFrame == null) {
            AppLog2.error("BaseCardPresenter", "CardFrameLayout null");
            return;
        }
        // The same background resource is used for the pin view and its animation controller.
        int pinBgResourceId = this.model.getColor2();
        if (this.pinView == null) {
            this.pinView = this.cardFrame.inflatePinView(pinBgResourceId);
        }
        if (this.pinController == null) {
            this.pinController = new PinAnimationController(this.cardFrame, pinBgResourceId);
        }
    }

    /**
     * Returns the icon created by initMoreFrame.
     */
    private ImageView getRefreshIcon() {
        if (this.refreshIcon == null) {
            initMoreFrame();
        }
        return this.refreshIcon;
    }

    protected ProgressBar getProgressBar() {
        if (this.progressBar == null) {
            initMoreFrame();
        }
        return this.progressBar;
    }

    /**
     * The button is created and tagged even when the feature is unsupported, but is then GONE.
     */
    protected View getQuickConnectButton() {
        if (this.quickConnectButton == null) {
            this.quickConnectButton = this.cardFrame.inflateQuickConnectButton();
            // Checked once at creation; support changes after that are not reflected.
            if (!QuickConnectHelper.isSupported(this.itemView.getContext())) {
                ViewUtils.setVisibility(this.quickConnectButton, 8);
            }
            setQuickConnectTag(String.format(Locale.US, "%d_24", new Object[]{Integer.valueOf(this.model.getCardId())}));
            this.quickConnectButton.setOnClickListener(new SimpleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    BaseCardPresenter.this.onQuickConnectClick();
                }
            });
        }
        return this.quickConnectButton;
    }

    protected void setQuickConnectTag(String tagValue) {
        this.quickConnectButton.setTag(R.id.tag_id_event_name, tagValue);
    }

    public void onQuickConnectClick() {
    }

    /**
     * Inflated and wired once; clicks go to onShareClick, which does nothing unless overridden.
     */
    protected View getShareButton() {
        if (this.shareButton == null) {
            this.shareButton = this.cardFrame.inflateShareButton();
            setShareTag(String.format(Locale.US, "%d_23", new Object[]{Integer.valueOf(this.model.getCardId())}));
            this.shareButton.setOnClickListener(new SimpleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    BaseCardPresenter.this.onShareClick();
                }
            });
        }
        return this.shareButton;
    }

    protected void setShareTag(String tagValue) {
        this.shareButton.setTag(R.id.tag_id_event_name, tagValue);
    }

    public void onShareClick() {
    }

    /**
     * Like getQuickConnectButton: created once, hidden when the feature is unsupported on this
     * device, clicks routed to onSmartViewClick.
     */
    protected View getSmartViewButton() {
        if (this.smartViewButton == null) {
            this.smartViewButton = this.cardFrame.inflateSmartViewButton();
            if (!SmartViewSupport.isSupported(this.itemView.getContext())) {
                AppLog2.debug("BaseCardPresenter", "smart view not supported");
                ViewUtils.setVisibility(this.smartViewButton, 8);
            }
            setSmartViewTag(String.format(Locale.US, "%d_25", new Object[]{Integer.valueOf(this.model.getCardId())}));
            this.smartViewButton.setOnClickListener(new SimpleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    BaseCardPresenter.this.onSmartViewClick();
                }
            });
        }
        return this.smartViewButton;
    }

    protected void setSmartViewTag(String tagValue) {
        this.smartViewButton.setTag(R.id.tag_id_event_name, tagValue);
    }

    public void onSmartViewClick() {
    }

    /**
     * Dismiss view is inflated on first request; tapping it hides the card temporarily through the
     * model.
     */
    protected View getDismissView() {
        if (this.dismissView == null) {
            initDismissView();
        }
        return this.dismissView;
    }

    /**
     * Guards against a second inflation if called directly.
     */
    private void initDismissView() {
        if (this.dismissView == null) {
            this.dismissView = this.cardFrame.inflateDismissView();
            this.dismissView.setOnClickListener(new TrackedClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    BaseCardPresenter.this.model.hideTemporarily();
                }
            });
        }
    }

    /**
     * Lazily inflated from the card frame, so cardFrame must already exist.
     */
    protected ShowButtonShapeWrapperImageView getShowButtonView() {
        if (this.showButtonView == null) {
            initShowButtonView();
        }
        return this.showButtonView;
    }

    private void initShowButtonView() {
        if (this.showButtonView == null) {
            this.showButtonView = (ShowButtonShapeWrapperImageView) this.cardFrame.inflateShowButton();
            this.showButtonView.setOnClickListener(view -> onShowButtonClick(view));
        }
    }

    /**
     * Opens the settings list on its lock-screen section, passing the action and TYPE extra
     * through launchSettings.
     */
    private void onShowButtonClick(View view) {
        Intent intent = new Intent("com.samsung.android.app.spage.main.settings.SettingsListActivity");
        intent.putExtra("TYPE", "TYPE_LOCK");
        launchSettings(view.getContext(), intent);
    }

    public void onTitleClick() {
    }

    /**
     * Delegates title text binding for this card's model to CardTitleBinder.
     */
    protected void applyCardTitle() {
        CardTitleBinder.bind(this.context, this.model, this.titleView);
    }

    /**
     * Inflates the update card into itemView, fills its title, icon and text from the card's
     * package, hides every other child and waits on CardEventBus for a package event to undo this.
     */
    private void showMotherAppUpdateCard() {
        this.motherAppUpdateCard = (CardFrameLayout) LayoutInflater.from(this.context).inflate(R.layout.view_mother_app_update, (ViewGroup) this.itemView, false);
        ViewGroup container = (ViewGroup) this.itemView;
        // Inflated with attachToRoot false and then added explicitly, so the card is in the
        // container before hideChildViews runs and is excluded from hiding.
        container.addView(this.motherAppUpdateCard);
        this.motherAppUpdateCard.setColorTheme("white");
        ViewUtils.setVisibility(this.motherAppUpdateCard.findViewById(R.id.more_icon), 8);
        String packageName = this.model.getPackageName();
        // With no package name the title, icon and description keep their layout defaults.
        if (!TextUtils.isEmpty(packageName)) {
            String applicationName = PackageUtils.getApplicationLabel(this.context.getPackageManager(), packageName);
            this.motherAppUpdateCard.setCardTitle(applicationName);
            this.motherAppUpdateCard.setCardIcon(PackageUtils.getApplicationIcon(this.context.getPackageManager(), packageName));
            TextView descriptionTextView = (TextView) this.motherAppUpdateCard.findViewById(R.id.mother_app_update_card_description);
            descriptionTextView.setText(String.format(this.context.getString(R.string.mother_app_update_card_content), new Object[]{applicationName}));
        }
        // Must follow addView, since hideChildViews skips the update card by identity.
        hideChildViews();
        Button updateNow = (Button) this.motherAppUpdateCard.findViewById(R.id.mother_app_update_card_update_now_button);
        Button updateLater = (Button) this.motherAppUpdateCard.findViewById(R.id.mother_app_update_card_update_later_button);
        // Read once here and captured by the update-now listener.
        CardManifest.Group group = CardManifestUtils.getGroup(getCardId());
        updateNow.setOnClickListener(view -> launchAppDownload(group, packageName, view));
        updateLater.setOnClickListener(view -> this.model.postponeUpdate());
        // Registration lets onPackageEvent restore the card; unregisterListeners also removes it
        // when the view is recycled or destroyed.
        CardEventBus.getInstance().register(this);
    }

    /**
     * Launches the download with the group's link and package name, then logs analytics event 103
     * when either of the two is non-empty.
     */
    private void launchAppDownload(CardManifest.Group group, String packageName, View view) {
        AppLog2.debug("BaseCardPresenter", "Launch app download", this.tag);
        AppDownloader.launch(view.getContext(), group.getAppPackage().downloadLink, packageName);
        // Skips logging only when both the package name and the download link are empty.
        if (!TextUtils.isEmpty(packageName) || !TextUtils.isEmpty(group.getAppPackage().downloadLink)) {
            Analytics.logEvent(getCardId(), 103);
        }
    }

    /**
     * Sets every child except the update card to GONE (8), leaving the update card as the only
     * visible content.
     */
    private void hideChildViews() {
        ViewGroup container = (ViewGroup) this.itemView;
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child != this.motherAppUpdateCard) {
                child.setVisibility(8);
            }
        }
    }

    /**
     * Reverses hideChildViews: other children become VISIBLE and the update card GONE, each change
     * posted to the main thread.
     */
    private void restoreChildViews() {
        ViewGroup container = (ViewGroup) this.itemView;
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child != this.motherAppUpdateCard) {
                // Each lambda captures its own child, so the posted changes apply to the right
                // views even though the loop has moved on.
                MainThreadPoster.post(() -> child.setVisibility(0));
            } else {
                MainThreadPoster.post(() -> child.setVisibility(8));
            }
        }
    }

    /**
     * Restores the card only for an event about this card's own package that also passes
     * checkPackage with the version code and name from the card manifest, then stops listening.
     */
    @Override
    public void onPackageEvent(String packagename, CardEventBus.CardEventPayload payload) {
        String packageName = this.model.getPackageName();
        // A model with no package name never matches, so the update card stays up.
        if (packageName != null && packagename.compareTo(packageName) == 0 && CardEventBus.getInstance().checkPackage(CardManifestUtils.getAppVersionCode(this.model.getCardId()), CardManifestUtils.getAppVersionName(this.model.getCardId()), packagename)) {
            restoreChildViews();
            CardEventBus.getInstance().unregister(this);
        }
    }

    /**
     * Fades alpha from 1 to 0 over 200 ms, requesting layout on each frame.
     */
    private void fadeOutView(View view) {
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setInterpolator(standardInterpolator);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            view.setAlpha((Float) animation.getAnimatedValue());
            view.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // On end the pin view is set GONE through a posted main-thread task.
            @Override
            public void onAnimationEnd(Animator animation) {
                MainThreadPoster.post(() -> BaseCardPresenter.this.pinView.setVisibility(8));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animation.end();
            }
        });
        animator.start();
    }

    /**
     * Builds the more menu once, anchored at top-end (gravity 8388661), and refreshes its dismiss
     * item and pin title before each show.
     */
    protected void showMoreMenu(View anchor) {
        // Clicks are ignored while a pin animation runs, so the menu cannot start a second pin
        // action midway.
        if (this.pinController == null || !this.pinController.isAnimating()) {
            // Later calls reuse this dialog and its inflated menu, so the anchor from the first
            // call is kept.
            if (this.moreMenu == null) {
                this.moreMenu = new CardDialog(this.itemView.getContext(), anchor, 8388661, getCardId());
                MenuInflater menuInflater = this.moreMenu.getMenuInflater();
                Menu menu = this.moreMenu.getMenu();
                this.moreMenu.setOnMenuItemClickListener(this);
                menuInflater.inflate(R.menu.common_menus, menu);
            }
            // A pinned card cannot be dismissed, so dismiss is hidden while pinned.
            updateDismissVisibility(this.model.isPinned());
            updatePinMenuTitle(this.moreMenu.getMenu().findItem(R.id.pin_mode));
            this.moreMenu.show();
            return;
        }
        AppLog2.debug("BaseCardPresenter", "ignore showing popup when animation is running");
    }

    /**
     * Every menu click passes through the keyguard check before its action runs.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return handleMenuItemWithKeyguard(getCardId(), item.getItemId(), item.getIntent());
    }

    /**
     * Pin changes can arrive from any thread, so the view work is posted to the main thread.
     */
    @Override
    public void onPinChanged(final boolean isPinned) {
        AppLog2.debug("BaseCardPresenter", "onPinPriorityChanged ", Boolean.valueOf(isPinned));
        // Only unpinning changes the pin view (fade out); the dismiss menu item is updated in both
        // cases.
        CardExecutor.runOnMainThread(() -> {
            if (!isPinned) {
                updatePinState(false);
            }
            updateDismissVisibility(isPinned);
        });
    }

    /**
     * No-op until the more menu has been built; showMoreMenu calls this again before each show.
     */
    private void updateDismissVisibility(boolean isPinned) {
        if (this.moreMenu != null) {
            this.moreMenu.getMenu().findItem(R.id.dismiss).setVisible(!isPinned);
        }
    }

    /**
     * Pinned makes the pin view fully opaque and visible at once; unpinned fades out an existing
     * pin view and ignores a missing one.
     */
    private void updatePinState(boolean isPinned) {
        if (isPinned) {
            initPinView();
            if (this.pinView != null) {
                this.pinView.setAlpha(1.0f);
                this.pinView.setVisibility(0);
            }
            return;
        }
        if (this.pinView != null) {
            fadeOutView(this.pinView);
        }
    }

    /**
     * Title follows the model's current pin state at the moment the menu is shown, not the last
     * onPinChanged value.
     */
    private void updatePinMenuTitle(MenuItem menuItem) {
        if (menuItem == null) {
            return;
        }
        if (this.model.isPinned()) {
            menuItem.setTitle(R.string.common_more_unpin_this_card);
        } else {
            menuItem.setTitle(R.string.common_more_pin_this_card);
        }
    }

    /**
     * Called when the holder is bound to a position; it registers as model and activity listener
     * and marks data as pending so the next visible moment triggers a bind.
     */
    public void onBindCard(int pos) {
        this.updatePending = true;
        this.model.addCardListener(this);
        this.model.addPinListener(this);
        MainActivityMonitor.getInstance().addListener(this.mainActivityListener);
        scheduleUpdateIfVisible();
    }

    /**
     * Background half of a bind, run on a worker through bindOnWorkerThread; must not touch views.
     */
    protected void onBindDataInBackground() {
    }

    /**
     * Main-thread half of a bind, run after the background half finishes with no newer change
     * pending.
     */
    protected void onBindDataOnMainThread2() {
    }

    /**
     * Drops every registration made by onBindCard and showMotherAppUpdateCard so a recycled holder
     * no longer receives callbacks.
     */
    public void onViewRecycled() {
        AppLog2.debug(this.tag, "onViewRecycled", Integer.valueOf(getCardId()));
        unregisterListeners();
    }

    /**
     * Same cleanup as onViewRecycled, used when the view is destroyed; final so subclasses cannot
     * skip it.
     */
    public final void onDestroyView() {
        AppLog2.debug(this.tag, "onDestroyView", Integer.valueOf(getCardId()));
        unregisterListeners();
    }

    /**
     * Removes this presenter from the event bus, the model's refresh and pin listeners and the
     * activity monitor.
     */
    private void unregisterListeners() {
        CardEventBus.getInstance().unregister(this);
        this.model.removeRefreshListener(this);
        this.model.removePinListener(this);
        MainActivityMonitor.getInstance().removeListener(this.mainActivityListener);
    }

    public int getCardId() {
        return this.model.getCardId();
    }

    /**
     * Set by bindCardViews and cleared after the first reveal, so the title fades in once per
     * bind.
     */
    private boolean revealPending;
    View titleLayout;

    /**
     * On each show, runs the one-time title reveal, the debug label, any pending update and the
     * shown analytics event, in that order.
     */
    protected void onCardShown() {
        // The reveal needs an inflated title layout, a pending reveal and a non-zero card id; card
        // 0 never fades.
        if (!(this.titleLayout == null || !this.revealPending || this.model.getCardId() == 0)) {
            this.titleLayout.setAlpha(0.0f);
            animateRevealAlpha();
            this.revealPending = false;
        }
        if (DebugFlags.SHOW_DEBUG_VIEW) {
            updateDebugLabel();
        }
        scheduleUpdateIfVisible();
        Analytics.logCardShown(this.model.getCardId());
    }

    /**
     * Cancels title animation and closes an open more menu so neither outlives the card leaving
     * the screen.
     */
    protected void onCardHidden() {
        if (this.titleLayout != null) {
            this.titleLayout.clearAnimation();
        }
        if (this.moreMenu != null) {
            this.moreMenu.dismiss();
        }
        Analytics.logCardHidden(this.model.getCardId());
    }

    /**
     * Lets subclasses see whether the title reveal has yet to run.
     */
    protected boolean isRevealPending() {
        return this.revealPending;
    }

    /**
     * Fades the title in after a 333 ms delay over 333 ms; onCardShown set its alpha to 0 first.
     */
    protected void animateRevealAlphaInternal() {
        if (this.titleLayout != null) {
            this.titleLayout.animate().setStartDelay(333).alpha(1.0f).setDuration(333).setInterpolator(standardInterpolator).start();
        }
    }

    protected void animateRevealAlpha() {
        animateRevealAlphaInternal();
    }

    /**
     * Same 333 ms delay and duration as the title reveal, applied to any view; null is ignored.
     */
    protected void animateRevealView(View view) {
        if (view != null) {
            view.animate().setStartDelay(333).alpha(1.0f).setDuration(333).setInterpolator(standardInterpolator).start();
        }
    }

    /**
     * Adds 167 ms to the fixed 333 ms delay, so the fade starts 500 ms after the call.
     */
    protected void animateRevealWithDelay(View view) {
        animateFadeIn(view, 167, true);
    }

    /**
     * Fades target to alpha 1 over 333 ms; null targets are ignored.
     */
    protected void animateFadeIn(View target, long delay, boolean withConstDelay) {
        if (target != null) {
            // For example delay 167 with withConstDelay gives 500 ms, and without it stays 167 ms.
            long startDelay = withConstDelay ? delay + 333 : delay;
            target.animate().setStartDelay(startDelay).alpha(1.0f).setDuration(333).setInterpolator(standardInterpolator).start();
        }
    }

    /**
     * Fades view out then back in, setting the listener on the fade-out only, so its end callback
     * fires while the view is fully transparent.
     */
    protected void animateAlphaPulse(View view, Animator.AnimatorListener listener) {
        AnimatorSet alphaAnimation = new AnimatorSet();
        // The set's 200 ms duration applies to both child animators, giving about 450 ms total
        // with the 50 ms gap.
        alphaAnimation.setDuration(200).setInterpolator(standardInterpolator);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0f, 0.0f});
        fadeOut.addListener(listener);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f});
        // The pause between fade-out and fade-in keeps the view transparent briefly.
        fadeIn.setStartDelay(50);
        alphaAnimation.playSequentially(new Animator[]{fadeOut, fadeIn});
        alphaAnimation.start();
    }

    /**
     * Switches the more frame between loading (disabled, spinner shown) and idle (enabled, refresh
     * icon shown); does nothing at all while the card is hidden on the lock screen.
     */
    public void setLoadingState(boolean beingLoaded) {
        // A stop requested while hidden is dropped rather than deferred.
        if (!shouldHideCard()) {
            long now = SystemClock.elapsedRealtime();
            // Keep the progress indicator visible for at least 500 ms
            long delayToStop = 500 - (now - this.lastLoadingTime);
            // Starting always updates immediately and records the start time; stopping early
            // reposts itself for the remaining time.
            if (beingLoaded) {
                this.lastLoadingTime = now;
            } else if (delayToStop > 0) {
                // For example, a start at 1000 ms and stop at 1200 ms gives delayToStop 300, so
                // the stop reruns at 1500 ms when the delay is no longer positive.
                CardExecutor.postDelayed(() -> setLoadingState(false), delayToStop);
                return;
            }
            updateLoadingViews(beingLoaded);
        }
    }

    /**
     * Uses the lazy getters, so the first call may inflate the more frame; visibility 8 is GONE
     * and 0 is VISIBLE.
     */
    private void updateLoadingViews(boolean beingLoaded) {
        getMoreFrame().setEnabled(!beingLoaded);
        getRefreshIcon().setVisibility(beingLoaded ? 8 : 0);
        getProgressBar().setVisibility(beingLoaded ? 0 : 8);
    }

    /**
     * Stores the position and passes it to the model.
     */
    public void setPinPosition(int pinPosition, int datasetVersion) {
        this.pinPosition = pinPosition;
        this.model.notifyValueChanged(pinPosition);
    }

    public int getPinPosition() {
        return this.pinPosition;
    }

    /**
     * Forwards the tag to the model as a message; the presenter keeps no copy.
     */
    public final void setModelTag(String tag) {
        this.model.notifyMessage(tag);
    }

    /**
     * Adds a small light-gray label with red text on top of the card that shows the model's debug
     * string when tapped.
     */
    @SuppressLint({"SetTextI18n"})
    private void updateDebugLabel() {
        ViewGroup container = (ViewGroup) this.itemView;
        if (!DebugFlags.SHOW_DEBUG_VIEW) {
            if (this.debugLabel != null) {
                container.removeView(this.debugLabel);
                this.debugLabel = null;
            }
        } else if (this.cardFrame != null && this.debugLabel == null) {
            // Created once while a card frame exists; later calls find debugLabel set and do
            // nothing.
            this.debugLabel = new TextView(this.context);
            this.debugLabel.setBackgroundColor(-3355444);
            this.debugLabel.setTextColor(-65536);
            this.debugLabel.setTextSize(1, 10.0f);
            this.debugLabel.setText("Tap to update\n");
            this.debugLabel.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, GravityCompat.START));
            // The text only updates on tap, not on each data change.
            this.debugLabel.setOnClickListener(view -> refreshDebugLabel());
            container.addView(this.debugLabel);
        }
    }

    private void refreshDebugLabel() {
        if (this.debugLabel != null) {
            ViewUtils.setText(this.debugLabel, this.model.toDebugString());
        }
    }

    /**
     * Model refresh callback: marks data pending and binds now if the card is visible and ready.
     */
    @Override
    public void onChanged() {
        this.updatePending = true;
        scheduleUpdateIfVisible();
    }

    /**
     * Queues a bind only when visible, initialized and data is pending; if a bind is already in
     * flight the request stays pending and is picked up when that bind finishes.
     */
    private void scheduleUpdateIfVisible() {
        if (this.visible && this.updatePending && this.initialized) {
            // Keeps updatePending set so the running bind notices it and reruns.
            if (this.updateScheduled) {
                this.updatePending = true;
                return;
            }
            // Set before posting so a call arriving meanwhile takes the pending branch instead of
            // queuing a second bind.
            this.updateScheduled = true;
            CardExecutor.runInBackground(() -> bindOnWorkerThread());
        }
    }

    /**
     * Background stage: clears the pending flag, runs the subclass background bind, then either
     * restarts or hands off to the main thread.
     */
    private void bindOnWorkerThread() {
        // Cleared before binding so any change during onBindDataInBackground sets it again and is
        // detected below.
        this.updatePending = false;
        AppLog2.debug(this.tag, "updateIfVisible, bind on worker thread");
        long start = 0L;
        if (DebugFlags.TRACE_ENABLED) {
            start = System.currentTimeMillis();
        }
        // When TRACE_ENABLED is set, the elapsed time of this call is logged.
        onBindDataInBackground();
        if (DebugFlags.TRACE_ENABLED) {
            AppLog2.debug(this.tag, "onBindDataOnWorkerThread()", System.currentTimeMillis() - start + " ms");
        }
        // A change arrived while binding: start over instead of binding stale data on the main thread
        if (this.updatePending) {
            // The scheduled flag must be released before rescheduling, or scheduleUpdateIfVisible
            // would treat the bind as still running.
            this.updateScheduled = false;
            scheduleUpdateIfVisible();
        } else {
            // The main-thread half runs only when no newer change came in during the background
            // bind.
            CardExecutor.runOnMainThread(() -> bindOnMainThread());
        }
    }

    /**
     * Main-thread stage: runs the subclass UI bind, optionally inside a Trace section, then
     * releases the scheduled flag and restarts if new data arrived meanwhile.
     */
    private void bindOnMainThread() {
        AppLog2.debug(this.tag, "updateIfVisible, bind on main thread");
        long start = 0L;
        if (DebugFlags.TRACE_ENABLED) {
            Trace.beginSection(this.tag + " :onBindDataOnMainThread()");
            start = System.currentTimeMillis();
        }
        // The Trace section opened above is closed after this call only when tracing is enabled.
        onBindDataOnMainThread2();
        if (DebugFlags.TRACE_ENABLED) {
            long elapsed = System.currentTimeMillis() - start;
            AppLog2.debug(this.tag, "onBindDataOnMainThread()", elapsed + " ms");
            Trace.endSection();
        }
        // Released only after the UI bind, so a whole background-plus-main cycle counts as one
        // scheduled bind.
        this.updateScheduled = false;
        // A change that arrived during the main-thread bind starts a fresh cycle, provided the
        // card is still visible.
        if (this.updatePending) {
            scheduleUpdateIfVisible();
        }
    }

    /**
     * Public entry for subclasses or callers to request a rebind; same effect as onChanged.
     */
    public void markDataChanged() {
        this.updatePending = true;
        scheduleUpdateIfVisible();
    }
}
