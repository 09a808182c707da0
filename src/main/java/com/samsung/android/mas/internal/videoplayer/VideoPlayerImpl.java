/*
 * Wraps a PlayerControl engine as a VideoPlayer that draws into a SurfaceView or a TextureView,
 * whichever was set last. The engine calls back through the PlaybackInfoListener methods. Each
 * state code is turned into an ad event code for a VideoAdEventHandler, and a filtered set of
 * codes is passed on to an outside listener. play() only reaches the engine once the current
 * view's surface is ready. Otherwise it sets playPending, and the holder or texture callbacks
 * replay it when a surface arrives. The view setters, the two inner callback classes and release()
 * all share the surface, holder and texture fields.
 */
package com.samsung.android.mas.internal.videoplayer;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.samsung.android.mas.ads.VideoPlayer;
import com.samsung.android.mas.utils.Logger;

import java.util.List;

public class VideoPlayerImpl extends VideoPlayer
        implements PlaybackInfoListener {
    private static final String TAG = "VideoPlayerImpl";

    private final VideoAdEventHandler controller;
    private final PlayerControl engine;
    private final SurfaceHolderCallback surfaceCallback;
    private final SurfaceTextureHandler textureListener;
    /**
     * Only stored and returned here; starts true.
     */
    private boolean autoPlayAllowed = true;
    /**
     * Set when play() runs before a surface is ready and cleared by pause() or by a surface
     * callback replaying play(); while set, isPlaying() reports true.
     */
    private boolean playPending;
    /**
     * Last state code from the engine; dispatchAdEvent reads it as the previous state before it is
     * overwritten, and dispatchCurrentState re-sends it.
     */
    private int playbackState;
    private PlaybackInfoListener listener;
    private List<Long> offsetList;
    /**
     * Either the SurfaceView holder's own surface or one built over surfaceTexture; the setters
     * release only the texture-built kind when switching views.
     */
    private Surface surface;
    private SurfaceHolder surfaceHolder;
    /**
     * The first texture received is kept and reattached to later texture views instead of being
     * replaced.
     */
    private SurfaceTexture surfaceTexture;
    private SurfaceView surfaceView;
    private TextureView textureView;
    private boolean usable = true;

    public VideoPlayerImpl() {
        // The engine is muted from the start, but the controller is not told about this initial
        // mute.
        this.engine = createEngine();
        this.engine.mute();
        // Routes engine callbacks to the PlaybackInfoListener methods of this instance.
        this.engine.setListener(this);
        this.controller = new VideoAdEventHandler(this);
        this.textureListener = new SurfaceTextureHandler();
        this.surfaceCallback = new SurfaceHolderCallback();
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // dispatchAdEvent must run before playbackState is assigned, because it compares against
        // the previous state; assigning first would turn a 16 that follows a 32 into 6 instead of
        // 14.
        dispatchAdEvent(state);
        notifyStateChanged(state);
        playbackState = state;
    }

    @Override
    public void onTrackingStarted() {
        controller.notifyVideoStart();
    }

    @Override
    public void onTrackingStopped() {
        controller.notifyVideoStop();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (listener == null) {
            Logger.logError(TAG, "onVideoSizeChanged: mPlaybackInfoListener is null. return!");
            return;
        }
        listener.onVideoSizeChanged(width, height);
    }

    @Override
    public void onPlayerError(int what, int extra) {
        // Progress checks stop before the listener check, so they stop even when no listener is
        // set.
        controller.stopProgressChecks();
        if (listener == null) {
            Logger.logError(TAG, "onPlayerError: mPlaybackInfoListener is null. return!");
            return;
        }
        listener.onPlayerError(what, extra);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (listener == null) {
            Logger.logError(TAG, "onBufferingUpdate: mPlaybackInfoListener is null. return!");
            return;
        }
        listener.onBufferingUpdate(percent);
    }

    public void setPlaybackInfoListener(PlaybackInfoListener playbackInfoListener) {
        this.listener = playbackInfoListener;
    }

    public void addAdListener(VideoAdListener adListener) {
        controller.setListener(adListener);
    }

    public void setSource(String videoPath) {
        engine.setDataSource(Uri.parse(videoPath));
    }

    @Override
    public void play() {
        Logger.logDebug(TAG, "play called.");
        // When not ready, the request is remembered rather than dropped, and a later
        // surfaceCreated or onSurfaceTextureAvailable calls play() again.
        if (!isSurfaceReady()) {
            playPending = true;
            Logger.logError(TAG, "play: Surface not Ready. return!");
            return;
        }
        engine.play();
    }

    @Override
    public boolean isMute() {
        Logger.logDebug(TAG, "isMute called.");
        return engine.isMute();
    }


    @Override
    public void mute() {
        Logger.logDebug(TAG, "mute called.");
        engine.mute();
        controller.onMuteChanged(true);
    }

    @Override
    public void unMute() {
        Logger.logDebug(TAG, "unMute called.");
        engine.unMute();
        controller.onMuteChanged(false);
    }

    @Override
    public synchronized void release() {
        Logger.logDebug(TAG, "release called.");
        controller.release();
        engine.release();

        usable = false;
        if (surface != null) {
            surface.release();
            surface = null;
        }

        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        if (surfaceHolder != null) {
            surfaceHolder = null;
        }
    }

    @Override
    public void reset() {
        Logger.logDebug(TAG, "reset called.");
        engine.reset();
    }

    @Override
    public void duckVolume(boolean duck) {
        engine.duckVolume(duck);
    }

    @Override
    public synchronized boolean isPlaying() {
        // A play deferred for lack of a surface counts as playing.
        return engine.isPlaying() || playPending;
    }

    @Override
    public long getCurrentPosition() {
        return this.engine.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return this.engine.getDuration();
    }

    @Override
    public boolean isAutoPlayAllowed() {
        return this.autoPlayAllowed;
    }

    @Override
    public void setAutoPlayAllowed(boolean autoPlay) {
        this.autoPlayAllowed = autoPlay;
    }

    @Override
    public List<Long> getOffsetList() {
        return this.offsetList;
    }

    @Override
    public void setOffsetList(List<Long> offsetList) {
        this.offsetList = offsetList;
    }

    @Override
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public TextureView getTextureView() {
        return textureView;
    }

    @Override
    public void setTextureView(TextureView textureView) {
        if (textureView == null) {
            Logger.logError(TAG, "setTextureView: textureView null. return!");
            return;
        }
        // Detaches from whichever view was used before, so its callbacks stop driving this player.
        clearTextureListener();
        removeSurfaceCallback();
        surfaceView = null;
        this.textureView = textureView;
        textureView.setSurfaceTextureListener(textureListener);
        // The listener is not told about a texture that already exists, so it is bound here.
        if (textureView.isAvailable()) {
            textureListener.onSurfaceTextureAvailable(textureView.getSurfaceTexture(),
                    textureView.getWidth(), textureView.getHeight());
        }
    }

    @Override
    public void setSurfaceView(SurfaceView view) {
        if (view == null) {
            Logger.logError(TAG, "setView: view null. return!");
            return;
        }
        clearTextureListener();
        removeSurfaceCallback();
        textureView = null;
        // A Surface built from a texture belongs to no holder, so it is released before replacing it.
        if (surface != null && (surfaceHolder == null || surface != surfaceHolder.getSurface())) {
            surface.release();
        }
        this.surfaceView = view;
        // If the holder's surface is not valid yet, the engine gets it later in surfaceCreated.
        this.surfaceHolder = surfaceView.getHolder();
        this.surface = surfaceHolder.getSurface();
        this.surfaceHolder.addCallback(surfaceCallback);
        if (this.surface.isValid()) {
            engine.setSurface(surface);
        }
    }

    @Override
    public boolean isUsable() {
        return usable;
    }

    /**
     * Dispatches the last known playback state to the listener.
     */
    public void dispatchCurrentState() {
        // The field is read once, so the null check and the call use the same reference.
        PlaybackInfoListener localCopyListener = this.listener;
        if (localCopyListener != null) {
            localCopyListener.onPlaybackStateChanged(playbackState);
        }
    }

    private boolean isTextureListenerAttached() {
        // Identity check, so only this player's own listener is ever cleared from the view.
        return textureView.getSurfaceTextureListener() == textureListener;
    }

    private PlayerControl createEngine() {
        return new MediaPlayerImpl();
    }

    // Translates playback states into ad event codes
    private void dispatchAdEvent(int exoStatus) {
        // -1 means no event. A 16 after a previous 32 sends 14; a 16 after any other state sends
        // 6. Both 32 and 64 send 12, 128 sends 20, and 8 or any other code sends nothing.
        int status = -1;
        switch (exoStatus) {
            case 16:
                Logger.logInfo(TAG, "VideoAd Started");
                if (playbackState == 32) {
                    status = 14;
                } else {
                    status = 6;
                }
                break;

            case 32:
            case 64:
                status = 12;
                break;

            case 128:
                Logger.logInfo(TAG, "VideoAd Completed");
                status = 20;
                break;

            default:
                break;
        }
        if (status != -1) {
            controller.onPlayerEvent(status);
        }
    }

    private boolean isSurfaceReady() {
        // Readiness needs the view's current surface or texture to be the very one this player
        // holds, so a swapped-in replacement counts as not ready until a callback binds it.
        if (textureView != null) {
            return textureView.isAvailable() && textureView.getSurfaceTexture() == surfaceTexture;
        } else if (surfaceView != null) {
            return surface.isValid() && surfaceView.getHolder().getSurface() == surface;
        }
        return false;
    }

    private void notifyStateChanged(int playbackState) {
        if (listener == null) {
            Logger.logWarning(TAG, "onPlayerStateChanged: mPlaybackInfoListener is null. return!");
            return;
        }

        // Only codes 8, 16, 32, 64 and 128 reach the listener; every other code is dropped.
        switch (playbackState) {
            case 8:
            case 16:
            case 32:
            case 64:
            case 128:
                listener.onPlaybackStateChanged(playbackState);
                break;
            default:
        }
    }

    @Override
    public void pause() {
        Logger.logDebug(TAG, "pause called.");
        // Clearing the flag keeps a later surface callback from restarting playback after a pause.
        playPending = false;
        engine.pause();
    }

    @Override
    public void stop() {
        Logger.logDebug(TAG, "stop called.");
        engine.stop();
    }

    private void removeSurfaceCallback() {
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback);
        }
    }

    private void clearTextureListener() {
        if (textureView != null && isTextureListenerAttached()) {
            textureView.setSurfaceTextureListener(null);
        }
    }

    public class SurfaceHolderCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.logDebug(TAG, "surfaceCreated");
            // The old holder's callback is removed while surfaceHolder still points at it, and
            // only then is the old surface released and the holder replaced.
            if (surface != null && surface != holder.getSurface()) {
                removeSurfaceCallback();
                surface.release();
            }
            surfaceHolder = holder;
            surface = holder.getSurface();
            // Registers on the holder actually delivering the surface, which may differ from the
            // one stored before.
            surfaceHolder.addCallback(this);
            engine.setSurface(surface);
            if (playPending) {
                // The flag is cleared before calling play(), which sets it again if the surface is
                // still not ready.
                playPending = false;
                VideoPlayerImpl.this.play();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Logger.logDebug(TAG, "surfaceDestroyed");
            // pause() also clears playPending, so no deferred play survives the loss of the
            // surface.
            VideoPlayerImpl.this.pause();
        }
    }

    public class SurfaceTextureHandler implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width,
                                              int height) {
            Logger.logDebug(TAG, "onSurfaceTextureAvailable");
            // A texture kept from earlier takes priority over the one the view just created.
            if (VideoPlayerImpl.this.surfaceTexture != null) {
                SurfaceTexture oldSurfaceTexture = textureView
                        .getSurfaceTexture();
                SurfaceTexture newSurfaceTexture = VideoPlayerImpl.this.surfaceTexture;
                if (oldSurfaceTexture != newSurfaceTexture) {
                    // Puts the view back on the kept texture so the engine's existing output stays
                    // visible.
                    textureView.setSurfaceTexture(newSurfaceTexture);
                }
                // A new Surface is built only when none exists or the current one belongs to the
                // SurfaceView holder; an existing texture-built surface is reused.
                if (surface == null
                        || (surfaceHolder != null && surface == surfaceHolder.getSurface())) {
                    surface = new Surface(newSurfaceTexture);
                    engine.setSurface(surface);
                }
            } else {
                VideoPlayerImpl.this.surfaceTexture = surfaceTexture;
                surface = new Surface(surfaceTexture);
                engine.setSurface(surface);
            }
            if (playPending) {
                playPending = false;
                VideoPlayerImpl.this.play();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width,
                                                int height) {
            Logger.logDebug(TAG, "onSurfaceTextureSizeChanged");

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            Logger.logDebug(TAG, "onSurfaceTextureDestroyed");
            VideoPlayerImpl.this.pause();
            // Returning false tells TextureView not to release the texture, which keeps
            // surfaceTexture usable for reattaching; release() frees it.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }
}
