/*
 * Runs a page that slides in over the launcher window. Binder calls from the launcher, and a few
 * from the app, become numbered messages on a main-looper Handler, and each message code has its
 * own handler method: touch drags, home-button swipes, show and hide requests, lifecycle events
 * and configuration changes. Each of these moves one page view between its hidden x, which is one
 * display width off-screen, and x 0, and switches StateManager states as it goes. Changes of the
 * page's x go through notifyOverlayScrolled, which sends the offset to a separate callback
 * HandlerThread for broadcast to the registered PageOverlayCallback objects. registerCallback must
 * run before anything else, because it creates the main handler and attaches the root view with
 * the window token, and tryToDestroy undoes that setup at most once per initialization.
 */
package com.samsung.android.app.spage.news.ui.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.app.spage.SpageStringIds;
import com.samsung.android.app.spage.common.util.AppContextHolder;
import com.samsung.android.app.spage.common.util.FloatingFeatures;
import com.samsung.android.app.spage.common.util.debug.LogUtils;
import com.samsung.android.app.spage.common.util.ext.ViewExt;
import com.samsung.android.app.spage.news.common.analytics.sa.LaunchSource;
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger;
import com.samsung.android.app.spage.news.common.dex.DexModeMonitor;
import com.samsung.android.app.spage.news.common.spage.SamsungNewsAppInfo;
import com.samsung.android.app.spage.news.ui.boot.StickyServiceManager;
import com.samsung.android.app.spage.news.ui.overlay.layout.PageOverlayRootLayout;
import com.samsung.android.app.spage.news.ui.overlay.layout.PageOverlayWindowManager;
import com.samsung.android.app.spage.news.ui.overlay.util.DisplayMetricsTracker;
import com.samsung.android.app.spage.news.ui.overlay.util.OverlayAnimations;
import com.samsung.android.app.spage.news.ui.overlay.util.OverlayLifecycleEvent;
import com.samsung.android.app.spage.news.ui.overlay.util.PageOverlayAnimators;
import com.samsung.android.app.spage.news.ui.overlay.util.SwipeDismissHandler;
import com.samsung.android.app.spage.news.ui.overlay.view.MainActivityMonitor;
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutManager;
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutState;
import com.samsung.android.app.spage.service.PageOverlay;
import com.samsung.android.app.spage.service.PageOverlayCallback;
import com.samsung.android.view.SemWindowManager;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public final class PageOverlayServiceImpl extends PageOverlay.PageOverlayStub
        implements DexModeMonitor.DexModeListener, SwipeOutManager.PageOverlay {

   public final PageOverlayService service;
   /**
    * Holds the launcher's callbacks, registered in registerCallback and removed in onBinderDied.
    * It is only broadcast to from handleCallbackMessage on the callback thread.
    */
   public final RemoteCallbackList callbacks = new RemoteCallbackList<>();
   public final DisplayMetricsTracker displayInfo;
   public final FlingVelocityTracker gestureTracker;
   public final PageOverlayWindowManager windowAttacher;
   public final PageOverlayRootLayout overlayLayout;
   public final PageOverlayAnimators animationState;
   public final StateManager stateManager;
   /**
    * Main-looper handler created in registerCallback, so every method that posts to it needs
    * registerCallback to have run first.
    */
   public Handler handler;
   /**
    * Runs handleCallbackMessage on callbackThread. Code 0 broadcasts a scroll offset and code 9
    * broadcasts a page change. It is recreated whenever startCallbackThread finds the thread
    * missing or dead.
    */
   public Handler callbackHandler;
   public HandlerThread callbackThread;
   /**
    * The mode used by a show or hide message whose arg1 is 0. Mode 1 animates the whole layout in
    * or out, 2 slides the page view, and 3 switches with no animation. setScrollOffset stores the
    * launcher's value, a show message with 0 stores 1, and startMove stores 2.
    */
   public int overlayMode;
   public final View pageView;
   /**
    * Set by startMove and cleared by dispatchHoverEvent. Move updates and move finishes arriving
    * while it is false are dropped, and setVisibility reads it to cancel a drag that is in
    * progress.
    */
   public boolean isMoving;
   /**
    * Set by setEnabled and cleared when the hide message is handled, so repeated app requests
    * queue only one hide.
    */
   public boolean hideRequested = false;
   public Consumer<Configuration> configListener;
   /**
    * Forwards an activity result broadcast from LocalBroadcastManager to the coordinator. The
    * request and result codes default to 0 when the extras are absent.
    */
   public final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         LogUtils.debug("PageOverlayServiceImpl", "onReceive", "mActivityResultReceiver");
         if (intent != null && PageOverlayServiceImpl.this.pageStateController != null) {
            PageOverlayServiceImpl.this.pageStateController.onActivityResult(intent.getIntExtra("PageOverlay.extra.requestCode", 0), intent.getIntExtra("PageOverlay.extra.resultCode", 0), intent);
         } else {
            LogUtils.error("PageOverlayServiceImpl", "mActivityResultReceiver onReceive but data is null");
         }
      }
   };
   /**
    * True between registerCallback and the first tryToDestroy. It lets tryToDestroy run its
    * teardown only once.
    */
   public boolean initialized;
   public IBinder windowToken;
   /**
    * Last offset sent by notifyOverlayScrolled, used to drop repeats. It starts at
    * Integer.MIN_VALUE so the first real offset is always sent.
    */
   public int lastX;
   public final SwipeDismissHandler swipeController;
   public final PageOverlayCoordinator pageStateController;
   public SemWindowManager.FoldStateListener foldStateListener;
   public final Choreographer choreographer;
   /**
    * Each frame it copies StateManager's offset into the page view's x. StateManager receives it
    * along with the choreographer, and setOpened removes it once the page is fully open.
    */
   public final Choreographer.FrameCallback moveFrameCallback;

   /**
    * A missing StateManager counts as hidden, so hide requests made then are ignored.
    */
   private boolean isHidden() {
      StateManager stateManager = this.stateManager;
      return stateManager == null || stateManager.isHideState();
   }

   @Override
   public void hide() {
      LogUtils.info("PageOverlayServiceImpl", "[FROM HOME] onHomePressed()");
      this.setPageIndex(0);
   }

   @Override
   public boolean isAnimating() {
      return this.closeForDex();
   }

   @Override
   public void dispatchHoverEvent(MotionEvent event) {
      LogUtils.info("PageOverlayServiceImpl", "[FROM HOME?] moveFinish");
      if (!this.isMoving) {
         LogUtils.info("PageOverlayServiceImpl", "ignore moving");
      } else {
         this.isMoving = false;
         this.handler.obtainMessage(2, android.view.MotionEvent.obtain(event)).sendToTarget();
      }

   }

   @Override
   public void dispatchEvent(int what, int arg1, int arg2, Object obj) {
      this.startCallbackThread();
      this.callbackHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
   }

   @Override
   public void hide2() {
      if (!this.isAnimating()) {
         this.pageView.animate().translationX(0.0F).withStartAction(() -> this.stateManager.switchToMoveToShowState())
                 .setDuration(300L).setInterpolator(OverlayAnimations.decelerateInterpolator)
                 .setUpdateListener((animator) -> this.onSwipeAnimationUpdate(animator))
                 .setListener(this.animationState.getCancellableListener()).withEndAction(() -> this.onSwipeOpenEnd()).start();
      }

   }

   @Override
   public void reset2() {
      int hiddenX = this.getHiddenX();
      LogUtils.info("PageOverlayServiceImpl", "setClosed PageView x", hiddenX);
      this.setXForPageView(hiddenX);
      this.notifyOverlayScrolled();
      this.windowAttacher.updateToHiddenLayout2();
      this.stateManager.switchToHideState();
      this.restoreDefaultStartX();
      this.pageView.setAlpha(1.0F);
      this.overlayLayout.resetTransform();
      this.pageStateController.onUiStopped();
      this.overlayLayout.onUiStopped();
   }

   @Override
   public void update() {
      LogUtils.info("PageOverlayServiceImpl", "closePageWithAnimation()");
      if (this.animationState.getRunning()) {
         LogUtils.info("PageOverlayServiceImpl", "closePageWithAnimation : already on closing");
      } else if (this.stateManager.isHideState()) {
         LogUtils.info("PageOverlayServiceImpl", "closePageWithAnimation : already hidden call setClosed");
         this.reset2();
      } else {
         float displayWidth = (float)this.displayInfo.getDisplayWidth();
         float currentX = this.displayInfo.isTablet() ? -this.pageView.getX() : this.pageView.getX();
         float progress = (currentX + displayWidth) / displayWidth;
         long duration = Math.max((long)(300.0F * progress), 80L);
         this.pageView.animate().translationX(this.getHiddenX()).withStartAction(() -> this.stateManager.switchToMoveToHideState())
                 .setDuration(duration).setInterpolator(OverlayAnimations.decelerateInterpolator)
                 .setUpdateListener((animator) -> this.onClosingAnimationUpdate(animator))
                 .setListener(this.animationState.getCancellableListener()).withEndAction(() -> this.reset2()).start();
      }

   }

   @Override
   public void dismiss() {
      this.animationState.cancel();
   }

   @Override
   public void dispatchTouchEvent(MotionEvent event) {
      this.startMove(event, false);
   }

   @Override
   public void show() {
      this.setOpened(false);
   }

   @Override
   public void reset() {
      // Updates the sticky service and then kills this process, so nothing after this method runs.
      LogUtils.error("PageOverlayServiceImpl", "onAppDeselected, kill process");
      StickyServiceManager.INSTANCE.updateService(this.service.getBaseContext());
      android.os.Process.killProcess(android.os.Process.myPid());
   }

   @Override
   public void dispatchGenericMotion(MotionEvent event) {
      LogUtils.info("PageOverlayServiceImpl", "[FROM HOME] swipeHomeButtonStart");
      // Starts a home-button swipe, which the main looper handles in handleSwipeStart.
      this.handler.obtainMessage(10, event).sendToTarget();
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      LogUtils.info("PageOverlayServiceImpl", "[FROM HOME] onConfigurationChanged", newConfig);
      // The registered listener sees the new configuration before displayInfo is updated.
      if (this.configListener != null) {
         this.configListener.accept(newConfig);
      }

      // This must be computed before displayInfo.onConfigurationChanged, because it compares the
      // old stored value with the incoming orientation.
      boolean isOrientationChanged = this.displayInfo.getRotation2() != newConfig.orientation;
      LogUtils.debug("PageOverlayServiceImpl", "isOrientationChanged", isOrientationChanged);
      this.displayInfo.onConfigurationChanged(newConfig);
      this.restoreDefaultStartX();
      // While the page is shown, the launcher is sent MOVE_TO_HIDE, then the recomputed offset,
      // then SHOW, so it updates its x position for the new orientation.
      if (isOrientationChanged && this.stateManager.isShowState()) {
         LogUtils.debug("PageOverlayServiceImpl", "orientation changed, shown state. update launcher x position");
         this.stateManager.notifyStateChanged(SwipeOutState.MOVE_TO_HIDE.getValue());
         this.notifyOverlayScrolled();
         this.stateManager.notifyStateChanged(SwipeOutState.SHOW.getValue());
      }

      // Both steps are queued after messages already pending. onConfigurationSettled re-places a
      // hidden page, and message 7 forwards the configuration to the coordinator and the layout.
      this.handler.post(() -> this.onConfigurationSettled());
      this.handler.obtainMessage(7, newConfig).sendToTarget();
   }

   public void setConfigurationListener(Consumer<Configuration> listener) {
      this.configListener = listener;
   }

   public PageOverlayServiceImpl(PageOverlayService service) {
      // Set first, so the first offset reported is never treated as a repeat.
      this.lastX = Integer.MIN_VALUE;
      this.choreographer = Choreographer.getInstance();
      this.moveFrameCallback = new Choreographer.FrameCallback() {
         @Override
         public void doFrame(long frameTimeNanos) {
            LogUtils.info("PageOverlayServiceImpl", "mMoveFrameCallback doFrame PageView x", PageOverlayServiceImpl.this.stateManager.getOffsetX());
            PageOverlayServiceImpl.this.pageView.setX(PageOverlayServiceImpl.this.stateManager.getOffsetX());
         }
      };
      LogUtils.debug("PageOverlayServiceImpl", "new PageOverlayServiceImpl()");
      this.service = service;
      this.displayInfo = new DisplayMetricsTracker(service);
      this.gestureTracker = new FlingVelocityTracker(service, this.displayInfo);
      this.windowAttacher = new PageOverlayWindowManager(service);
      // The layout must exist before swipeController and stateManager, because both are built
      // around it.
      this.overlayLayout = this.createOverlayLayout();
      DexModeMonitor.addListener(new WeakReference<>(this));
      this.animationState = new PageOverlayAnimators();
      this.swipeController = new SwipeDismissHandler(this.overlayLayout, this.animationState.getCancellableListener());
      this.swipeController.setRestoreAction(() -> this.onHomeSwipeOpened());
      this.swipeController.setDismissAction(() -> this.onHomeSwipeClosed());
      this.pageStateController = new PageOverlayCoordinator(service);
      this.pageView = this.pageStateController.getPageViewGroup();
      // StateManager needs the page view, so it can only be built after pageStateController
      // supplies one.
      this.stateManager = new StateManager(this.windowAttacher, this.pageStateController, this.gestureTracker, this.displayInfo, this.pageView, this.overlayLayout, this.choreographer, this.moveFrameCallback, this);
      this.restoreDefaultStartX();
      // Starts the page off-screen at hidden x, the negative display width on a phone or the
      // positive width on a tablet.
      this.initXForPageView();
      this.overlayLayout.addView(this.pageView);
      this.pageStateController.onUiCreated();
      LocalBroadcastManager.getInstance(service).registerReceiver(this.resultReceiver, new IntentFilter("PageOverlay.action.START_ACTIVITY_FOR_RESULT"));
      boolean isWmControlsSwitchSupported = FloatingFeatures.INSTANCE.isWmControlsSwitchSupported();
      // The fold listener is registered only when this feature check passes, and tryToDestroy
      // checks the same flag before unregistering it.
      if (isWmControlsSwitchSupported) {
         this.registerFoldListener();
      }

   }

   public final void registerFoldListener() {
      this.foldStateListener = (SemWindowManager.FoldStateListener)(new SemWindowManager.FoldStateListener() {
         public void onFoldStateChanged(boolean folded) {
            // Folding during a drag or slide cancels the running animators, and nothing is done
            // when unfolding.
            if (folded && PageOverlayServiceImpl.this.isInMoveState()) {
               LogUtils.info("PageOverlayServiceImpl", "onFoldStateChanged. Cancel anim. device is folded while move state");
               PageOverlayServiceImpl.this.animationState.cancel();
            }

         }

         public void onTableModeChanged(boolean opened) {
         }
      });
      SemWindowManager.getInstance().registerFoldStateListener(this.foldStateListener, (Handler)null);
   }

   @Override
   public void registerCallback(IBinder token, PageOverlayCallback callback) {
      LogUtils.info("PageOverlayServiceImpl", "init()");
      if (token == null) {
         throw new IllegalArgumentException("Illegal Window Token");
      } else {
         this.windowToken = token;

         try {
            // If the caller's process dies, onBinderDied unregisters this callback and stops the
            // service. A failed link is only logged, and setup goes on.
            token.linkToDeath(() -> this.onBinderDied(callback), 0);
         } catch (RemoteException exception) {
            LogUtils.error("PageOverlayServiceImpl", "remote exception while link to death");
         }

         this.handler = new Handler(Looper.getMainLooper(), (Message msg) -> this.handleMessage(token, msg));
         this.startCallbackThread();
         this.callbacks.register(callback);
         this.handler.obtainMessage(3, callback).sendToTarget();
         // Set even though the attach in message 3 has not happened yet. A failed attach stops the
         // service instead of clearing this flag.
         this.initialized = true;
      }
   }

   public final void restoreDefaultStartX() {
      // In a launcher session the page starts at hidden x, so a drag measures from the off-screen
      // edge. Otherwise it starts at 0, so a drag measures from the open position.
      // shouldInterceptSwipe adds drag deltas to this value.
      if (this.isLauncherSession()) {
         this.stateManager.setStartX(this.getHiddenX());
      } else {
         this.stateManager.setStartX(0.0F);
      }

      LogUtils.debug("PageOverlayServiceImpl", "restore default start x", this.stateManager.getStartX());
   }

   public void tryToDestroy() {
      LogUtils.info("PageOverlayServiceImpl", "tryToDestroy()", this.initialized);
      // The teardown runs once per registerCallback. It detaches the window, then stops and
      // destroys the UI, quits the callback thread, clears both handler queues, and releases
      // trackers and receivers.
      if (this.initialized) {
         this.initialized = false;
         this.windowAttacher.detachRootView();
         this.overlayLayout.terminate();
         this.pageStateController.onUiStopped();
         this.overlayLayout.onUiStopped();
         this.pageStateController.onUiDestroyed();
         if (this.callbackThread != null) {
            // quitSafely lets messages already due finish, and removeCallbacksAndMessages with
            // null clears everything still queued.
            this.callbackThread.quitSafely();
         }

         if (this.callbackHandler != null) {
            this.callbackHandler.removeCallbacksAndMessages((Object)null);
         }

         if (this.handler != null) {
            this.handler.removeCallbacksAndMessages((Object)null);
         }

         this.animationState.reset();
         this.displayInfo.release();
         LocalBroadcastManager.getInstance(this.service).unregisterReceiver(this.resultReceiver);
         boolean isWmControlsSwitchSupported = FloatingFeatures.INSTANCE.isWmControlsSwitchSupported();
         if (isWmControlsSwitchSupported) {
            SemWindowManager.getInstance().unregisterFoldStateListener(this.foldStateListener);
         }

         DexModeMonitor.removeListener(new WeakReference<>(this));
      }
   }

   public void startMove(MotionEvent event, boolean isFromApp) {
      // The flag only chooses the log text, and both sources start the same move.
      if (isFromApp) {
         LogUtils.info("PageOverlayServiceImpl", "[FROM APP] moveStart");
      } else {
         LogUtils.info("PageOverlayServiceImpl", "[FROM HOME?] moveStart");
      }

      this.isMoving = true;
      // A later hide with mode 0 resolves to a slide, because the drag left the page partly moved.
      this.overlayMode = 2;
      // Sends the caller's event uncopied. handleMoveStart makes its own copy before use.
      this.handler.obtainMessage(1, event).sendToTarget();
   }

   public void finishMoveFromApp(MotionEvent event, boolean isFromApp) {
      LogUtils.info("PageOverlayServiceImpl", "[FROM APP] moveFinish");
      // The flag is ignored, and the finish goes through dispatchHoverEvent, so it is dropped if
      // no move is active.
      this.dispatchHoverEvent(event);
   }

   public final boolean handleMessage(IBinder token, Message msg) {
      // The main-handler dispatcher. Codes 0, 1 and 2 are drag update, start and finish; 3
      // attaches the window; 5 and 6 are show and hide; 7 is configuration; 8 is lifecycle; and
      // 10, 11 and 12 are home-button swipe start, update and finish. Every case returns false.
      switch(msg.what) {
      case 0:
         this.handleMoveUpdate(msg);
         break;
      case 1:
         this.handleMoveStart(msg);
         break;
      case 2:
         this.handleMoveFinish(msg);
         break;
      case 3:
         this.handleInitMessage(token);
         break;
      case 5:
         this.handleShowOverlay(msg);
         return false;
      case 6:
         this.handleHideOverlay(msg);
         break;
      case 7:
         this.handleConfigMessage(msg);
         break;
      case 8:
         this.handleLifecycleMessage(msg);
         return false;
      case 10:
         this.handleSwipeStart(msg);
         break;
      case 11:
         this.handleSwipeUpdate(msg);
         break;
      case 12:
         this.handleSwipeFinish(msg);
         break;
      default:
         LogUtils.error("PageOverlayServiceImpl", "undefined message");
         break;
      }

      return false;
   }

   /**
    * Runs on the callback thread. Code 0 sends arg1 as a scroll offset to every callback, and code
    * 9 sends arg1 as a page change. Each beginBroadcast is paired with finishBroadcast, including
    * on RemoteException. IllegalStateException is only logged.
    */
   public final boolean handleCallbackMessage(Message msg) {
      try {
         int what = msg.what;
         if (what != 0) {
            if (what != 9) {
               LogUtils.error("PageOverlayServiceImpl", "mCallbackHandler : undefined message");
               return false;
            }

            LogUtils.info("PageOverlayServiceImpl", "MSG_OVERLAY_STATE_CHANGED call onOverlayStateChanged", msg.arg1);
            int len = this.callbacks.beginBroadcast();

            for(int i = 0; i < len; ++i) {
               ((PageOverlayCallback)this.callbacks.getBroadcastItem(i)).onPageChanged(msg.arg1);
            }

            this.callbacks.finishBroadcast();
            return false;
         }

         int len = this.callbacks.beginBroadcast();

         for(int i = 0; i < len; ++i) {
            ((PageOverlayCallback)this.callbacks.getBroadcastItem(i)).onPageScrolled(msg.arg1);
         }

         this.callbacks.finishBroadcast();
      } catch (RemoteException e) {
         this.callbacks.finishBroadcast();
         LogUtils.error("PageOverlayServiceImpl", e.getMessage());
      } catch (IllegalStateException e) {
         LogUtils.error("PageOverlayServiceImpl", e.getMessage());
      }

      return false;
   }

   public final void handleInitMessage(IBinder token) {
      LogUtils.info("PageOverlayServiceImpl", "init() MSG_INIT");
      // Adds the root layout to the window identified by the launcher's token. If that fails the
      // service stops itself.
      if (!this.windowAttacher.attachRootView2(token, this.overlayLayout)) {
         LogUtils.error("PageOverlayServiceImpl", "window is not attached, stop self");
         this.service.stopSelf();
      }

   }

   public final boolean handleShowOverlay(Message msg) {
      LogUtils.info("PageOverlayServiceImpl", "MSG_SHOW_OVERLAY");
      int requestMode = msg.arg1;
      // Mode 0 is resolved to 1, and overlayMode is set to 1 as well, so a later default hide also
      // uses the layout animation.
      if (requestMode == 0) {
         this.overlayMode = 1;
         requestMode = 1;
      }

      // Skips the open while DexModeMonitor reports its mode active. isAnimating has already reset
      // the page to hidden by then.
      if (this.isAnimating()) {
         return true;
      } else {
         // Mode 1 places the page at x 0 first and then animates the whole layout in. Mode 2
         // slides only the page view to translation 0 over 300 ms. Mode 3 opens at once. All three
         // start the UI, and all end in show(), which is setOpened(false).
         if (requestMode == 1) {
            LogUtils.info("PageOverlayServiceImpl", "MSG_SHOW_OVERLAY PageView x", 0);
            this.setXForPageView(0);
            this.setTranslationXForPageView(0.0F);
            this.notifyOverlayScrolled();
            this.restoreDefaultStartX();
            this.pageStateController.onUiStarted();
            this.overlayLayout.onUiStarted();
            OverlayAnimations.animateIn(this.overlayLayout, this.animationState.getNonCancellableListener(), () -> this.stateManager.switchToMoveToShowState(), () -> this.show());
         } else if (requestMode == 2) {
            this.pageStateController.onUiStarted();
            this.overlayLayout.onUiStarted();
            this.pageView.animate().translationX(0.0F).setDuration(300L)
                    .setUpdateListener((animator) -> this.onOpeningAnimationUpdate(animator))
                    .setListener(new AnimatorListenerAdapter() {
               @Override
               public void onAnimationStart(Animator animation) {
                  PageOverlayServiceImpl.this.stateManager.switchToMoveToShowState();
               }

               // Guards against opening twice. A cancelled animator reports cancel, which calls
               // onAnimationEnd here, and then reports end again.
               private boolean opened;

               @Override
               public void onAnimationEnd(Animator animation) {
                  if (!this.opened) {
                     this.opened = true;
                     PageOverlayServiceImpl.this.show();
                  }
               }

               @Override
               public void onAnimationCancel(Animator animation) {
                  this.onAnimationEnd(animation);
               }
            }).start();
         } else if (requestMode == 3) {
            this.pageStateController.onUiStarted();
            this.overlayLayout.onUiStarted();
            this.show();
         }

         return false;
      }
   }

   public final void onOpeningAnimationUpdate(ValueAnimator animator) {
      this.notifyOverlayScrolled();
   }

   public final void handleHideOverlay(Message msg) {
      LogUtils.info("PageOverlayServiceImpl", "MSG_HIDE_OVERLAY");
      // Cleared as the queued hide is handled, so setEnabled can queue another hide after this
      // one.
      this.hideRequested = false;
      MainActivityMonitor.getInstance().closeAll();
      int requestMode = msg.arg1;
      // Mode 0 falls back to overlayMode, and then to 1. For example, after a drag start
      // overlayMode is 2, so a default hide slides the page out with update().
      if (requestMode == 0) {
         requestMode = this.overlayMode;
         if (requestMode == 0) {
            requestMode = 1;
         }
      }

      if (requestMode == 1) {
         this.startPopAnimation();
      } else if (requestMode == 2) {
         this.update();
      } else if (requestMode == 3) {
         // The instant hide pauses the UI, makes the layout transparent and settles straight into
         // the hidden state.
         this.pageStateController.onUiPaused();
         this.stateManager.switchToMoveToHideState();
         this.overlayLayout.setAlpha(0.0F);
         this.reset2();
      }

   }

   public final void handleMoveStart(Message msg) {
      LogUtils.info("PageOverlayServiceImpl", "MSG_MOVE_START");
      Object obj = msg.obj;
      if (obj instanceof MotionEvent) {
         // Each handler works on its own copy of the queued event and recycles only that copy.
         MotionEvent event = MotionEvent.obtain((MotionEvent)obj);
         this.gestureTracker.onTouchDown(event);
         event.recycle();
      }

      // Resets the StateManager at the start of every drag, and sets the page back to fully opaque
      // in case an earlier state changed its alpha.
      this.stateManager.reset();
      this.pageView.setAlpha(1.0F);
   }

   public final void handleMoveUpdate(Message msg) {
      Object obj = msg.obj;
      if (obj instanceof MotionEvent) {
         MotionEvent event = MotionEvent.obtain((MotionEvent)obj);
         this.gestureTracker.onTouchMove(event);
         event.recycle();
      }

      // arg1 carries the launcher's drag offset from dispatchPointerEvent.
      this.stateManager.setSwipeOutOffset(msg.arg1);
   }

   public final void handleMoveFinish(Message msg) {
      LogUtils.info("PageOverlayServiceImpl", "MSG_MOVE_FINISH");
      Object obj = msg.obj;
      if (obj instanceof MotionEvent) {
         MotionEvent event = MotionEvent.obtain((MotionEvent)obj);
         this.gestureTracker.onTouchUp(event);
         // ACTION_UP settles the swipe and ACTION_CANCEL closes. Other
         // actions only update the tracker. A message with no MotionEvent also settles.
         if (event.getAction() == MotionEvent.ACTION_UP) {
            this.stateManager.onSwipeStart();
         } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.stateManager.close();
         }

         event.recycle();
      } else {
         this.stateManager.onSwipeStart();
      }

   }

   public void calculateContinueStartX() {
      // The fractional x is dropped by the int cast, so x -300.7 becomes start x -300 and the next
      // drag continues from the page's current spot.
      this.stateManager.setStartX((int)this.pageView.getX());
      LogUtils.debug("PageOverlayServiceImpl", "calculate continue start x", this.stateManager.getStartX());
   }

   public final void startPopAnimation() {
      LogUtils.debug("PageOverlayServiceImpl", "popAnimation");
      // Pop animations do not overlap. A second request during one is only logged.
      if (this.animationState.getRunning()) {
         LogUtils.debug("PageOverlayServiceImpl", "startExitAnimation: already on closing");
      } else {
         this.pageStateController.onUiPaused();
         // Uses the non-cancellable listener, so dismiss() does not stop this exit animation.
         OverlayAnimations.animateOut(this.overlayLayout, this.animationState.getNonCancellableListener(), () -> this.stateManager.switchToMoveToHideState(), () -> this.reset2());
      }
   }

   public final void setXForPageView(float x) {
      LogUtils.debug("PageOverlayServiceImpl", "setXForPageView", x);
      this.pageView.setX(x);
   }

   public final void setTranslationXForPageView(float x) {
      LogUtils.debug("PageOverlayServiceImpl", "setTranslationXForPageView", x);
      this.pageView.setTranslationX(x);
   }

   public final void setOpened(boolean calledBySwipe) {
      // The opposite of reset2. It moves the window to its visible layout, places the page at x 0,
      // enters SHOW state, removes the frame callback so a late frame cannot overwrite x 0 with
      // StateManager's offset, resumes the UI and logs an app open.
      LogUtils.info("PageOverlayServiceImpl", "setOpened swipe", calledBySwipe, "PageView x", 0);
      this.windowAttacher.updateToVisibleLayout2();
      this.setXForPageView(0);
      this.setTranslationXForPageView(0.0F);
      this.notifyOverlayScrolled();
      this.stateManager.switchToShowState();
      this.restoreDefaultStartX();
      this.pageView.setAlpha(1.0F);
      this.choreographer.removeFrameCallback(this.moveFrameCallback);
      this.pageStateController.onUiResumed(calledBySwipe);
      SaLogger.INSTANCE.logAppOpen(LaunchSource.HOME_SCREEN);
   }

   public final void handleSwipeStart(Message msg) {
      MainActivityMonitor.getInstance().closeAll();
      // Any running slide is cancelled before the swipe takes over. The swipe handler is given the
      // current rotation so it can read the motion in screen terms.
      this.stateManager.switchToMoveToHideState();
      this.animationState.cancel();
      // msg.obj must be a MotionEvent, since this cast has no instanceof check.
      MotionEvent event = MotionEvent.obtain((MotionEvent)msg.obj);
      this.swipeController.onActionDown(event, this.displayInfo.getRotation2());
      event.recycle();
   }

   public final void handleSwipeUpdate(Message msg) {
      // Only msg.obj is read, and the action and coordinate in arg1 and arg2 are unused here.
      MotionEvent event = MotionEvent.obtain((MotionEvent)msg.obj);
      this.swipeController.onActionMove(event);
      event.recycle();
   }

   public final void handleSwipeFinish(Message msg) {
      MotionEvent event = MotionEvent.obtain((MotionEvent)msg.obj);
      this.swipeController.onActionUp(event);
      event.recycle();
   }

   public boolean isLauncherSession() {
      View view = this.pageView;
      // True when the page is not at x 0, or the view is missing, and the state is not SHOW. For
      // example, a hidden page at x -1080 counts as a launcher session, and an open page at x 0
      // does not.
      return (view == null || view.getX() != 0.0F) && !this.stateManager.isShowState();
   }

   @Override
   public boolean isActive() {
      StateManager stateManager = this.stateManager;
      return stateManager != null && stateManager.isShowState();
   }

   public final boolean handleLifecycleMessage(Message msg) {
      int code = msg.arg1;
      // STARTED makes the layout visible (0) and starts the UI. STOPPED sets it to GONE (8) and
      // stops the UI. RESUMED is skipped while an animation runs, and DESTROYED tears everything
      // down.
      if (code == OverlayLifecycleEvent.ON_STARTED.code) {
         ViewExt.setVisibilityIfChanged(this.overlayLayout, 0);
         this.pageStateController.onUiStarted();
         this.overlayLayout.onUiStarted();
      } else if (code == OverlayLifecycleEvent.ON_RESUMED.code) {
         if (this.animationState.getRunning()) {
            LogUtils.debug("PageOverlayServiceImpl", "updateActivityLifecycle onResumed is ignored, because is on animation");
            return true;
         }

         this.pageStateController.resumeUi();
      } else if (code == OverlayLifecycleEvent.ON_PAUSED.code) {
         this.pageStateController.onUiPaused();
      } else if (code == OverlayLifecycleEvent.ON_STOPPED.code) {
         ViewExt.setVisibilityIfChanged(this.overlayLayout, 8);
         this.pageStateController.onUiStopped();
         this.overlayLayout.onUiStopped();
      } else if (code == OverlayLifecycleEvent.ON_DESTROYED.code) {
         this.tryToDestroy();
      }

      return false;
   }

   public boolean isInMoveState() {
      StateManager stateManager = this.stateManager;
      return stateManager != null && stateManager.isMovingState();
   }

   public final void initXForPageView() {
      // Hidden x depends on display width, so after a configuration change this puts the page
      // off-screen again.
      int hiddenX = this.getHiddenX();
      LogUtils.debug("PageOverlayServiceImpl", "initXForPageView", hiddenX);
      this.setXForPageView((float)hiddenX);
   }

   public final int getHiddenX() {
      LogUtils.debug("PageOverlayServiceImpl", "display width", this.displayInfo.getDisplayWidth());
      // A tablet hides the page one width to the right and a phone hides it one width to the left.
      // At width 1080 that gives x 1080 on a tablet and x -1080 on a phone.
      return this.displayInfo.isTablet() ? this.displayInfo.getDisplayWidth() : -this.displayInfo.getDisplayWidth();
   }

   public final void onSwipeOpenEnd() {
      this.setOpened(true);
   }

   public final void onClosingAnimationUpdate(ValueAnimator animator) {
      this.notifyOverlayScrolled();
   }

   public final void onSwipeAnimationUpdate(ValueAnimator animator) {
      this.notifyOverlayScrolled();
   }

   @Override
   public void setEnabled(boolean animate) {
      // Returns early while a hide from the app is already queued or the page is already hidden.
      // Otherwise it queues message 6 with mode 2 (slide) when animate is true, or mode 3
      // (instant) when it is false.
      if (this.hideRequested) {
         LogUtils.info("PageOverlayServiceImpl", "[FROM APP] hideOverlay already called");
         return;
      }

      if (this.isHidden()) {
         LogUtils.info("PageOverlayServiceImpl", "[FROM APP] hideOverlay already hidden");
         return;
      }

      LogUtils.info("PageOverlayServiceImpl", "[FROM APP] hideOverlay");
      this.hideRequested = true;
      this.handler.obtainMessage(6, animate ? 2 : 3, 0).sendToTarget();
   }

   @Override
   public void setPageIndex(int index) {
      LogUtils.info("PageOverlayServiceImpl", "[FROM HOME] hideOverlay", index);
      if (this.isHidden()) {
         LogUtils.info("PageOverlayServiceImpl", "[FROM HOME] hideOverlay already hidden");
      } else {
         // The index is passed as the hide mode. Callers in this class pass 0, which selects the
         // overlayMode fallback.
         this.handler.obtainMessage(6, index, 0).sendToTarget();
      }

   }

   @Override
   public void dispatchTouchAt(MotionEvent event, int action, int coordinate) {
      LogUtils.debug("PageOverlayServiceImpl", "[FROM HOME] swipeHomeButtonUpdate");
      this.handler.obtainMessage(11, action, coordinate, event).sendToTarget();
   }

   @Override
   public void dispatchTrackballEvent(MotionEvent event) {
      LogUtils.info("PageOverlayServiceImpl", "[FROM HOME] swipeHomeButtonFinish");
      this.handler.obtainMessage(12, event).sendToTarget();
   }

   @Override
   public void dispatchPointerEvent(MotionEvent motion, int direction) {
      LogUtils.debug("PageOverlayServiceImpl", "[FROM HOME?] moveUpdate", direction);
      // Updates sent before startMove, or after the finish, are dropped. direction travels as arg1
      // and becomes the swipe-out offset.
      if (!this.isMoving) {
         LogUtils.debug("PageOverlayServiceImpl", "ignore moving");
      } else {
         this.handler.obtainMessage(0, direction, 0, motion).sendToTarget();
      }

   }

   @Override
   public void setScrollOffset(int direction) {
      LogUtils.info("PageOverlayServiceImpl", "[FROM HOME] showOverlay", direction);
      SaLogger.INSTANCE.logAppOpen(LaunchSource.HOME_EDIT);
      // The launcher's value sets overlayMode and is also used directly as the show mode.
      this.overlayMode = direction;
      this.handler.obtainMessage(5, direction, 0).sendToTarget();
   }

   @Override
   public void setVisibility(int arg) {
      LogUtils.info("PageOverlayServiceImpl", "[FROM HOME] updateActivityLifecycleState", OverlayLifecycleEvent.fromCode(arg));
      // The order matters. DESTROYED is always forwarded. STOPPED during a drag ends the drag.
      // During a launcher session only STOPPED goes through. While an animation runs the event is
      // dropped, and otherwise it is forwarded.
      if (arg == OverlayLifecycleEvent.ON_DESTROYED.code) {
         LogUtils.info("PageOverlayServiceImpl", "Send destroy message, when launcher is destroyed");
         this.handler.obtainMessage(8, arg, 0).sendToTarget();
      } else if (this.isMoving && arg == OverlayLifecycleEvent.ON_STOPPED.code) {
         LogUtils.debug("PageOverlayServiceImpl", "updateActivityLifecycleStatus : 4, cancel current move");
         long now = System.currentTimeMillis();
         // The finish path sees ACTION_CANCEL and calls stateManager.close()
         // instead of settling the swipe.
         MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
         LogUtils.debug("PageOverlayServiceImpl", "Notify moveFinish");
         // Sends the cancel event through the normal finish path while isMoving is still true, so
         // it is not dropped.
         this.finishMoveFromApp(cancelEvent, true);
      } else if (this.isLauncherSession()) {
         LogUtils.debug("PageOverlayServiceImpl", "updateActivityLifecycle is ignored, isLauncherSession() true, newState", arg);
         if (arg == OverlayLifecycleEvent.ON_STOPPED.code) {
            this.handler.obtainMessage(8, arg, 0).sendToTarget();
         }

      } else if (this.animationState.getRunning()) {
         LogUtils.debug("PageOverlayServiceImpl", "updateActivityLifecycle is ignored, because is on animation");
      } else {
         this.handler.obtainMessage(8, arg, 0).sendToTarget();
      }
   }

   public final void handleConfigMessage(Message msg) {
      // A configuration message without a Configuration object is ignored.
      if (msg.obj != null) {
         this.pageStateController.onUiConfigurationChanged((Configuration)msg.obj);
         this.overlayLayout.onUiConfigurationChanged((Configuration)msg.obj);
         // Puts a page that is not shown back at the hidden x for the new width.
         if (!this.stateManager.isShowState()) {
            this.initXForPageView();
         }
      }
   }

   public final PageOverlayRootLayout createOverlayLayout() {
      PageOverlayRootLayout layout = (PageOverlayRootLayout)PageOverlayWindowManager.createRootView(this.service);
      // Back-key presses on the layout hide the page unless MainActivityMonitor reports pending
      // events.
      layout.setBackKeyListener(() -> this.onBackKeyPressed());
      layout.setPageOverlayTouchDelegator(new PageOverlayTouchDelegator(this.service));
      return layout;
   }

   public final void onBinderDied(PageOverlayCallback callback) {
      LogUtils.info("PageOverlayServiceImpl", "activity binder died. remove callback, stop self");
      this.callbacks.unregister(callback);
      this.service.stopSelf();
   }

   public final synchronized void startCallbackThread() {
      // Synchronized because dispatchEvent can call it from whatever thread delivers a binder
      // call. A thread is created only when none exists or the previous one has exited, for
      // example after tryToDestroy quit it.
      if (this.callbackThread == null || !this.callbackThread.isAlive()) {
         LogUtils.debug("PageOverlayServiceImpl", "startCallbackThread");
         this.callbackThread = new HandlerThread("PageOverlayCallbackThread");
         // HandlerThread is a Thread, so 4 is a Java priority one below Thread.NORM_PRIORITY.
         this.callbackThread.setPriority(4);
         this.callbackThread.start();
         this.callbackHandler = new Handler(this.callbackThread.getLooper(), (Message msg) -> {
            return this.handleCallbackMessage(msg);
         });
      }
   }

   public final void updateBackgroundAlpha() {
      int displayWidth = this.displayInfo.getDisplayWidth();
      float overlayCurrentX = this.pageView.getX();
      float currentX = this.displayInfo.isTablet() ? -overlayCurrentX : overlayCurrentX;
      // Full alpha is reached once the page is 66% of the way in. On a phone with width 1080, x
      // -1080 gives alpha 0. x -540 gives 540 / 712.8, about 0.758, which is alpha 193. Any x at
      // -367 or beyond is clamped to 255. On a tablet x is negated first.
      float progress = (currentX + (float)displayWidth) / (0.66F * (float)displayWidth);
      int bgAlpha = Math.max(0, Math.min((int)(255.0F * progress), 255));
      this.overlayLayout.setBackgroundAlpha(bgAlpha);
      this.pageStateController.onBackgroundAlphaChanged(bgAlpha);
   }

   public final void onConfigurationSettled() {
      // Only an exact HIDE state is re-placed. A page that is moving or shown keeps its x.
      if (this.stateManager.getState() == SwipeOutState.HIDE) {
         int hiddenX = this.getHiddenX();
         LogUtils.info("PageOverlayServiceImpl", "onConfigurationChanged PageView x", hiddenX);
         this.setXForPageView((float)hiddenX);
         this.notifyOverlayScrolled();
      }

   }

   // Reports the page view's offset to the launcher and refreshes the background alpha.
   @Override
   public void notifyOverlayScrolled() {
      // Converts the page's x to an offset from the hidden position. On a phone with width 1080, x
      // -1080 reports 0, x -540 reports 540 and x 0 reports 1080. A tablet subtracts the width
      // instead, so its values run from 0 down to -1080.
      int displayWidth = this.displayInfo.getDisplayWidth();
      int currentX = this.displayInfo.isTablet() ? displayWidth * -1 : displayWidth;
      int addedX = (int)this.pageView.getX() + currentX;
      // Repeated offsets are dropped, so a frame where the page has not moved sends no callback
      // and no alpha update.
      if (addedX != this.lastX) {
         this.lastX = addedX;
         this.dispatchEvent(0, addedX, 0, (Object)null);
         // The offset goes to the callback thread, while the alpha update is posted to run later
         // on the main looper.
         this.handler.post(() -> this.updateBackgroundAlpha());
      }

   }

   /**
    * Intercepts only when the drag would put the page inside the hidden side. On a phone start x
    * plus dx must be below 0, and on a tablet it must be above 0. Outside a launcher session
    * hypotenuseRatio must also be at most the threshold. For example, a phone start x of -1080
    * with dx 200 gives -880 and intercepts, while a start x of 0 with dx 50 gives 50 and does not.
    */
   public boolean shouldInterceptSwipe(int direction, float hypotenuseRatio) {
      LogUtils.debug("PageOverlayServiceImpl", "mStateManager.mStartX", this.stateManager.getStartX(), "dx", direction, "theta", hypotenuseRatio);
      if (this.displayInfo.isTablet()) {
         return 0.0F < this.stateManager.getStartX() + (float)direction && (this.isLauncherSession() || hypotenuseRatio <= 0.5340708F);
      }

      return this.stateManager.getStartX() + (float)direction < 0.0F && (this.isLauncherSession() || hypotenuseRatio <= 0.5340708F);
   }

   @Override
   public void onDexModeChanged(boolean isDexMode) {
      LogUtils.info("PageOverlayServiceImpl", "onDexModeChanged :", isDexMode, this.isActive());
      // Entering the mode while the page is shown queues a default hide and shows a toast naming
      // the app. Leaving the mode does nothing.
      if (isDexMode && this.isActive()) {
         Context context = AppContextHolder.INSTANCE.getAppContext();
         String toastText = context.getString(SpageStringIds.samsung_daily_closed_to_switch_to_dex, context.getString(SamsungNewsAppInfo.INSTANCE.getAppNameRes()));
         this.setPageIndex(0);
         DexModeMonitor.showToast(toastText);
      }

   }

   public final boolean closeForDex() {
      // When the mode is active, this shows the blocked-message toast and settles the page hidden
      // at once, with no animation.
      if (DexModeMonitor.isDexModeActive()) {
         Context context = AppContextHolder.INSTANCE.getAppContext();
         DexModeMonitor.showToast(DexModeMonitor.Companion.getDexBlockedMessage(context));
         this.reset2();
         return true;
      } else {
         return false;
      }
   }

   public final void onHomeSwipeOpened() {
      LogUtils.debug("PageOverlayServiceImpl", "Home Button Swipe Opened");
      // A home-button swipe that ends open is finished through setOpened(false).
      this.show();
   }

   public final void onHomeSwipeClosed() {
      LogUtils.debug("PageOverlayServiceImpl", "Home Button Swipe Closed");
      // A home-button swipe that ends closed drops the page straight into its hidden resting
      // state.
      this.reset2();
   }

   public final void onBackKeyPressed() {
      // The back key hides the page only when MainActivityMonitor reports no pending events for
      // this service.
      if (!MainActivityMonitor.getInstance().hasPendingEvents(this.service)) {
         this.setPageIndex(0);
      }

   }
}
