/*
 * Drives a video ad view whose media controller shows duration text and a sound button, uses no
 * replay button, and hides itself on a timer. Setting a new ad marks it for preparation. On
 * attach, a background task fetches the player; the main thread then binds the texture view and
 * the controller, and starts playback when the view is visible enough and its window has focus.
 * Player callbacks store the state and error flag, which are shared with one main-looper handler.
 * That handler runs a 500 ms time refresh loop and a 3 s auto-hide of the controls. Tapping the
 * view toggles the controls.
 */
package com.samsung.android.mas.internal.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.samsung.android.mas.ads.VideoAd;
import com.samsung.android.mas.databinding.MasVideoAdBinding;
import com.samsung.android.mas.internal.adformats.VideoAdImpl;
import com.samsung.android.mas.internal.utils.view.ViewUtils;
import com.samsung.android.mas.internal.videoplayer.PlaybackInfoListener;
import com.samsung.android.mas.internal.videoplayer.VideoPlayerImpl;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.ThreadPoolHolder;

public abstract class BaseVideoView extends BaseVideoAdView implements View.OnClickListener {

  private static final String TAG = "BaseVideoView";
  private static final int PROGRESS_MESSAGE = 101;
  /**
   * Both message ids share one handler; the auto-hide message hides the controls
   * AUTO_HIDE_INTERVAL ms (3 s) after its last reset.
   */
  private static final int AUTO_HIDE_MESSAGE = 102;
  private static final long PROGRESS_INTERVAL = 500L;
  private static final long AUTO_HIDE_INTERVAL = 3000L;

  private final MasVideoAdBinding binding;
  private final BaseVideoPlayerListener playerListener = new BaseVideoPlayerListener();
  private final Handler progressHandler;
  /**
   * Last state from the player listener; it starts at 1.
   */
  private int playbackState = 1;
  private boolean hasPlaybackError = false;

  public BaseVideoView(Context context) {
    this(context, null);
  }

  public BaseVideoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Inflating with attachToParent true makes the binding's views children of this view before
    // the base fields point at them.
    binding = MasVideoAdBinding.inflate(LayoutInflater.from(context), this, true);

    videoTextureView = binding.mediaTextureView;
    mediaController = binding.mediaControllerView;
    backgroundView = binding.getRootLayout();
    adInfoView = binding.adInfoView;

    binding.loadingProgressBar.setVisibility(View.INVISIBLE);
    binding.playbackErrorText.setVisibility(View.INVISIBLE);

    setFocusable(true);
    setOnClickListener(this);

    progressHandler = new BaseVideoProgressHandler();

    setupControls();
    applyStyleAttributes(context, attrs, defStyleAttr);
  }

  private void setupControls() {
    mediaController.showDurationText();
    mediaController.showSoundButton();
    mediaController.setUseReplayButton(false);
  }

  @Override
  public void onAttached() {
    // Only a newly set ad (autoStarted true) starts the prepare task; autoStarted is cleared when
    // that task finishes.
    if (!autoStarted) {
      return;
    }
    adInfoView.setAdType(adFormat);

    mediaController.releaseController();

    setContentDescription(adFormat.getTitle());

    new BaseVideoPrepareTask().executeOnExecutor(ThreadPoolHolder.getInstance().getExecutor());
  }

  @Override
  public void onVisible() {
    rebindPlayer();
    // Requires shouldAutoPlay, isHalfVisible and window focus, so a view in an unfocused window is
    // not started by this call.
    if (isReadyToPlay()) {
      mediaController.onPlayStart();
    }
  }

  @Override
  public long getImpressionDelay() {
    return 0L;
  }

  @Override
  public void resumePlayback() {
    // Here resuming only shows the controls; callers pair it with cancelAutoHide or resetAutoHide
    // to decide whether the controls stay up.
    mediaController.setVisibility(View.VISIBLE);
  }

  @Override
  public void onClick(View v) {
    // A tap on visible controls hides them. A tap on hidden ones shows them and arms the 3 s
    // auto-hide only while the player is playing, so controls shown while paused or idle stay up.
    if (mediaController.getVisibility() == View.VISIBLE) {
      hideControls();
    } else {
      resumePlayback();
      if (videoPlayer == null || !videoPlayer.isPlaying()) {
        cancelAutoHide();
      } else {
        resetAutoHide();
      }
    }
  }

  public void hideControls() {
    mediaController.setVisibility(View.INVISIBLE);
  }

  private void rebindPlayer() {
    if (videoPlayer != null && videoTextureView.isTextureViewStale(
        videoPlayer)) {
      Logger.logDebug(TAG,
          "Player's TextureView changed so binding player again...");
      videoTextureView.bindTextureView(videoPlayer);
      showTime(videoPlayer.getDuration(), videoPlayer.getCurrentPosition());

      videoPlayer.setPlaybackInfoListener(playerListener);
      videoPlayer.dispatchCurrentState();
    }
  }

  @Override
  public boolean isPlaybackReady() {
    return playbackState == 128;
  }

  private boolean isReadyToPlay() {
    return shouldAutoPlay() && isHalfVisible() && hasWindowFocus();
  }

  public void setVideoAd(VideoAd ad) {
    if (ad == null) {
      return;
    }

    // If this ad is already prepared, the blurred thumbnail is refreshed and the controls are
    // shown under the same auto-hide rule as a tap. Otherwise the refresh loop stops, playback
    // pauses and the new ad is marked for preparation.
    if (ad == adFormat && !autoStarted) {
      videoTextureView.setThumbnailWithoutVisible(getThumbImage());
      videoTextureView.applyBlurEffect();
      resumePlayback();
      if (videoPlayer == null || !videoPlayer.isPlaying()) {
        cancelAutoHide();
      } else {
        resetAutoHide();
      }
    } else {
      releaseResources();
      mediaController.pauseVideo();

      adFormat = (VideoAdImpl) ad;
      autoStarted = true;

      videoTextureView.clearImages();
    }

    // onAttached returns early unless autoStarted is set, so only the new-ad branch above leads to
    // a new prepare task.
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

  public class BaseVideoPrepareTask extends AsyncTask<Void, Void, Void> {

    @Override
    public Void doInBackground(Void... args) {
      // Runs off the main thread and assigns the shared videoPlayer field, which onPostExecute and
      // the listeners read.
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
      autoStarted = false;
      mediaController.setControllerEventListener(new BaseVideoControllerListener());
      // With auto play, the controls start hidden; without it, they are shown and any pending
      // auto-hide is cancelled so they stay.
      if (shouldAutoPlay()) {
        mediaController.setVisibility(View.INVISIBLE);
      } else {
        cancelAutoHide();
        mediaController.setVisibility(View.VISIBLE);
      }
      startProgress();
      onVisible();
    }

    private void startProgress() {
      // A zero duration shows empty text; otherwise it is multiplied by 1000 (15 becomes 15000)
      // before it is formatted against the player's position.
      if (getDuration() != 0L) {
        long duration = getDuration() * 1000L;
        showTime(duration, videoPlayer.getCurrentPosition());
      } else {
        mediaController.setDurationText("");
      }
    }
  }

  public class BaseVideoPlayerListener implements PlaybackInfoListener {

    @Override
    public void onBufferingUpdate(int percent) {
      videoTextureView.onSurfaceVisibilityChanged(percent);
      mediaController.onVisibilityChanged(percent);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
      // Stored first so isPlaybackReady returns true only once state 128 arrives.
      playbackState = state;
      videoTextureView.onPlaybackStateChanged(state);
      mediaController.onPlayerStateChanged(state);

      switch (state) {
        // States 128 and 32 stop the refresh loop and keep the controls visible. State 16 starts
        // the loop and arms auto-hide, so the controls disappear 3 s into playback.
        case 128:
          releaseResources();
          showTime(videoPlayer.getDuration(), videoPlayer.getDuration());
          resumePlayback();
          cancelAutoHide();
          break;
        case 1:
          setPlayBackError(false);
          break;
        case 32:
          releaseResources();
          resumePlayback();
          cancelAutoHide();
          break;
        case 16:
          progressHandler.sendEmptyMessage(PROGRESS_MESSAGE);
          resetAutoHide();
          break;
        default:
          break;
      }
    }

    @Override
    public void onPlayerError(int errorCode, int state) {
      ViewUtils.setVisible(binding.loadingProgressBar, false);
      setPlayBackError(true);
      // The error flag ends the refresh loop at its next tick; the controls are shown with
      // auto-hide cancelled.
      hasPlaybackError = true;
      resumePlayback();
      cancelAutoHide();
      videoTextureView.onSurfaceStateChanged(errorCode);
      mediaController.onTouchInteraction(errorCode);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
      videoTextureView.storeAspectRatio((float) width, (float) height);
      mediaController.onVideoSizeChanged((float) width, (float) height);
    }
  }

  private void showTime(long duration, long currentTime) {
    String durationText = MediaUtils.formatRemainingTime(duration, currentTime);
    mediaController.setDurationText(durationText);
  }

  /**
   * listener receiver from media controller view
   */
  public class BaseVideoControllerListener implements
      MediaControllerView.ControllerEventListener {

    @Override
    public void onPlayStateChanged(boolean startPlay) {
      Logger.logDebug(TAG, "onLoading, loading = " + startPlay);
      ViewUtils.setVisible(binding.loadingProgressBar, startPlay);
      if (startPlay) {
        // The controls hide while loading; the player states above bring them back.
        mediaController.setVisibility(View.INVISIBLE);
      }
    }

    @Override
    public void onControlsReset() {
      setPlayBackError(false);
      // Clears the error flag so that the next state 16 can restart the refresh loop.
      hasPlaybackError = false;
      rebindPlayer();
    }
  }

  public class BaseVideoProgressHandler extends Handler {

    private BaseVideoProgressHandler() {
      super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case PROGRESS_MESSAGE:
          // Not rescheduling ends the loop; it runs again only after another state 16.
          if (!hasPlaybackError && videoPlayer != null) {
            updateTime();
            sendEmptyMessageDelayed(PROGRESS_MESSAGE, PROGRESS_INTERVAL);
          }
          break;
        case AUTO_HIDE_MESSAGE:
          if (mediaController != null) {
            hideControls();
          }
          break;
      }
    }
  }

  private void updateTime() {
    long position = videoPlayer.getCurrentPosition();
    showTime(videoPlayer.getDuration(), position);
  }

  private void setPlayBackError(boolean setError) {
    Logger.logDebug(TAG, "setPlayBackError, setError = " + setError);
    // The error text changes only on builds whose type is not "user"; on user builds it stays
    // INVISIBLE from the constructor.
    if (!"user".equals(Build.TYPE)) {
      ViewUtils.setVisible(binding.playbackErrorText, setError);
    }
  }

  private void cancelAutoHide() {
    progressHandler.removeMessages(AUTO_HIDE_MESSAGE);
  }

  private void resetAutoHide() {
    // Removing first means repeated calls push the hide back: a reset at 1 s and another at 2 s
    // hide the controls at 5 s.
    progressHandler.removeMessages(AUTO_HIDE_MESSAGE);
    progressHandler.sendEmptyMessageDelayed(AUTO_HIDE_MESSAGE, AUTO_HIDE_INTERVAL);
  }
}
