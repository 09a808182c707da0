/*
 * Drives a video ad view whose layout carries a title, a "view more" button and a media controller
 * with sound, replay, duration and play/pause controls. Setting a new ad marks it for preparation.
 * Once the view is attached, a background task fetches the player. The main thread then binds the
 * texture view and the controller, and starts playback if the view is visible enough. Player
 * callbacks update the shared playbackState and hasPlaybackError fields, and start or stop a
 * main-looper loop that refreshes the time text. Taps on the view or the button report an ad
 * click, but when an Activity's keyguard is locked they first ask KeyguardUtil to dismiss it.
 */
package com.samsung.android.mas.internal.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.VideoAd;
import com.samsung.android.mas.databinding.VideoAdTopBinding;
import com.samsung.android.mas.internal.adformats.VideoAdImpl;
import com.samsung.android.mas.internal.utils.view.ViewUtils;
import com.samsung.android.mas.internal.videoplayer.PlaybackInfoListener;
import com.samsung.android.mas.internal.videoplayer.VideoPlayerImpl;
import com.samsung.android.mas.utils.KeyguardUtil;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.ThreadPoolHolder;

public abstract class BaseVideoTopView extends BaseVideoAdView implements View.OnClickListener {

  private static final String TAG = "BaseVideoTopView";
  /**
   * Message id for the time refresh loop; PROGRESS_INTERVAL is the 500 ms gap between refreshes.
   */
  private static final int PROGRESS_MESSAGE = 101;
  private static final long PROGRESS_INTERVAL = 500L;

  protected final VideoAdTopBinding binding;
  private final BaseVideoTopPlayerListener playerListener = new BaseVideoTopPlayerListener();
  private final Handler progressHandler;
  /**
   * Last state reported by the player listener; it starts at 1, the state whose callback hides the
   * error text.
   */
  private int playbackState = 1;
  /**
   * Set on player error and cleared on controls reset; while it is true, the progress loop stops
   * rescheduling itself.
   */
  private boolean hasPlaybackError = false;

  public BaseVideoTopView(Context context) {
    this(context, null);
  }

  public BaseVideoTopView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseVideoTopView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Inflating with attachToParent true makes the binding's views children of this view before
    // the base-class fields below point at them.
    binding = VideoAdTopBinding.inflate(LayoutInflater.from(context), this, true);

    videoTextureView = binding.mediaTextureView;
    mediaController = binding.mediaControllerView;
    adInfoView = binding.adInfoView;
    backgroundView = binding.getRootLayout();

    binding.loadingProgressBar.setVisibility(View.INVISIBLE);
    binding.playbackErrorText.setVisibility(View.INVISIBLE);

    setFocusable(true);
    setOnClickListener(this);

    progressHandler = new BaseVideoTopProgressHandler();

    bindControls();
    applyStyleAttributes(context, attrs, defStyleAttr);
  }

  private void bindControls() {
    mediaController.setSoundButton(binding.soundOnOffView,
        R.drawable.ads_ic_soundon2,
        R.drawable.ads_ic_soundoff2);
    mediaController.setUseReplayButton(true);
    mediaController.setReplayButton(binding.replayButton);
    mediaController.setDurationTextView(binding.durationText);
    mediaController.setPlayPauseView(binding.playPauseView);
  }

  private void bindClickListener() {
    binding.viewMoreButton.setOnClickListener(this::handleClick);
  }

  private void handleClick(View v) {
    Context context = getContext();
    // Only an Activity context goes through keyguard dismissal; any other context reports the
    // click at once, even when the keyguard is locked.
    if (context instanceof Activity && KeyguardUtil.isKeyguardLocked(context)) {
      Activity activity = (Activity) context;
      dismissKeyguard(activity);
    } else {
      onAdClicked();
    }
  }

  private void dismissKeyguard(Activity activity) {
    KeyguardUtil.dismissKeyguard(activity, getNewKeyguardDismissListener());
  }

  /**
   * onAdClicked is handed to KeyguardUtil as the dismiss listener, so in the locked case the click
   * is reported through that listener rather than directly.
   */
  private KeyguardUtil.DismissListener getNewKeyguardDismissListener() {
    return this::onAdClicked;
  }

  @Override
  public void onAttached() {
    // autoStarted is true only between setVideoAd choosing a new ad and the prepare task
    // finishing, so later attaches of an already prepared ad do nothing.
    if (!autoStarted) {
      return;
    }
    adInfoView.setAdType(adFormat);

    bindClickListener();

    mediaController.releaseController();

    binding.titleText.setText(adFormat.getTitle());
    binding.titleText.setVisibility(View.VISIBLE);

    setContentDescription(adFormat.getTitle());

    // doInBackground runs on the shared pool; onPostExecute then continues on the main thread and
    // uses the player it assigned.
    new BaseVideoTopPrepareTask().executeOnExecutor(
        ThreadPoolHolder.getInstance().getExecutor());

    setupLayoutListener();
  }

  private void setupLayoutListener() {
    getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            // Posting defers the expansion until after this layout pass, when the button has its
            // size; removing the listener makes it run once per call of setupLayoutListener.
            binding.getRootLayout().post(BaseVideoTopView.this::expandTouchArea);
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
          }
        });
  }

  // enlarges the tappable area of the "view more" button by half its smaller side
  private void expandTouchArea() {
    Rect expansionArea = new Rect();

    binding.viewMoreButton.getHitRect(expansionArea);

    // Example: a 40x30 button gives size 30 and extra 15, so the hit rect grows by 15 on every
    // side, from 40x30 to 70x60.
    int size = Math.min(binding.viewMoreButton.getWidth(),
        binding.viewMoreButton.getHeight());
    int extraTouchSpace = size / 2;

    expansionArea.left -= extraTouchSpace;
    expansionArea.top -= extraTouchSpace;
    expansionArea.right += extraTouchSpace;
    expansionArea.bottom += extraTouchSpace;

    binding.getRootLayout().setTouchDelegate(
        new TouchDelegate(expansionArea, binding.viewMoreButton));
  }

  @Override
  public void onVisible() {
    rebindPlayer();
    // Playback starts only when both shouldAutoPlay and isHalfVisible hold; otherwise the player
    // stays bound but is not started here.
    if (canPlay()) {
      mediaController.onPlayStart();
    }
  }

  @Override
  public long getImpressionDelay() {
    return 0L;
  }

  @Override
  public void resumePlayback() {
    // empty impl
  }

  @Override
  public void onClick(View v) {
    Context context = getContext();
    if (context instanceof Activity && KeyguardUtil.isKeyguardLocked(context)) {
      Activity activity = (Activity) context;
      dismissKeyguard(activity);
    } else {
      onAdClicked();
    }
  }

  private void rebindPlayer() {
    // Rebinding happens only when the texture view reports it is stale for this player; a null
    // player means the prepare task has not yet assigned one.
    if (videoPlayer != null && videoTextureView.isTextureViewStale(
        videoPlayer)) {
      Logger.logDebug(TAG,
          "Player's TextureView changed so binding player again...");
      videoTextureView.bindTextureView(videoPlayer);
      // Shows the time at once instead of waiting for a progress tick, then re-registers the
      // listener and asks the player to dispatch its state so the views catch up.
      showTime(videoPlayer.getDuration(), videoPlayer.getCurrentPosition());

      videoPlayer.setPlaybackInfoListener(playerListener);
      videoPlayer.dispatchCurrentState();
    }
  }

  @Override
  public boolean isPlaybackReady() {
    // True only in state 128, the state in which the listener shows the full duration as the
    // position and makes the controller visible.
    return playbackState == 128;
  }

  private boolean canPlay() {
    return shouldAutoPlay() && isHalfVisible();
  }

  public void setVideoAd(VideoAd ad) {
    if (ad == null) {
      return;
    }

    // If this ad is already prepared, only the blurred thumbnail is refreshed and the player is
    // kept. Any other ad, or the same ad before its preparation finishes, stops the refresh loop,
    // pauses playback and marks the ad for preparation.
    if (ad == adFormat && !autoStarted) {
      videoTextureView.setThumbnail(getThumbImage());
      videoTextureView.applyBlurEffect();
    } else {
      releaseResources();
      mediaController.pauseVideo();

      adFormat = (VideoAdImpl) ad;
      autoStarted = true;

      videoTextureView.clearImages();

    }

    // onAttached returns early unless autoStarted is set, so only the new-ad branch above starts a
    // new prepare task.
    if (attached) {
      onAttached();
    }
    super.onAdChanged();
    startOmSession(this);
  }

  @Override
  public void releaseResources() {
    progressHandler.removeMessages(PROGRESS_MESSAGE);
  }

  private void updateTime() {
    long position = videoPlayer.getCurrentPosition();
    showTime(videoPlayer.getDuration(), position);
  }

  private void showTime(long duration, long position) {
    String durationText = MediaUtils.formatRemainingTime(duration, position);
    mediaController.setDurationText(durationText);
  }

  public class BaseVideoTopPrepareTask extends AsyncTask<Void, Void, Void> {

    @Override
    public Void doInBackground(Void... args) {
      // Runs off the main thread and assigns the shared videoPlayer field, which onPostExecute and
      // every listener below read afterwards.
      videoPlayer = (VideoPlayerImpl) getVideoPlayer();
      videoPlayer.setOffsetList(adFormat.getTrackingTimes());
      videoPlayer.setPlaybackInfoListener(playerListener);

      return null;
    }

    @Override
    public void onPostExecute(Void status) {
      videoPlayer.dispatchCurrentState();
      videoTextureView.setVideoWithThumbnail(videoPlayer,
          getThumbImage(), getVideoWidth(), getVideoHeight());
      mediaController.attachPlayer(videoPlayer);
      // Cleared only after the player is attached, so later onAttached calls for this ad skip the
      // prepare task.
      autoStarted = false;
      mediaController.setControllerEventListener(new BaseVideoTopControllerListener());
      mediaController.setVisibility(View.VISIBLE);
      startProgress();
      onVisible();
    }

    private void startProgress() {
      // A zero duration shows empty text; otherwise the value is multiplied by 1000 (15 becomes
      // 15000) before it is formatted against the player's position.
      if (getDuration() != 0L) {
        long duration = getDuration() * 1000L;
        showTime(duration,videoPlayer.getCurrentPosition());
      } else {
        mediaController.setDurationText("");
      }
    }
  }

  public class BaseVideoTopPlayerListener implements PlaybackInfoListener {

    @Override
    public void onBufferingUpdate(int percent) {
      videoTextureView.onSurfaceVisibilityChanged(percent);
      mediaController.onVisibilityChanged(percent);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
      // Stored first so isPlaybackReady matches the newest state.
      playbackState = state;
      videoTextureView.onPlaybackStateChanged(state);
      mediaController.onPlayerStateChanged(state);

      switch (state) {
        case 128:
          releaseResources();
          // Passing the duration as the position shows the end point of the video.
          showTime(videoPlayer.getDuration(), videoPlayer.getDuration());
          mediaController.setVisibility(View.VISIBLE);
          break;
        case 1:
          setPlayBackError(false);
          break;
        case 32:
          releaseResources();
          break;
        case 16:
          // Starts the refresh loop; states 128 and 32 stop it by removing pending ticks.
          progressHandler.sendEmptyMessage(PROGRESS_MESSAGE);
          break;
        default:
          break;
      }
    }

    @Override
    public void onPlayerError(int errorCode, int state) {
      ViewUtils.setVisible(binding.loadingProgressBar, false);
      setPlayBackError(true);
      // Once this is set, the refresh loop ends at its next tick.
      hasPlaybackError = true;
      videoTextureView.onSurfaceStateChanged(errorCode);
      mediaController.onTouchInteraction(errorCode);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
      videoTextureView.storeAspectRatio((float) width, (float) height);
      mediaController.onVideoSizeChanged((float) width, (float) height);
    }
  }

  private void setPlayBackError(boolean setError) {
    Logger.logDebug(TAG, "setPlayBackError, setError = " + setError);
    // The error text is shown or hidden only on builds whose type is not "user"; on user builds it
    // stays INVISIBLE from the constructor.
    if (!"user".equals(Build.TYPE)) {
      ViewUtils.setVisible(binding.playbackErrorText, setError);
    }
  }

  /**
   * listener receiver from media controller view
   */
  public class BaseVideoTopControllerListener implements
      MediaControllerView.ControllerEventListener {

    @Override
    public void onPlayStateChanged(boolean startPlay) {
      Logger.logDebug(TAG, "onLoading, loading = " + startPlay);
      // The loading indicator follows startPlay; the controls hide when loading starts and are
      // made visible again in state 128.
      ViewUtils.setVisible(binding.loadingProgressBar, startPlay);
      if (startPlay) {
        mediaController.setVisibility(View.INVISIBLE);
      }
    }

    @Override
    public void onControlsReset() {
      setPlayBackError(false);
      // Clears the error flag so that a later state 16 can restart the refresh loop.
      hasPlaybackError = false;
      rebindPlayer();
    }
  }

  public class BaseVideoTopProgressHandler extends Handler {

    private BaseVideoTopProgressHandler() {
      // Bound to the main looper, so updateTime touches views on the UI thread whichever thread
      // sends the message.
      super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case PROGRESS_MESSAGE:
          // Not rescheduling when an error is set or no player exists ends the loop; while it
          // runs, 10 s of play gives about 20 refreshes.
          if (!hasPlaybackError && videoPlayer != null) {
            updateTime();
            sendEmptyMessageDelayed(PROGRESS_MESSAGE, PROGRESS_INTERVAL);
          }
          break;
      }
    }
  }
}
