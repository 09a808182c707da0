/*
 * Hosts the card stream, a vertical staggered grid of card presenters. It tracks how much of each
 * card is on screen, whether the host is active, and when the list counts as loaded. init builds
 * the layout manager, decoration and adapter, then defers decorations, listeners, padding and the
 * item touch helper through the main-thread queue and posted messages. Child attach and detach,
 * scroll-state changes and the onStart, onStop, onResume and onPause calls feed visibility
 * percentages and alive state to the presenters. Alive bookkeeping runs on BackgroundExecutor
 * through presentersByHash. release tears the view down and unregisters from CardRegistry, whose
 * refreshAll callback scrolls the list back to the top.
 */
package com.samsung.android.app.spage.main.cardstream;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.template.presenter.TemplateCardPresenter;
import com.samsung.android.app.spage.cardfw.core.registry.CardRegistry;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.common.util.concurrent.BackgroundExecutor;
import com.samsung.android.app.spage.common.util.concurrent.RunnableQueue;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.MainActivity;
import com.samsung.android.app.spage.main.util.DisplayUtils;
import com.samsung.android.app.spage.main.util.SoftInputUtils;
import com.samsung.android.app.spage.main.util.window.WindowUtils;

import java.util.Optional;

/**
 * Recycler view for card list
 */
public class CardRecyclerView
    extends GoToTopRecyclerView
    implements CardRegistry.CardRefreshListener {
    private static final String TAG = "CardRecyclerView";

    /**
     * Template card presenters keyed by their card view's hashCode. An entry is added when a card
     * attaches while active is true and removed on detach. It is only written and read inside
     * BackgroundExecutor tasks.
     */
    final SparseArray<TemplateCardPresenter> presentersByHash = new SparseArray<>();
    /**
     * Guarded in setLoaded by its d() check; observeLoaded passes observers to it.
     */
    private final b.a.h.a_2<Boolean> mLoadedSubject = b.a.h.a_2.b();
    CardAdapter adapter;
    StaggeredGridLayoutManager layoutManager;
    CardItemDecoration itemDecoration;
    RunnableQueue mainThreadQueue;
    /**
     * Read lazily from a dimension resource on the first visiblePercent call; zero means not read
     * yet.
     */
    private int refreshDragDistance;
    /**
     * Cached top and bottom of this view's drawing rect, used as the viewport in visiblePercent
     * and refreshed by updateRecyclerViewRect.
     */
    private int viewportTop;
    private int viewportBottom;
    /**
     * Set by onConfigurationChanged so the next visibility measurement re-reads the viewport.
     */
    private boolean rectStale = false;
    /**
     * Starts as NOT_SET, so the first refreshVisibilityState always differs from it and runs the
     * hide check on every card.
     */
    VisibilityState visibilityState = VisibilityState.NOT_SET;
    /**
     * Set by onResume and onPause; read when a child attaches and in dispatchActiveState.
     */
    boolean active;

    /**
     * Default constructor.
     *
     * @param context android context
     * @param attrs   xml attributes set.
     */
    public CardRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Default constructor.
     *
     * @param context      android context
     * @param attrs        xml attributes set.
     * @param defStyleAttr default style attribute id
     */
    public CardRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Initialize this view to be ready to show the card list.
     */
    public void init() {
        // create runnable queue
        mainThreadQueue = new RunnableQueue();

        // setup layout manager
        Resources res = getResources();

        // orientation support
        layoutManager = new OrientationStaggeredGridLayoutManager(res);

        setLayoutManager(layoutManager);
        // Keeps up to 100 off-screen item views in the view cache before they go to the shared
        // recycled pool.
        setItemViewCacheSize(100);

        // item decoration.
        itemDecoration = new CardItemDecoration(res);
        // create adapter
        adapter = new CardAdapter(res);
        setAdapter(adapter);

        // The parent is cast to View, so init needs this view to already sit inside a View parent.
        // Posting goes through this view's own post.
        adapter.setHelper(new CardStreamHelper((View) getParent(), mainThreadQueue, this::post));

        // Marks the list loaded 10000 ms later, whether or not anything else has done so already;
        // setLoaded's guard keeps this to a single effect.
        BackgroundExecutor.executeDelayed(this::setLoaded, 10000L);

        // Order of setup: decorations go through the main-thread queue, and listeners are posted
        // to this view's UI thread. setUpListeners itself enqueues the padding and touch-helper setup,
        // so those attach only after the listeners exist.
        mainThreadQueue.enqueue(() -> refreshLayoutAndDecorations(this));

        post(() -> setUpListeners(this, res));

        // Posted after setUpListeners, so the item animator, registry registration and touch
        // handling come after the attach and scroll listeners.
        post(() -> setUpTouchListeners(this));
    }

    /**
     * Margins are computed before the decoration is added; this runs only once, from init's queue.
     */
    static void refreshLayoutAndDecorations(CardRecyclerView recyclerView) {
        recyclerView.updateSideMargins();
        recyclerView.addItemDecoration(recyclerView.itemDecoration);
    }

    static void setUpListeners(CardRecyclerView recyclerView, Resources res) {
        // disable over scroll animation
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // On attach, the presenter's hide status is checked first. Then its alive state is set
        // from the current active flag, and a visibility check is scheduled for later.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                CardPresenter presenter = (CardPresenter) recyclerView.findContainingViewHolder(view);
                if (presenter != null) {
                    presenter.checkHideStatus();
                }

                // While the host is paused, active is false, so a newly attached card is not added
                // to presentersByHash.
                recyclerView.notifyCardAliveChanged(view, recyclerView.active);

                // Visibility of a newly attached card is measured 1000 ms later instead of at
                // once.
                recyclerView.scheduleCardDetach(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                CardPresenter presenter = (CardPresenter) recyclerView.findContainingViewHolder(view);
                if (presenter != null) {
                    // A detached card is reported hidden, which gives percent 0 and status 3.
                    recyclerView.notifyVisibilityChanged(presenter, true);
                }
                recyclerView.notifyCardAliveChanged(view, false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // The registry hears every scroll state, including idle.
                CardRegistry.getInstance().onScrollStateChanged(newState);
                // When scrolling stops, the adapter gets a zero delta and every attached card's
                // visibility is recomputed without forcing it hidden.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.adapter.onScrolled(0);
                    recyclerView.notifyVisibilityChanges(false);
                } else {
                    Context context = recyclerView.getContext();
                    if ((context != null) && (context instanceof Activity)) {
                        Activity activity = (Activity) context;

                        // Only a drag start hides the soft keyboard, and only if a view has focus
                        // and SoftInputUtils allows it; settling does not.
                        if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                            InputMethodManager imm = (InputMethodManager) recyclerView.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                View focusedView = activity.getCurrentFocus();
                                if (SoftInputUtils.shouldHideOnScroll() && (focusedView != null)) {
                                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                                }
                            }
                        }

                        WindowUtils.updateOnScroll(activity.getWindow());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int i, int i1) {
                // Only the vertical scroll delta is passed to the adapter.
                recyclerView.adapter.onScrolled(i1);
            }
        });

        recyclerView.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));

        recyclerView.mainThreadQueue.enqueue(() -> setUpPaddingAndTouchHelper(recyclerView, res));
    }

    /**
     * Moves focus to the first or last attached child when DPAD up or down is released. Example:
     * with 5 attached children, a DPAD_DOWN release focuses child 4 and returns true. Key presses,
     * other keys and an empty list (index -1) return false, which leaves the event to default
     * handling.
     */
    static boolean handleKeyEvent(View view, int keyCode, KeyEvent event) {
        boolean consumed = false;

        RecyclerView recyclerView = (RecyclerView) view;
        int childIndex = -1;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    childIndex = 0;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    childIndex = recyclerView.getChildCount() - 1;
                }
                break;
        }

        if (childIndex >= 0) {
            View child = recyclerView.getChildAt(childIndex);
            if (child != null) {
                child.requestFocus();
                consumed = true;
            }
        }

        return consumed;
    }

    static void setUpPaddingAndTouchHelper(CardRecyclerView recyclerView, Resources res) {
        // Both paddings are captured once, before any change, so each global-layout pass adds the
        // navigation bar height to the original values instead of stacking it again.
        int initialHoverBottomPadding = recyclerView.getHoverBottomPadding();
        int initialGoToTopBottomPadding = recyclerView.getGoToTopBottomPadding();

        ViewTreeObserver observer = recyclerView.getViewTreeObserver();
        // The layout listener is added only while the observer is alive; otherwise the go-to-top
        // padding never follows navigation bar changes.
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(() -> updateGoToTopPadding(recyclerView, res,
                initialGoToTopBottomPadding, initialHoverBottomPadding));
        }
        recyclerView.initGoToTop();
        // Bottom padding reserves room for the navigation bar plus the go-to-top button space.
        recyclerView.setPadding(0, 0, 0, DisplayUtils.getNavigationBarHeight(res)
            + res.getDimensionPixelSize(R.dimen.go_to_top_button_space));

        new ItemTouchHelper(new CardItemTouchCallback(recyclerView.adapter))
            .attachToRecyclerView(recyclerView);
    }

    /**
     * Runs on every global layout. A pinnable bar that is hidden, or sits in a non-wide landscape,
     * restores the original paddings; any other case adds the bar height. Example: bar height 48
     * and initial go-to-top padding 20 give 68 when the bar shows, and 20 when it is hidden.
     */
    static void updateGoToTopPadding(CardRecyclerView recyclerView, Resources res, int initialGoToTopBottomPadding, int initialHoverBottomPadding) {
        int navigationHeight = DisplayUtils.getNavigationBarHeight(res);
        boolean hasPinButton = DisplayUtils.isNavigationBarPinned();

        AppLog2.log(TAG, "Go to top padding / is NaviBar Pinned?", hasPinButton);

        if (hasPinButton) {
            if (DisplayUtils.isNavigationBarHidden() || (
                !DisplayUtils.isPortrait(res.getConfiguration()) && !DisplayUtils.isWideScreen()
            )) {
                // navigation bar not shown
                AppLog2.log(TAG, "Go to top padding / NaviBar invisible");
                recyclerView.setHoverBottomPadding(initialHoverBottomPadding);
                recyclerView.setGoToTopBottomPadding(initialGoToTopBottomPadding);
            } else {
                // navigation bar shown
                AppLog2.log(TAG, "Go to top padding / NaviBar visible", navigationHeight + initialGoToTopBottomPadding);
                recyclerView.setHoverBottomPadding(initialHoverBottomPadding + navigationHeight);
                recyclerView.setGoToTopBottomPadding(initialGoToTopBottomPadding + navigationHeight);
            }
        } else {
            // navigation bar cannot be pinned, so it is always shown
            AppLog2.log(TAG, "Go to top padding / NaviBar visible");
            recyclerView.setHoverBottomPadding(navigationHeight + initialHoverBottomPadding);
            recyclerView.setGoToTopBottomPadding(navigationHeight + initialGoToTopBottomPadding);
        }
        // Side margins are also recomputed on each layout pass, so they follow rotation and bar
        // changes.
        recyclerView.updateSideMargins();
    }

    static void setUpTouchListeners(CardRecyclerView recyclerView) {
        recyclerView.setItemAnimator(new CardItemAnimator());

        // Registered here, on the UI thread; release unregisters it through BackgroundExecutor.
        CardRegistry.getInstance().register(recyclerView);

        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            // Fed every intercepted event. A single tap routes the event to onTouchEvent below, so
            // the card under the finger gets an onClick user action.
            private final GestureDetector gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    onTouchEvent(recyclerView, event);
                    CardStreamPosition.touching = false;
                    return false;
                }

                @SuppressWarnings("NullableProblems")
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    AppLog2.log(TAG, "onFling");
                    CardStreamPosition.touching = false;

                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        CardStreamPosition.touching = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        CardStreamPosition.touching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        CardStreamPosition.touching = false;
                        break;
                    default:
                        CardStreamPosition.touching = false;
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
                AppLog2.log(TAG, "onTouchEvent()");

                // Hit-tests the tap position; a tap on empty space between cards does nothing.
                View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (child != null) {
                    CardPresenter presenter = (CardPresenter) recyclerView.getChildViewHolder(child);
                    if (presenter != null) {
                        presenter.onUserAction("onClick");
                    }
                }
            }
        });
    }

    public void onResume() {
        // The flag is set before the background broadcast, so dispatchActiveState reads the new
        // value.
        active = true;
        postActiveState();
    }

    static void notifyVisibilityChangesNow(CardRecyclerView recyclerView) {
        recyclerView.notifyVisibilityChanges(false);
    }

    public void onStart() {
        // Visibility percentages are computed in a message posted to this view's UI thread, while
        // the hide-mode check goes through the main-thread queue.
        post(() -> notifyVisibilityChangesNow(this));
        refreshVisibility();
    }

    /**
     * Forces every attached card to be reported hidden, whatever its position.
     */
    public void onStop() {
        notifyVisibilityChanges(true);
    }

    public void onPause() {
        active = false;
        postActiveState();
    }

    /**
     * Teardown order matters: presenters are released while the adapter and layout manager are
     * still set. Nulling layoutManager makes a later applyConfiguration skip the span update.
     */
    public void release() {
        // release views
        detachVisibleCards();
        // clear the adapter helper
        adapter.setHelper((CardStreamHelper) null);
        // release layout manager
        if (layoutManager != null) {
            layoutManager.removeAllViews();
            layoutManager = null;
        }

        // unregister refresh listener
        BackgroundExecutor.enqueue(() -> unregisterRefreshListener(this));

        // release adapter
        setAdapter(null);

        // clear runnable queue
        mainThreadQueue.clear();
    }

    static void unregisterRefreshListener(CardRecyclerView recyclerView) {
        CardRegistry.getInstance().unregister(recyclerView);
    }

    /**
     * Walks layout positions 0 to count-1; only positions that currently have a view holder are
     * released.
     */
    private void detachVisibleCards() {
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            CardPresenter presenter = (CardPresenter) findViewHolderForLayoutPosition(i);
            if (presenter != null) {
                presenter.release();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // The viewport is marked stale at once, while the decoration and span updates are posted
        // to run later.
        rectStale = true;
        post(() -> applyConfiguration(this, config));
    }

    /**
     * Notifies the decoration, recomputes the span count from the new resources if a layout
     * manager exists, then invalidates decorations so item offsets are recomputed.
     */
    static void applyConfiguration(CardRecyclerView recyclerView, Configuration config) {
        recyclerView.itemDecoration.onConfigurationChanged(config);
        if (recyclerView.layoutManager != null) {
            recyclerView.layoutManager.setSpanCount(ViewUtils.getSpanCount(recyclerView.getResources()));
        }
        recyclerView.invalidateItemDecorations();
    }

    static void scrollToTop(CardRecyclerView recyclerView) {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void refreshAll() {
        // Posted so the scroll runs on this view's UI thread.
        post(() -> scrollToTop(this));
    }

    /**
     * Sets recycler view side margins from the current orientation window metrics.
     */
    final void updateSideMargins() {
        // set recycler view width for orientation change.
        Optional.ofNullable(getContext().getSystemService(Context.WINDOW_SERVICE))
            .map(WindowManager.class::cast)
            .ifPresent(windowManager -> updateMarginsFor(this, windowManager));
    }

    /**
     * Wide screens get equal margins on both sides, and portrait gets none. In landscape the
     * navigation bar height goes on the bar's side. Example: bar 48, landscape margin 16,
     * ROTATION_90 gives left 16 and right 64; any other rotation gives left 64 and right 16. A
     * hidden bar counts as height 0 and uses a different margin dimension.
     */
    static void updateMarginsFor(CardRecyclerView recyclerView, WindowManager windowMgr) {
        Resources resources = recyclerView.getResources();
        Configuration config = resources.getConfiguration();

        boolean isPortrait = DisplayUtils.isPortrait(config);
        int leftMargin, rightMargin;
        if (DisplayUtils.isWideScreen()) {
            int extendDisplayLeftPadding = DisplayUtils.getWideScreenMargin(resources);
            leftMargin = extendDisplayLeftPadding;
            rightMargin = extendDisplayLeftPadding;
        } else if (!isPortrait) {
            // Landscape
            boolean hasNoNavigationBar = DisplayUtils.isNavigationBarHidden();
            int navigationBarHeight = hasNoNavigationBar ? 0 :
                DisplayUtils.getNavigationBarHeight(resources);

            int additionalWidth = resources.getDimensionPixelSize(hasNoNavigationBar ?
                R.dimen.list_margin_phone_landscape_without_navigation_bar
                : R.dimen.list_margin_phone_landscape);

            int rotation = windowMgr.getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_90) {
                leftMargin = additionalWidth;
                rightMargin = navigationBarHeight + additionalWidth;
            } else {
                leftMargin = navigationBarHeight + additionalWidth;
                rightMargin = additionalWidth;
            }
        } else {
            // Portrait
            leftMargin = rightMargin = 0;
        }

        recyclerView.setSideMargins(leftMargin, rightMargin);
    }

    private void notifyCardAliveChanged(View cardView, boolean alive) {
        // Alive bookkeeping runs on BackgroundExecutor, which keeps every presentersByHash access
        // in those tasks.
        BackgroundExecutor.enqueue(() -> notifyCardAlive(this, alive, cardView));
    }

    /**
     * notify alive status of the {@code cardView} card.
     *
     * @param recyclerView card recycler view
     * @param alive        alive status
     * @param cardView     card view of the notified alive status.
     */
    static void notifyCardAlive(CardRecyclerView recyclerView, boolean alive, View cardView) {
        // Only TemplateCardPresenter instances are tracked. On removal, the entry is looked up by
        // the view's hash, marked not alive, and removed even when no entry existed.
        if (alive) {
            CardPresenter presenter = (CardPresenter) recyclerView.findContainingViewHolder(cardView);
            if (presenter instanceof TemplateCardPresenter) {
                AppLog2.log(TAG, "notifyCardAlive", presenter.getCardId(), cardView.hashCode());
                recyclerView.presentersByHash.put(cardView.hashCode(), (TemplateCardPresenter) presenter);
                ((TemplateCardPresenter) presenter).setAlive(true);
            }
        } else {
            TemplateCardPresenter templateCardPresenter = recyclerView.presentersByHash.get(cardView.hashCode());
            if (templateCardPresenter != null) {
                AppLog2.log(TAG, "notifyCardAlive", templateCardPresenter.getCardId(), cardView.hashCode());
                templateCardPresenter.setAlive(false);
            }
            recyclerView.presentersByHash.remove(cardView.hashCode());
        }
    }

    private void postActiveState() {
        BackgroundExecutor.enqueue(() -> dispatchActiveState(this));
    }

    /**
     * Pushes the current active flag to every tracked presenter; size is read once, before the
     * loop.
     */
    static void dispatchActiveState(CardRecyclerView recyclerView) {
        int size = recyclerView.presentersByHash.size();
        for (int i = 0; i < size; i++) {
            recyclerView.presentersByHash.valueAt(i).setAlive(recyclerView.active);
        }
    }

    private void scheduleCardDetach(View cardView) {
        // check the card's visibility again after a delay
        cardView.postDelayed(() -> notifyCardDetached(this, cardView), 1000);
    }

    /**
     * Reports the card's measured visibility, not a forced hide. A view no longer held by this
     * list yields a null presenter and is skipped.
     */
    static void notifyCardDetached(CardRecyclerView recyclerView, View cardView) {
        CardPresenter presenter = (CardPresenter) recyclerView.findContainingViewHolder(cardView);
        if (presenter != null) {
            recyclerView.notifyVisibilityChanged(presenter, false);
        }
    }

    /**
     * Example: 100 percent maps to status 1 and is skipped if the presenter already has 1; 40
     * percent maps to 2 and is reported on every call.
     */
    private void notifyVisibilityChanged(CardPresenter holder, boolean isHidden) {
        int visiblePercent;
        if (isHidden) {
            visiblePercent = 0;
        } else {
            visiblePercent = visiblePercent(holder.itemView);
        }
        int visibilityStatus = visibilityStatusFromPercent(visiblePercent);
        // a partially visible card is always reported again
        boolean shouldIgnoreChange = (visibilityStatus == holder.getVisibilityStatus()
            && visibilityStatus != 2);

        if (!shouldIgnoreChange) {
            AppLog2.log(TAG, "notifyVisibilityChangeFor", holder.getItemId(), visibilityStatus, visiblePercent);
            holder.onVisibilityChanged(visibilityStatus, visiblePercent);
        }
    }

    /**
     * Maps a visible percentage to a status: 3 for hidden, 1 for fully visible, 2 for partially visible.
     */
    private int visibilityStatusFromPercent(int percent) {
        if (percent == 0) {
            return 3;
        } else if (percent == 100) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Shifts the card's window top by the refresh drag distance and its translationY, then
     * compares it with the cached viewport. Example: viewport 0 to 1000, card top 900 with height
     * 200 gives bottom 1100 and 200 - 100 = 100, so 50 percent. Card top -50 gives 200 - 50 = 150,
     * so 75 percent. Card top 1300 gives 200 - 500, which is negative, so 0.
     */
    private int visiblePercent(View cardView) {
        int percent = 0;

        int[] cardLocation = new int[2];
        cardView.getLocationInWindow(cardLocation);

        updateRecyclerViewRect();

        if (refreshDragDistance == 0) {
            refreshDragDistance = getResources().getDimensionPixelSize(R.dimen.card_refresh_drag_distance);
        }

        int cardTop = cardLocation[1] + refreshDragDistance - (int) cardView.getTranslationY();
        int cardBottom = cardTop + cardView.getHeight();
        boolean isFullVisible = (viewportTop <= cardTop) && (cardBottom <= viewportBottom);
        if (isFullVisible) {
            // fully visible
            percent = 100;
        } else {
            float hiddenHeight = cardView.getHeight() - ((cardBottom <= viewportBottom) ? (viewportTop - cardTop) : (cardBottom - viewportBottom));
            if (hiddenHeight < 0) {
                percent = 0;
            } else {
                percent = (int) (hiddenHeight * 100f / cardView.getHeight());
            }
        }
        return percent;
    }

    private void notifyVisibilityChanges(boolean forceHide) {
        // The per-span lookups below can throw IndexOutOfBoundsException; it is logged and the
        // pass is dropped.
        try {
            StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) getLayoutManager();

            // One first and one last visible position per span, indexed by span.
            int[] mFirstVisible = lm.findFirstVisibleItemPositions(null);
            int[] mLastVisible = lm.findLastVisibleItemPositions(null);

            if (mFirstVisible.length < 1 || mLastVisible.length < 1) {
                AppLog2.log(TAG, "notifyVisibilityChanges invalid startPositions endPositions");
            } else {
                int itemCount = this.adapter.getItemCount();
                for (int idx = 0; idx <= itemCount; idx++) {
                    CardPresenter presenter = (CardPresenter) findViewHolderForAdapterPosition(idx);
                    if (presenter != null) {
                        int row = ((StaggeredGridLayoutManager.LayoutParams) presenter.itemView.getLayoutParams()).getSpanIndex();
                        AppLog2.log(TAG, "notifyVisibilityChanges", presenter.getItemId(), "row", row);
                        // A card is hidden when its position lies outside its own span's visible
                        // range, or when forceHide is set. Example: with two spans, first [0,1]
                        // and last [4,5], a card at 6 in span 0 is hidden because 6 > 4.
                        notifyVisibilityChanged(presenter, idx < mFirstVisible[row]
                            || mLastVisible[row] < idx
                            || forceHide);
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            AppLog2.logError(TAG, e, "notifyVisibilityChanges");
        }
    }

    private void updateRecyclerViewRect() {
        // A bottom of 0 is taken to mean the viewport was never measured.
        if (rectStale || viewportBottom == 0) {
            Rect gapRect = new Rect();
            getDrawingRect(gapRect);
            viewportTop = gapRect.top;
            viewportBottom = gapRect.bottom;
            rectStale = false;
            AppLog2.log(TAG, "setRecyclerViewRect()", "mRecyclerViewRectTop", viewportTop, "mRecyclerViewRectBottom", viewportBottom);
        }
    }

    /**
     * Re-checks on all card item views whether cards are to be hidden.
     */
    public void refreshVisibility() {
        // Queued on the main-thread queue, like the other layout-dependent work.
        mainThreadQueue.enqueue(() -> refreshVisibilityState(this));
    }

    static void refreshVisibilityState(CardRecyclerView recyclerView) {
        VisibilityState newState = MainActivity.isHideMode() ?
            VisibilityState.HIDE :
            VisibilityState.SHOW;

        // Runs the hide check only when hide mode changed since the last pass and an adapter is
        // set; otherwise it just logs.
        if (newState != recyclerView.visibilityState && recyclerView.adapter != null) {
            recyclerView.visibilityState = newState;
            int itemCount = recyclerView.adapter.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                CardPresenter presenter = (CardPresenter) recyclerView.findViewHolderForLayoutPosition(i);
                if (presenter != null) {
                    presenter.checkHideStatus();
                }
            }
        } else {
            AppLog2.log(TAG, "skipped checkAllHideCard");
        }
    }

    /**
     * Register card list load complete listener
     *
     * @param observer listener to be called when list loading completed
     */
    public void observeLoaded(b.a.d.d_2<Boolean> observer) {
        mLoadedSubject.a(observer);
    }

    /**
     * Set list as loaded, once.
     */
    final void setLoaded() {
        // Only the first call while d() is false goes through, so repeated calls, such as the
        // delayed one from init, have no further effect.
        if (!mLoadedSubject.d()) {
            AppLog2.log(TAG, "set loaded");
            mLoadedSubject.a_(true);
            mLoadedSubject.aA_();
        }
    }

    /**
     * To save card's visibility
     */
    private enum VisibilityState {
        NOT_SET,
        HIDE,
        SHOW
    }
}
