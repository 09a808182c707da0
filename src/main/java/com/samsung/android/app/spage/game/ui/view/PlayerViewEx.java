/*
 * Video view that lays an image preview over a VideoPlayer and ties playback to lifecycle events.
 * setPlayer passes this view to the player's C; state changes then arrive in B, which fades the
 * preview in while idle or buffering and out otherwise. onStateEvent pauses on ON_STOP, noting in
 * playWhenResumed whether r() was true, and on ON_START resumes with a flag derived from that
 * note.
 */
package com.samsung.android.app.spage.game.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.exoplayer2.e1;
import com.google.android.exoplayer2.ui.PlayerView;

public class PlayerViewEx extends PlayerView implements e1.a, LifecycleObserver {
    private Lifecycle.Event lifecycleState = Lifecycle.Event.ON_DESTROY;
    private boolean playWhenResumed = false;
    private final ImageLoaderView previewView;

    public PlayerViewEx(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private void hidePreview() {
        animatePreview(8);
    }

    private boolean isResumed() {
        return this.lifecycleState == Lifecycle.Event.ON_RESUME;
    }

    private void pausePlayer2() {
        if (getPlayer() != null) {
            Log.i("PlayerViewEx", "pausePlayer() : " + getPlayerInfo());
            getPlayer().pausePlayback();
        }
    }

    private void resumePlayer2() {
        if (getPlayer() != null) {
            boolean playWhenReady = getPlayer().r();
            int idle = getPlayer().b() == 1 ? 1 : 0;
            Log.i("PlayerViewEx", "resumePlayer() : " + getPlayerInfo());
            // Example: stopped while r() was true, so playWhenResumed is true; if r() is now false
            // or the state is 1 the argument is true, but with r() true and state 3 it is false.
            // Clearing the flag afterwards limits it to one stop-start cycle.
            getPlayer().resumePlayback(this.playWhenResumed && (!playWhenReady || idle != 0));
            this.playWhenResumed = false;
        }
    }

    private void showPreview() {
        animatePreview(0);
    }

    private String getPlayerInfo() {
        if (getPlayer() == null) {
            return "";
        }
        return " pwr:" + getPlayer().r() + " state:" + playerStateName(getPlayer().b()) + " isResumed:" + isResumed() + " isPlayingWhenPause:" + this.playWhenResumed + "(" + hashCode() + ")";
    }

    @Override
    public void B(final int state) {
        Log.i("PlayerViewEx", "onPlayerStateChanged() : " + playerStateName(state));
        // By playerStateName, states 1 and 2 are idle and buffering; ready (3) and ended (4) hide
        // the preview unless M() returns non-null.
        if (state == 1 || state == 2 || getPlayer() == null || getPlayer().M() != null) {
            showPreview();
        } else {
            hidePreview();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    void onStateEvent(LifecycleOwner owner, Lifecycle.Event event) {
        // Events arriving while no player is set are ignored, and lifecycleState is not updated
        // either, so it stays ON_DESTROY until a player exists.
        if (getPlayer() != null) {
            Log.d("PlayerViewEx", "lifecycle : " + event.name());
            this.lifecycleState = event;
            if (event == Lifecycle.Event.ON_START) {
                resumePlayer2();
            } else if (event == Lifecycle.Event.ON_STOP) {
                // Only ever set to true here, so repeated stops keep the flag until the next
                // ON_START clears it.
                if (getPlayer().r()) {
                    this.playWhenResumed = true;
                }
                pausePlayer2();
            }
        }
    }

    public void setPlayer(VideoPlayer player) {
        super.setPlayer(player);
        setUseController(false);
        setResizeMode(4);
        player.C(this);
    }

    public void setPreviewImageUrl(String str) {
        this.previewView.loadImage(str);
        showPreview();
    }

    public PlayerViewEx(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.previewView = new ImageLoaderView(context);
        this.previewView.setVisibility(8);
        this.previewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added last with MATCH_PARENT sizes, so the preview covers the player view; it starts
        // GONE until showPreview.
        addView(this.previewView, -1, -1);
    }

    @Override
    public VideoPlayer getPlayer() {
        if (super.getPlayer() == null) {
            return null;
        }
        return (VideoPlayer) super.getPlayer();
    }

    private String playerStateName(int state) {
        if (state == 1) {
            return "STATE_IDLE";
        }
        if (state == 2) {
            return "STATE_BUFFERING";
        }
        if (state == 3) {
            return "STATE_READY";
        }
        if (state != 4) {
            return "STATE_NONE";
        }
        return "STATE_ENDED";
    }

    private void animatePreview(final int visibility) {
        this.previewView.setVisibility(0);
        // The preview is made visible first so the fade is seen, then alpha runs over 1000 ms to 1
        // for VISIBLE (0) or to 0 otherwise; alpha stays 0 after hiding, so the next show fades
        // from 0 to 1.
        this.previewView.animate().alpha(visibility == 0 ? 1.0f : 0.0f).setDuration(1000).withEndAction(() -> {
            setAlpha(1.0f);
            this.previewView.setVisibility(visibility);
        }).start();
    }
}
