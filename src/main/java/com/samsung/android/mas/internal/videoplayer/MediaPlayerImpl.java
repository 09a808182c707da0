/*
 * Wraps an Android MediaPlayer behind PlayerControl, tracking its lifecycle in playerState and
 * passing its callbacks to a PlaybackInfoListener. Commands such as play, pause and stop read
 * playerState to pick the MediaPlayer call that is legal, and each state change goes through
 * setPlayerState, which reports it to the listener. play() drives the chain from IDLE through
 * setDataSource and prepareAsync, and the asynchronous onPrepared callback finishes the start when
 * playWhenReady is set. A listener must be set before the first state change, because
 * setPlayerState and the callbacks call it without a check; after release() most public methods
 * log or return early.
 */
package com.samsung.android.mas.internal.videoplayer;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.samsung.android.mas.utils.Logger;

import java.io.IOException;

/**
 * This class is responsible for sending data sources to android MediaPlayer,
 * and passing the MediaPlayer callbacks back to its listener.
 *
 */
public class MediaPlayerImpl implements PlayerControl,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener
{

    private static final String TAG = "MediaPlayerImpl";
    /**
     * Volume scale for both channels while ducked, one fifth of full volume, applied only when not
     * muted.
     */
    private static final float AUDIO_DUCK_FACTOR = 0.2f;

    /**
     * Compared only for equality and handed to the listener unchanged through
     * onPlaybackStateChanged.
     */
    private static final int PLAYBACK_STATE_ERROR = 0;
    private static final int PLAYBACK_STATE_IDLE = 1;
    private static final int PLAYBACK_STATE_INITIALIZED = 2;
    private static final int PLAYBACK_STATE_PREPARING = 4;
    private static final int PLAYBACK_STATE_PREPARED = 8;
    private static final int PLAYBACK_STATE_STARTED = 16;
    private static final int PLAYBACK_STATE_PAUSED = 32;
    private static final int PLAYBACK_STATE_STOPPED = 64;
    private static final int PLAYBACK_STATE_PLAYBACK_COMPLETED = 128;

    /**
     * Called without a null check from setPlayerState and every MediaPlayer callback.
     */
    private PlaybackInfoListener listener;

    private MediaPlayer mediaPlayer;
    /**
     * Last known lifecycle state, one of the PLAYBACK_STATE_* values; each legality check in this
     * class reads this field rather than asking the MediaPlayer.
     */
    private int playerState;
    /**
     * Set when a start is requested before preparation finishes; onPrepared consumes it,
     * pause/stop in PREPARING and reset() clear it, and isPlaying reports true while it is set.
     */
    private boolean playWhenReady;

    /**
     * Kept so play() can apply it again when it re-initializes the player from IDLE or ERROR.
     */
    private Surface surface;
    private boolean muted;
    /**
     * Remembered so play() can reload the same source after reset().
     */
    private Uri dataSource;

    public MediaPlayerImpl() {
        mediaPlayer = new MediaPlayer();
        registerListeners();
        playWhenReady = false;
        // Assigned directly instead of through setPlayerState, so no listener is needed during
        // construction.
        playerState = PLAYBACK_STATE_IDLE;
    }

    /**
     * Accepted only in IDLE; in any other state the call is ignored, so a new source needs reset()
     * first. The field is assigned before the try, so a source that throws is still remembered,
     * while the state stays IDLE.
     */
    @Override
    public synchronized void setDataSource(Uri dataSource) {
        Logger.logDebug(TAG, "setDataSource = " + dataSource);

        if (null == dataSource) {
            Logger.logError(TAG, "setDataSource: dataSourceUri is null. return!");
            return;
        }
        if (null == mediaPlayer) {
            Logger.logError(TAG, "setDataSource: mMediaPlayer is null. return!");
            return;
        }
        if (PLAYBACK_STATE_IDLE != playerState) {
            Logger.logDebug(TAG, "setDataSource player already initialized, mPlayerState = " + playerState);
            return;
        }
        this.dataSource = dataSource;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(this.dataSource.toString());
            setPlayerState(PLAYBACK_STATE_INITIALIZED);

        } catch (IllegalArgumentException | SecurityException
                | IllegalStateException | IOException e) {
            Logger.logErrorWithThrowable(TAG, e);
        }
    }

    @Override
    public void setListener(PlaybackInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSurface(Surface surface) {
        if (null == mediaPlayer) {
            Logger.logError(TAG, "setSurface: mMediaPlayer is null. return!");
            return;
        }
        this.surface = surface;
        mediaPlayer.setSurface(surface);
    }

    /**
     * Drops repeats so the listener hears each transition once; for example play() in STARTED
     * calls start() again but reports nothing.
     */
    private void setPlayerState(int newState) {
        if (playerState == newState) {
            return;
        }
        playerState = newState;
        listener.onPlaybackStateChanged(newState);
    }

    /**
     * The fall-throughs chain recovery steps. Example from ERROR: reset() gives IDLE,
     * setDataSource gives INITIALIZED, prepare() gives PREPARING with playWhenReady set, and
     * onPrepared later calls play() again, which now lands in PREPARED and starts.
     */
    @Override
    public void play() {
        Logger.logDebug(TAG, "play, Current State = " + playerState);
        if (null == mediaPlayer) {
            Logger.logError(TAG, "mMediaPlayer is null. return!");
            return;
        }

        switch (playerState) {
            case PLAYBACK_STATE_ERROR:
                reset();
                // fall through
            case PLAYBACK_STATE_IDLE:
                registerListeners();
                // If loading fails the state stays IDLE, so prepare() below takes its wrong-state
                // branch and only logs.
                setDataSource(dataSource);
                mediaPlayer.setSurface(this.surface);
                // fall through
            case PLAYBACK_STATE_INITIALIZED:
            case PLAYBACK_STATE_STOPPED:
                playWhenReady = true;
                prepare();
                break;
            case PLAYBACK_STATE_PREPARED:
            case PLAYBACK_STATE_STARTED:
            case PLAYBACK_STATE_PAUSED:
                mediaPlayer.start();
                setPlayerState(PLAYBACK_STATE_STARTED);
                break;
            // Preparation is already running; only the intent is recorded so onPrepared starts
            // playback.
            case PLAYBACK_STATE_PREPARING:
                playWhenReady = true;
                break;
            case PLAYBACK_STATE_PLAYBACK_COMPLETED:
                mediaPlayer.start();
                setPlayerState(PLAYBACK_STATE_STARTED);
                break;
        }
    }

    /**
     * Reports the cached flag, not the MediaPlayer volume; duckVolume never changes this flag.
     */
    @Override
    public boolean isMute() {
        if (null == mediaPlayer) {
            Logger.logError(TAG, "isMute: mMediaPlayer is null. return!");
            return false;
        }
        return muted;
    }

    @Override
    public void mute() {
        if (null == mediaPlayer) {
            Logger.logError(TAG, "mute: mMediaPlayer is null. return!");
            return;
        }
        if (PLAYBACK_STATE_ERROR == playerState) {
            //Illegal State, Cant Mute
            return;
        }
        mediaPlayer.setVolume(0.0f, 0.0f);
        muted = true;
    }

    @Override
    public void unMute() {
        if (null == mediaPlayer) {
            Logger.logError(TAG, "unMute: mMediaPlayer is null. return!");
            return;
        }

        if (PLAYBACK_STATE_ERROR == playerState) {
            //Illegal State, Cant UnMute
            return;
        }
        mediaPlayer.setVolume(1.0f, 1.0f);
        muted = false;
    }

    /**
     * Ducking gives 0.2 and un-ducking 1.0, both forced to 0 when muted; the muted flag is
     * untouched, so a later unMute() sets full volume even while ducked.
     */
    @Override
    public void duckVolume(boolean duck) {
        if (null == mediaPlayer) {
            Logger.logError(TAG, "duckVolume: mMediaPlayer is null. return!");
            return;
        }

        if (PLAYBACK_STATE_ERROR == playerState) {
            //Illegal State, Cant update volume
            return;
        }

        float volume;
        // Ducking keeps a muted player silent.
        if (duck) {
            volume = isMute() ? 0.0f : AUDIO_DUCK_FACTOR;
        } else {
            volume = isMute() ? 0.0f : 1.0f;
        }
        mediaPlayer.setVolume(volume, volume);
    }

    /**
     * A pending start counts as playing, so callers see true during PREPARING when playWhenReady
     * is set; ERROR or an IllegalStateException from the MediaPlayer gives false.
     */
    @Override
    public boolean isPlaying() {
        if (null == mediaPlayer) {
            Logger.logError(TAG, "isPlaying: mMediaPlayer is null. return!");
            return false;
        }

        boolean isPlaying = false;
        try {
            if (playerState == PLAYBACK_STATE_ERROR) {
                isPlaying = false; //illegal state
            } else {
                isPlaying = playWhenReady || mediaPlayer.isPlaying();
            }
        } catch (IllegalStateException e) {
            Logger.logDebugWithThrowable(TAG, e);
            isPlaying = false;
        }

        return isPlaying;
    }

    /**
     * playerState is left as it was; later calls that check for a null player return early.
     */
    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    /**
     * In PREPARING only the pending start is cancelled; in PLAYBACK_COMPLETED the MediaPlayer is
     * paused but the state stays, so a later play() still goes through the completed branch.
     */
    @Override
    public void pause() {
        if (null == mediaPlayer) {
            Logger.logWarning(TAG, "pause: mMediaPlayer is null. return!");
            return;
        }
        switch (playerState) {
            case PLAYBACK_STATE_PREPARING:
                playWhenReady = false;
                break;
            case PLAYBACK_STATE_STARTED:
            case PLAYBACK_STATE_PAUSED:
                mediaPlayer.pause();
                setPlayerState(PLAYBACK_STATE_PAUSED);
                break;
            case PLAYBACK_STATE_PLAYBACK_COMPLETED:
                mediaPlayer.pause();
                break;
            default:
                Logger.logError(TAG, "Can't pause due to wrong MediaPlayer state = " + playerState);
        }
    }

    /**
     * PREPARING clears playWhenReady and then continues into the wrong-state log without stopping;
     * IDLE, INITIALIZED and ERROR only log; every other state stops and moves to STOPPED, from
     * which play() prepares again.
     */
    @Override
    public void stop() {
        if (null == mediaPlayer) {
            Logger.logWarning(TAG, "stop: mMediaPlayer is null. return!");
            return;
        }
        switch (playerState) {
            case PLAYBACK_STATE_PREPARING:
                playWhenReady = false;
            case PLAYBACK_STATE_IDLE:
            case PLAYBACK_STATE_INITIALIZED:
            case PLAYBACK_STATE_ERROR:
                //wrong state, return
                Logger.logError(TAG, "Can't stop due to wrong MediaPlayer state = " + playerState);
                break;
            default:
                mediaPlayer.stop();
                setPlayerState(PLAYBACK_STATE_STOPPED);
        }
    }

    @Override
    public void reset() {
        // Cleared before the null check, so a pending start is dropped even when the player is
        // already released.
        playWhenReady = false;
        if (null != mediaPlayer) {
            mediaPlayer.reset();
        } else {
            Logger.logError(TAG, "reset: mMediaPlayer is null. return!");
            return;
        }
        setPlayerState(PLAYBACK_STATE_IDLE);
    }

    /**
     * -1 means unknown: no player, or a state in which no prepared media exists; the int from
     * MediaPlayer widens to long.
     */
    @Override
    public long getDuration() {

        if (null == mediaPlayer) {
            return -1;
        }

        switch (playerState) {
            case PLAYBACK_STATE_IDLE:
            case PLAYBACK_STATE_INITIALIZED:
            case PLAYBACK_STATE_PREPARING:
            case PLAYBACK_STATE_ERROR:
                return -1;
            default:
                return mediaPlayer.getDuration();
        }
    }

    @Override
    public long getCurrentPosition() {

        if (null == mediaPlayer) {
            return -1;
        }

        // Read in every state except ERROR, including IDLE.
        switch (playerState) {
            case PLAYBACK_STATE_ERROR:
                return -1;
            default:
                return mediaPlayer.getCurrentPosition();
        }
    }

    /**
     * Preparation is legal only from INITIALIZED or STOPPED; PREPARING is set after prepareAsync
     * returns, and an IllegalStateException is routed through onError with what 1 and extra 1 so
     * the listener sees ERROR.
     */
    private void prepare() {

        if (null == mediaPlayer) {
            Logger.logDebug(TAG, "Error: Can't Prepare. mediaplayer instance is null!");
            return;
        }

        switch (playerState) {
            case PLAYBACK_STATE_INITIALIZED:
            case PLAYBACK_STATE_STOPPED:
                try {
                    mediaPlayer.prepareAsync();
                    setPlayerState(PLAYBACK_STATE_PREPARING);
                } catch (IllegalStateException e) {
                    Logger.logDebugWithThrowable(TAG, e);
                    onError(mediaPlayer, 1, 1);
                }
                break;
            default:
                Logger.logError(TAG, "Prepare failed due to wrong MediaPlayer state = " + playerState);
        }
    }

    /**
     * Routes all six MediaPlayer callbacks to this object; called from the constructor and again
     * when play() re-initializes from IDLE.
     */
    private void registerListeners() {
        Logger.logDebug(TAG, "registerListeners");
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    /**
     * play() runs while playWhenReady is still true and the state is PREPARED, so it takes the
     * start branch; the flag is cleared only after that.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.logDebug(TAG, "onPrepared");
        setPlayerState(PLAYBACK_STATE_PREPARED);
        if (playWhenReady) {
            play();
            playWhenReady = false;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        listener.onBufferingUpdate(percent);
    }

    /**
     * Ignored in ERROR so a completion reported after a failure does not replace the error state.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.logDebug(TAG, "onCompletion");
        if (playerState == PLAYBACK_STATE_ERROR) {
            Logger.logDebug(TAG, "Ignoring onCompletion callback in ERROR state, return!");
            return;
        }
        setPlayerState(PLAYBACK_STATE_PLAYBACK_COMPLETED);
    }

    /**
     * Returning false tells MediaPlayer the error is unhandled, which makes it call onCompletion
     * as well; the ERROR guard there keeps this state.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.logError(TAG, "onPlayerError, what = " + what + ", extra = " + extra);
        setPlayerState(PLAYBACK_STATE_ERROR);
        listener.onPlayerError(what, extra);
        return false;
    }

    /**
     * Buffering start and end become tracking stop and start; other codes are only logged, and
     * false marks the info as unhandled.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.logDebug(TAG, "onInfo, what = " + what + ", extra = " + extra);
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            listener.onTrackingStopped();
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            listener.onTrackingStarted();
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Logger.logDebug(TAG, "onVideoSizeChanged : " + width + "," + height);
        listener.onVideoSizeChanged(width, height);
    }
}
