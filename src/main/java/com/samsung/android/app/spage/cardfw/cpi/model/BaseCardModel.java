/*
 * Base class for a card model: it decides whether a card may become active, runs refresh cycles
 * through a CardScheduler, tracks visibility, ratio and layer order, and keeps a pin priority
 * stored in CardStateChecker. After initialize2, refreshes go through doRefresh, either from
 * deactivate or from selfRefresh2 posted to the main thread. doRefresh cancels the scheduler, lets
 * the subclass reload in onRefresh, and then tryRefresh checks its gates and shows the card,
 * pinned or as polled from the scheduler. Changes reach card listeners, weakly held pin listeners
 * and weakly held refresh listeners. selfRefreshTime is shared between doRefresh and selfRefresh2
 * and decides whether a self refresh is still accepted.
 */
package com.samsung.android.app.spage.cardfw.cpi.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.core.manager.CardManager;
import com.samsung.android.app.spage.cardfw.cpi.context.ApplicationContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.state.CardStateChecker;
import com.samsung.android.app.spage.cardfw.info.provider.CardInfoProvider;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifestUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.registry.CardTypeRegistry;
import com.samsung.android.app.spage.common.analytics.Analytics;
import com.samsung.android.app.spage.common.network.NetworkChecker;
import com.samsung.android.app.spage.common.packages.CardEventBus;
import com.samsung.android.app.spage.common.packages.IntentHelper;
import com.samsung.android.app.spage.common.permission.PermissionChecker;
import com.samsung.android.app.spage.common.prefs.EventLogger;
import com.samsung.android.app.spage.common.prefs.PreferenceKeys;
import com.samsung.android.app.spage.common.util.context.AppContextProvider;
import com.samsung.android.app.spage.common.util.thread.MainThreadPoster;
import com.samsung.android.app.spage.log.AppLog2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 카드 정보 관리가 필요하면 상속받을 베이스 객체
 */

public abstract class BaseCardModel {
    /**
     * Static, so one instance serves every card; isPackageAvailable uses it to ask whether a
     * package is allowed.
     */
    private static final CardEventBus packageChecker = CardEventBus.get();
    /**
     * Runtime simple name of the concrete subclass, so logs and the scheduler are labelled per
     * card class.
     */
    final String tag = getClass().getSimpleName();
    final int cardId;
    private final int layoutType;
    /**
     * Bitmask fixed in the constructor: 2 when reportable, 4 when variableItemLayout.
     */
    private final int flags;
    private final List<Card.CardListener> cardListeners = new ArrayList<>();
    /**
     * Held weakly, so a listener must stay strongly reachable elsewhere; cleared entries are
     * pruned in getPinListeners.
     */
    private final List<Reference<PinListener>> pinListeners = new LinkedList<>();
    private final List<WeakReference<RefreshListener>> refreshListeners = new ArrayList<>();
    /**
     * A value above 0 means pinned and 0 means unpinned; setPinPriority writes it through to
     * CardStateChecker.
     */
    int pinPriority = 0;
    private CardScheduler scheduler;
    private CardManifest.Card manifest;
    private CardInfoProvider cardInfo;
    private boolean visible = false;
    /**
     * Stays -1, as layerOrder does, until the first setVisible2 call stores a real value.
     */
    private float ratio = -1;
    private int layerOrder = -1;
    /**
     * Deadline in milliseconds, set to now plus 10 seconds by doRefresh(false); 0 means no
     * deadline, and selfRefresh2 then always accepts.
     */
    private long selfRefreshTime;
    private String agreementKey;
    private boolean activated = false;
    private boolean alwaysActive = false;
    /**
     * Reset to -1 on every doRefresh; only the unpinned path in tryRefresh fills it from the
     * scheduler result.
     */
    private int selectedIndex = -1;
    private int cardColor;
    private boolean colorOverridden;
    // 동의 설정이 바뀌면 다시 갱신한다
    private EventLogger.Listener storageKey = key -> selfRefresh2();

    /**
     * Order matters: cardId and manifest must be set before initPinState, which reads manifest
     * properties. pinPriority is then read back from CardStateChecker, so it covers both a stored
     * state and one initPinState has just written.
     */
    protected BaseCardModel(final int cardId, final int layoutType, final boolean reportable, final boolean variableItemLayout) {
        this.cardId = cardId;
        this.manifest = CardManifestUtils.getCard(cardId);
        this.layoutType = layoutType;

        initPinState();
        this.pinPriority = CardStateChecker.getPinPriority(this.cardId);

        // Example: reportable true and variableItemLayout false give 2; both true give 2 | 4 = 6.
        int flags = 0;
        if (reportable) {
            flags |= 2;
        }
        if (variableItemLayout) {
            flags |= 4;
        }
        this.flags = flags;
        this.cardColor = cardId;
        this.colorOverridden = false;
        this.scheduler = new CardScheduler(tag, this.cardId);
    }

    protected final void setScale(final float scale) {
        scheduler.setScale(scale);
    }

    public final String getTag() {
        return tag;
    }

    public final int getFlags() {
        return flags;
    }

    public final float getRatio() {
        return ratio;
    }

    protected final CardManifest.Card getManifest() {
        return manifest;
    }

    /**
     * The default provider reads getManifest on each call, so a later reloadManifest is seen. It
     * always reports itself as available. Subclasses may override it.
     */
    protected CardInfoProvider createCardInfo() {
        return new CardInfoProvider() {
            @Override
            public CardManifest.Card getCard() {
                return BaseCardModel.this.getManifest();
            }

            @Override
            public boolean isAvailable() {
                return true;
            }
        };
    }

    /**
     * Built lazily on first use and cached for the model's lifetime. The synchronized callers
     * requestRefresh and needsRefresh reach it under the model lock.
     */
    protected final CardInfoProvider getCardInfo() {
        if (cardInfo == null) {
            cardInfo = createCardInfo();

        }
        return cardInfo;
    }

    protected final void setColor(final int color) {
        this.cardColor = color;
        this.colorOverridden = true;
    }

    /**
     * @return 각 모듈 unique id
     */
    public final int getCardId() {
        return cardId;
    }

    /**
     * @return 0 이면 동일, 양수면 많을수록 높고 음수면 낮음
     */
    public int getPriorityOffset() {
        return 0;
    }

    /**
     * Replaces the cached manifest; the default CardInfoProvider picks it up because it does not
     * keep its own copy.
     */
    protected final void reloadManifest() {
        this.manifest = CardManifestUtils.getCard(cardId);
    }

    protected int getColorResId() {
        return R.color.app_primary_color;
    }

    /**
     * Resolves the app primary color from the application context's resources with a null theme;
     * subclasses may override it.
     */
    protected int getDefaultColor() {
        final Context context = ApplicationContextProvider.get();
        Resources res = context.getResources();
        return res.getColor(R.color.app_primary_color, null);
    }

    /**
     * If the subclass keeps the default resource id, the color comes from getDefaultColor.
     * Otherwise the returned id is resolved through the application context.
     */
    public final int getColor2() {
        int color = getColorResId();
        if (color == R.color.app_primary_color) {
            return getDefaultColor();
        } else {
            final Context context = ApplicationContextProvider.get();
            return context.getColor(color);
        }
    }

    public boolean isRefreshable() {
        return false;
    }

    public abstract String getTitle();

    /**
     * @return 카드 형태 식별자
     */
    public final int getLayoutType() {
        return layoutType;
    }

    public final boolean isVisible() {
        return visible;
    }

    /**
     * Stores ratio rounded to three decimals. Card listeners are told only if visibility, rounded
     * ratio or layer order changed. Example: 0.12345 gives floor(123.45 + 0.5) = 123, stored as
     * 0.123. A later call with 0.1231 rounds to 0.123 too and, with nothing else changed, notifies
     * nobody.
     */
    private void setVisible2(boolean visible, float ratio, final int layerOrder) {
        final float oldRatio = this.ratio;
        final int oldLayerOrder = this.layerOrder;

        // 1000 단위로 반올림
        this.ratio = (float) Math.floor(ratio * 1000f + 0.5) / 1000f;
        this.layerOrder = layerOrder;

        final boolean oldVisible = this.visible;
        this.visible = visible;

        AppLog2.i(BaseCardModel.class.getSimpleName(), "setVisible()", cardId, tag, oldVisible, this.visible, this.ratio, oldRatio, this.layerOrder, oldLayerOrder);

        // On the first call the old ratio and layer order are -1, so any real values trigger a
        // notification.
        if (this.visible != oldVisible || this.ratio != oldRatio || this.layerOrder != oldLayerOrder) {
            notifyChanged();
        }
    }

    public final boolean isActivated() {
        return activated;
    }

    /**
     * Enabled is looked up and logged first, then combined with package availability and the
     * remaining checks; true is passed as the default for cards with no stored state.
     */
    public final boolean canActive2() {
        boolean enabled = CardStateChecker.isEnabled(cardId, true);
        AppLog2.i(BaseCardModel.class.getSimpleName(), tag, cardId, "canActive()", enabled);
        return canActiveWithoutEnabled2() && enabled;
    }

    public final boolean canActiveWithoutEnabled2() {
        boolean isPackageAvailable = isPackageAvailable();
        AppLog2.i(BaseCardModel.class.getSimpleName(), tag, cardId, "canActiveWithoutEnabled()", isPackageAvailable);
        return isPackageAvailable && canActiveWithoutMotherApp2();
    }

    /**
     * All six conditions are evaluated before combining, so each is logged even when an earlier
     * one is false; manifest must be non-null here.
     */
    public final boolean canActiveWithoutMotherApp2() {
        boolean adminEnabled = CardManifestUtils.isEnabled(cardId);
        boolean permission = isPermissionGranted();
        boolean supported = isSupported();
        boolean checkReady = checkReady();
        boolean ready = scheduler.isReady();
        boolean allowed = CardTypeRegistry.isAllowed(cardId, manifest.getCardType());
        AppLog2.i(BaseCardModel.class.getSimpleName(), tag, cardId, "canActiveWithoutMotherApp()",
                adminEnabled, permission, supported, checkReady, ready, allowed);
        return adminEnabled && permission && supported && checkReady && ready && allowed;
    }

    /**
     * 카드 개발자가 필요한 조건을 정의 합니다
     */
    protected boolean checkReady() {
        return true;
    }

    /**
     * True at once when the card is always active or its refresh type is 0. Otherwise it needs a
     * non-empty package name that the bus allows and that is installed. getPackageName returns
     * null in this base class, so such a card is unavailable unless a subclass overrides it.
     */
    public final boolean isPackageAvailable() {
        final String packageName = getPackageName();
        return alwaysActive || !isRefreshEnabled()
                || (!TextUtils.isEmpty(packageName) && packageChecker.isAllowed(packageName)
                && IntentHelper.isInstalled(AppContextProvider.get().getPackageManager(),packageName));
    }

    public final boolean isPermissionGranted() {
        return PermissionChecker.isGranted(getRequiredPermissions());
    }

    protected abstract int[] getRequiredPermissions();

    protected final void setAlwaysActive() {
        this.alwaysActive = true;
    }

    /**
     * Same two shortcuts that make isPackageAvailable true without any package check.
     */
    public final boolean isBypassed() {
        return alwaysActive || !isRefreshEnabled();
    }

    /**
     * Supported when no network is needed or the device is connected.
     */
    public final boolean isSupported() {
        return !needsNetwork() || isNetworkConnected();
    }

    protected abstract boolean needsNetwork();

    protected final boolean isNetworkConnected() {
        return NetworkChecker.isConnected();
    }

    /**
     * Hidden when a stored timestamp lies within 30 minutes (1,800,000 ms) of now in either
     * direction, since Math.abs is used. A stored 0 means the card was never hidden. Example:
     * hidden 20 minutes ago gives true; 40 minutes ago gives false.
     */
    private boolean isHidden() {
        final String key = PreferenceKeys.hiddenKey(cardId);
        long hiddenTime = EventLogger.getLong(key, 0);
        return hiddenTime != 0 && Math.abs(System.currentTimeMillis() - hiddenTime) <= 30 * 60 * 1000;
    }

    /**
     * Same test as isHidden with a 3 hour window of 10,800,000 ms, which still fits in int
     * arithmetic.
     */
    private boolean isAuthDenied() {
        final String key = PreferenceKeys.authDeniedKey(cardId);
        long authDeniedTime = EventLogger.getLong(key, 0);
        return authDeniedTime != 0 && Math.abs(System.currentTimeMillis() - authDeniedTime) <= 3 * 60 * 60 * 1000;
    }

    public String getPackageName() {
        return null;
    }

    /**
     * Valid once per activation; a second call throws until release2 clears activated. The
     * agreement listener, which calls selfRefresh2, is registered only if setAgreementKey ran
     * before this.
     */
    public void initialize2() {
        if (activated) {
            final String msg = cardId + tag + ".initialize() should be invoked once.";
            AppLog2.e(BaseCardModel.class.getSimpleName(), msg);
            throw new IllegalStateException(msg);
        }
        activated = true;
        CardTypeRegistry.register(cardId, manifest.getCardType());

        if (!TextUtils.isEmpty(agreementKey)) {
            EventLogger.registerAgreementListener(storageKey, agreementKey);
        }
    }

    /**
     * Requires an active card, then runs doRefresh(false); activated stays true, and a 10 second
     * window opens for selfRefresh2.
     */
    public final void deactivate() {
        if (!activated) {
            final String msg = cardId + tag + " is NOT active state.";
            AppLog2.e(BaseCardModel.class.getSimpleName(), msg);
            throw new IllegalStateException(msg);
        }
        doRefresh(false);
    }

    /**
     * Under the model lock: pending scheduled work is cancelled and the selection reset before the
     * subclass reloads in onRefresh, so tryRefresh sees fresh state. Only a refresh that is not
     * invalidated sets the self refresh deadline; the invalidated path comes from selfRefresh2,
     * which has already cleared it.
     */
    private synchronized void doRefresh(boolean invalidated) {
        scheduler.cancel();
        selectedIndex = -1;
        if (!invalidated) {
            selfRefreshTime = System.currentTimeMillis() + 10 * 1000;
        }
        onRefresh(invalidated);
        tryRefresh();
    }

    /**
     * Refresh type 0 means refresh is disabled; such cards bypass package checks.
     */
    protected final boolean isRefreshEnabled() {
        return CardManifestUtils.getRefreshType(cardId) != 0;
    }

    protected abstract void onRefresh(boolean state);

    /**
     * Example: doRefresh(false) at t=1000 sets the deadline to 11000. A call at 5000 gives
     * waitTime 6000 and is accepted. A call at 15000 gives -4000 and is rejected. Once accepted,
     * selfRefreshTime is 0, so later calls are accepted until the next doRefresh(false). The
     * refresh itself runs on the main thread.
     */
    public final synchronized void selfRefresh2() {
        final long waitTime = selfRefreshTime - System.currentTimeMillis();

        AppLog2.i(BaseCardModel.class.getSimpleName(), tag, cardId, "selfRefresh", waitTime);

        if (0 > waitTime && 0 != selfRefreshTime) {
            AppLog2.i(BaseCardModel.class.getSimpleName(), tag, cardId, "selfRefresh() issued, but too late");
        } else {
            selfRefreshTime = 0;
            MainThreadPoster.post(() -> {
                AppLog2.i(BaseCardModel.class.getSimpleName(), tag, cardId, "selfRefresh");
                doRefresh(true);
            });
        }
    }

    /**
     * Gates run in order: active, not hidden, not auth denied, user agreed. Failing the agreement
     * gate also dismisses a visible card; the other failed gates leave visibility as it was.
     */
    private void tryRefresh() {
        if (!activated) {
            AppLog2.i(BaseCardModel.class.getSimpleName(), tag, cardId, "not activated.");
            return;
        }

        if (isHidden()) {
            AppLog2.i(BaseCardModel.class.getSimpleName(), tag, cardId, "is hided for a while");
            return;
        }

        if (isAuthDenied()) {
            AppLog2.i(BaseCardModel.class.getSimpleName(), tag, cardId, "is auth denied for three hours");
            return;
        }

        if (!isUserAgreed()) {
            AppLog2.i(BaseCardModel.class.getSimpleName(), tag, cardId, "user not agreed", agreementKey);
            if (isVisible()) {
                dismissCard2();
            }
            return;
        }

        // A pending scheduler blocks only unpinned cards; pinned cards go on and are shown
        // regardless.
        if (scheduler.isPending()) {
            AppLog2.i(BaseCardModel.class.getSimpleName(), tag, cardId, "refresh is pending");
            if (!isPinned()) {
                return;
            }
        }

        final CardScheduler.Result result;

        // A pinned card skips the scheduler: it keeps its previous ratio and layer order, is
        // forced visible, and passes onSelected the index doRefresh has just reset to -1.
        if (isPinned()) {
            AppLog2.i(BaseCardModel.class.getSimpleName(), tag, cardId, " is pinned. selected", selectedIndex);
            onSelected(selectedIndex);
            setVisible2(true, ratio, layerOrder);
            result = new CardScheduler.Result(true, 0, 0, 0, 0, 0, 0, "pinned");
        } else {
            // The selection is stored and handed to the subclass before visibility changes, so
            // listeners see the updated selection.
            result = scheduler.pollResult();
            selectedIndex = result.selectedIndex;
            onSelected(selectedIndex);

            setVisible2(result.visible, result.ratio, result.layerOrder);
        }

        applyResult(result);
    }

    /**
     * Excluded cards are never logged; otherwise only visible results are logged, with ratio, log
     * value and pin state.
     */
    private void applyResult(CardScheduler.Result result) {
        if (CardManifestUtils.isExcluded(cardId)) {
            return;
        }
        if (result.visible) {
            final boolean pinned = isPinned();
            final String attributes = result.logValue;
            final float ratio = result.ratio;
            Analytics.logCardEvent(getCardId(), ratio, attributes, pinned);
        }
    }

    /**
     * Uses the same model lock as doRefresh and selfRefresh2, so scheduler updates do not
     * interleave with a refresh.
     */
    public final synchronized void updateState(final boolean available, final float scale, final float offset, final int priority, final String contentInfo) {
        scheduler.update(available, scale, offset, priority, contentInfo);
    }

    protected final synchronized void requestRefresh() {
        scheduler.request(getCardInfo());
    }

    /**
     * A pinned card always needs a refresh; otherwise the scheduler decides, given the card info
     * provider.
     */
    public final synchronized boolean needsRefresh() {
        CardInfoProvider provider = getCardInfo();
        return isPinned() || scheduler.isRefreshNeeded(provider, false);
    }

    protected void onSelected(final int selectedIndex) {
    }

    /**
     * 카드가 메모리에서 내려 갈 때 호출, 단순히 숨길 때는 dismissCard2() 호출.
     */
    public void release2() {
        // Clearing activated makes tryRefresh return early and allows initialize2 again; the
        // agreement listener is dropped so agreement changes no longer trigger refreshes.
        AppLog2.i(BaseCardModel.class.getSimpleName(), tag, cardId, "release()");
        activated = false;
        setVisible2(false, ratio, layerOrder);
        EventLogger.unregisterListener(storageKey);
    }

    /**
     * 메모리 정리 없이 카드가 안보이도록 함.
     */
    public void dismissCard2() {
        AppLog2.i(BaseCardModel.class.getSimpleName(), tag, cardId, "dismissCard()");
        setVisible2(false, ratio, layerOrder);
    }

    /**
     * 카드를 30분간 보이지 않게 한다. (타이머 초기화)
     */
    public final void hideTemporarily() {
        // The stored timestamp makes isHidden block tryRefresh for 30 minutes; calling again
        // restarts that window.
        EventLogger.putLong(PreferenceKeys.hiddenKey(cardId), System.currentTimeMillis());
        dismissCard2();
    }

    public final void markAuthDenied() {
        // The stored timestamp makes isAuthDenied block tryRefresh for 3 hours.
        EventLogger.putLong(PreferenceKeys.authDeniedKey(cardId), System.currentTimeMillis());
        dismissCard2();
    }

    public AuthStatus getAuthStatus() {
        return AuthStatus.NOT_APPLICABLE;
    }

    public final void addCardListener(final Card.CardListener listener) {
        synchronized (cardListeners) {
            cardListeners.add(listener);
        }
    }

    /**
     * Listeners run while the list lock is held. A callback that adds a card listener on the same
     * thread changes the ArrayList during iteration and gets a ConcurrentModificationException.
     */
    private void notifyChanged() {
        synchronized (cardListeners) {
            for (final Card.CardListener listener : cardListeners) {
                listener.onChanged(this);
            }
        }
    }

    void notifyValueChanged(final int value) {
        synchronized (cardListeners) {
            for (final Card.CardListener listener : cardListeners) {
                listener.onValueChanged(this, value);
            }
        }
    }

    void notifyMessage(final String msg) {
        synchronized (cardListeners) {
            for (final Card.CardListener listener : cardListeners) {
                listener.onMessage(this, msg);
            }
        }
    }

    /**
     * True only when the card is not always active, refresh is enabled with a type other than 1, a
     * package is named, and the bus does not allow that refresh type for the package; false in
     * every other case.
     */
    public final boolean isCacheStale() {
        int refreshType = CardManifestUtils.getRefreshType(getCardId());
        final String packageName = getPackageName();
        return !alwaysActive && isRefreshEnabled() && refreshType != 1 && !TextUtils.isEmpty(packageName)
                ? !CardEventBus.get().isAllowed(CardManifestUtils.getRefreshType(getCardId()), packageName)
                : false;
    }

    /**
     * Runs only when no pin state is stored yet. A default-pinned card gets one above the highest
     * existing priority; for example, a highest of 3 gives 4. Other cards store 0, meaning
     * unpinned.
     */
    private void initPinState() {
        final int cardId = getCardId();
        if (!CardStateChecker.hasState(cardId)) {
            // 모듈 pin 상태를 초기화한다.
            if (manifest.getProperties().defaultPinned) {
                // 기본핀 모듈일 경우 최대 우선순위+1로 pin 상태로 변경한다.
                final int maxPriority = findMaxPriority(CardManager.get().getCardInfos());
                setPinPriority(maxPriority + 1);
            } else {
                CardStateChecker.setPinPriority(cardId, 0);
            }
        }
    }

    public final int getLayerOrder() {
        return layerOrder;
    }

    public final int getPinPriority() {
        return pinPriority;
    }

    private void setPinPriority(final int priority) {
        this.pinPriority = priority;
        CardStateChecker.setPinPriority(cardId, priority);
    }

    public final void refreshAsync() {
        // pin 상태를 전환한다
        MainThreadPoster.post(() -> {
            if (isPinned()) {
                setPinPriority(0);
                AppLog2.i(BaseCardModel.class.getSimpleName(), "togglePinMode unpin. id:", cardId);
            } else {
                setPinPriority(findMaxPriority(CardManager.get().getCardInfos()) + 1);
                AppLog2.i(BaseCardModel.class.getSimpleName(), "togglePinMode pin. id:", cardId,
                        " mPinPriority:" + pinPriority);
            }
            notifyPinListeners();
        });
    }

    /**
     * cardState 를 초기화 한다.
     */
    public final void clearCardState() {
        // Disables the card. A pinned card is unpinned by a posted toggle that runs after this
        // method returns. For sign-in cards, every sign-in card of the same group held by
        // CardManager is disabled as well. release2 then stops refreshing.
        CardStateChecker.setEnabled(cardId, false);

        if (isPinned()) {
            refreshAsync();
        }

        if (getAuthStatus() == AuthStatus.NOT_SIGNED_IN || getAuthStatus() == AuthStatus.SIGNED_IN) {
            // 같은 그룹의 인증 카드도 비활성화한다
            CardManifest.Group group = CardManifestUtils.getGroup(getCardId());
            int arrayLength = group.cardList.length;
            CardManager cardManager = CardManager.get();
            for (int i = 0; i < arrayLength; i++) {
                if (cardManager.contains(group.cardList[i])) {
                    BaseCardModel forceCheck = cardManager.getCard(group.cardList[i]);
                    if (forceCheck.getAuthStatus() == AuthStatus.SIGNED_IN || forceCheck.getAuthStatus() == AuthStatus.NOT_SIGNED_IN) {
                        CardStateChecker.setEnabled(group.cardList[i], false);
                    }
                }
            }
        }

        // refresh 중단
        release2();
    }

    /**
     * Returns 0 for an empty array or when every priority is 0 or less, so the first pinned card
     * gets 1.
     */
    private int findMaxPriority(CardManager.Info[] infos) {
        int maxPriority = 0;

        for (CardManager.Info info : infos) {
            if (maxPriority < info.priority) {
                maxPriority = info.priority;
            }
        }

        return maxPriority;
    }

    public final boolean isPinned() {
        return pinPriority > 0;
    }

    public void onContextReady(final Context context) {
    }

    /**
     * Duplicates are detected by identity among the live weak references, so adding the same
     * listener twice keeps one entry.
     */
    public final void addPinListener(final PinListener listener) {
        synchronized (pinListeners) {
            for (final Reference<PinListener> ref : pinListeners) {
                if (listener == ref.get()) {
                    return;
                }
            }
            pinListeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Removes only the first entry holding this listener.
     */
    public final void removePinListener(final PinListener listener) {
        synchronized (pinListeners) {
            final Iterator<Reference<PinListener>> i = pinListeners.iterator();
            while (i.hasNext()) {
                if (i.next().get() == listener) {
                    i.remove();
                    break;
                }
            }
        }
    }

    /**
     * @return 카드 버전
     */
    public int getVersion() {
        return 0;
    }

    /**
     * Takes a snapshot of live listeners and prunes cleared references, so the callbacks in
     * notifyPinListeners run outside the pinListeners lock.
     */
    private synchronized List<PinListener> getPinListeners() {
        final List<PinListener> listeners = new ArrayList<>(cardListeners.size());
        PinListener listener;
        synchronized (pinListeners) {
            Iterator<Reference<PinListener>> it = pinListeners.iterator();
            while (it.hasNext()) {
                listener = it.next().get();
                if (listener == null) {
                    it.remove();
                } else {
                    listeners.add(listener);
                }
            }
        }
        return listeners;
    }

    private void notifyPinListeners() {
        // isPinned is read again for each listener, after setPinPriority has already run.
        for (final PinListener listener : getPinListeners()) {
            listener.onPinChanged(isPinned());
        }
    }

    protected void onListenerAdded() {
    }

    protected void onListenerRemoved() {
    }

    /**
     * Duplicates are not checked, so adding the same listener twice makes dispatchRefresh call it
     * twice; onListenerAdded runs after every add.
     */
    protected final void addRefreshListener(final RefreshListener listener) {
        final WeakReference<RefreshListener> ref = new WeakReference<>(listener);
        synchronized (refreshListeners) {
            refreshListeners.add(ref);
        }
        onListenerAdded();
    }

    /**
     * Removes every entry for this listener and every cleared reference, then calls
     * onListenerRemoved even if nothing matched.
     */
    protected final void removeRefreshListener(final RefreshListener listener) {
        synchronized (refreshListeners) {
            final Iterator<WeakReference<RefreshListener>> i = refreshListeners.iterator();
            while (i.hasNext()) {
                final RefreshListener in = i.next().get();
                if (null == in || in == listener) {
                    i.remove();
                }
            }
        }
        onListenerRemoved();
    }

    /**
     * Cleared references are skipped but left in the list; callbacks run under the
     * refreshListeners lock.
     */
    public final void dispatchRefresh() {
        synchronized (refreshListeners) {
            for (final WeakReference<RefreshListener> ref : refreshListeners) {
                final RefreshListener listener = ref.get();
                if (null != listener) {
                    listener.onChanged();
                }
            }
        }
    }

    String toDebugString() {
        // Locale.US keeps '.' as the decimal separator; the output has the form
        // ratio=scale*offset,layerOrder, then the scheduler state on a new line.
        return String.format(Locale.US, "%.7f", getRatio()) + '=' + String.format(Locale.US, "%.7f", scheduler.getScale()) + '*' + String.format(Locale.US, "%.7f", scheduler.getOffset()) + ','
                + getLayerOrder() + '\n' + scheduler.getState();
    }

    protected final void setAgreementKey(final String key) {
        this.agreementKey = key;
    }

    protected final boolean isUserAgreed() {
        // With no key set the user counts as agreed; otherwise the stored agreement is read with
        // true as its default.
        return TextUtils.isEmpty(agreementKey) || EventLogger.checkAgreement(agreementKey, true);
    }

    /**
     * clearCardState treats NOT_SIGNED_IN and SIGNED_IN as sign-in cards; the base model returns
     * NOT_APPLICABLE.
     */
    public enum AuthStatus {
        NOT_SIGNED_IN,
        SIGNED_IN,
        AUTH_COMPLETE,
        NOT_APPLICABLE
    }

    public interface PinListener {
        void onPinChanged(boolean pin);
    }

    public interface RefreshListener {
        void onChanged();
    }
}
