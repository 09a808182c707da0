/*
 * Extends the video player view with a preview image that sits over the video and fades in or out
 * as playback states arrive through G. setPlayer attaches a GamePlayer, turns off the controller
 * and passes this view to the player's H. onStateEvent records lifecycle events only while a
 * player is set, and routes ON_START to startPlayer2 and ON_STOP to stopPlayer2. getPlayerInfo
 * gathers the player and lifecycle state for the log lines in those paths.
 */
package com.samsung.android.app.spage.ui.game.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.exoplayer2.j1;
import com.google.android.exoplayer2.r1;
import com.google.android.exoplayer2.ui.PlayerView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PlayerViewEx extends PlayerView implements j1.a, LifecycleObserver {
   private final ImageLoaderView previewImage;
   private Lifecycle.Event lifecycleState;
   private boolean playingWhenPaused;

   public PlayerViewEx(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, null);
   }

   public PlayerViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // Starts at ON_DESTROY, so isResumed stays false until an ON_RESUME event is recorded.
      this.lifecycleState = Lifecycle.Event.ON_DESTROY;
      this.previewImage = new ImageLoaderView(context, null, 2, null);
      // Hidden (8 is GONE) until a preview URL is set or a playback state calls for it. The -1, -1
      // below makes it fill this view's width and height.
      this.previewImage.setVisibility(8);
      this.previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
      this.addView(this.previewImage, -1, -1);
   }

   private final String stateName(int playbackState) {
      String state;
      switch(playbackState) {
      case 1:
         state = "STATE_IDLE";
         break;
      case 2:
         state = "STATE_BUFFERING";
         break;
      case 3:
         state = "STATE_READY";
         break;
      case 4:
         state = "STATE_ENDED";
         break;
      default:
         // Any value outside 1 to 4 is logged as STATE_NONE.
         state = "STATE_NONE";
      }

      return state;
   }

   private final void showPreview() {
      this.fadePreview(0);
   }

   private final void hidePreview() {
      this.fadePreview(8);
   }

   private final boolean isResumed() {
      return this.lifecycleState == Lifecycle.Event.ON_RESUME;
   }

   private final void fadePreview(int visibility) {
      // The image is made visible first so the fade can be seen. Alpha goes to 1 for visibility 0
      // and to 0 otherwise, over one second.
      this.previewImage.setVisibility(0);
      this.previewImage.animate().alpha(visibility == 0 ? 1.0F : 0.0F).setDuration(1000L).withEndAction(new Runnable() {
         @Override
         public final void run() {
            PlayerViewEx.this.setAlpha(1.0F);
            // After a hide the image keeps alpha 0 while it is gone, so the next show fades it up
            // from 0.
            PlayerViewEx.getPreviewImage(PlayerViewEx.this).setVisibility(visibility);
         }
      }).start();
   }

   private final void startPlayer2() {
      if (this.getPlayer() != null) {
         Log.i("PlayerViewEx", "startPlayer() : " + this.getPlayerInfo());
         GamePlayer player = this.getPlayer();
         player.J1(false);
      }
   }

   private final void stopPlayer2() {
      if (this.getPlayer() != null) {
         Log.i("PlayerViewEx", "stopPlayer() : " + this.getPlayerInfo());
         GamePlayer player = this.getPlayer();
         player.I1();
      }
   }

   private final String getPlayerInfo() {
      String info;
      if (this.getPlayer() == null) {
         // Empty when no player is attached.
         info = "";
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append(" pwr:");
         r1 player = this.getPlayer();
         builder.append(player.t());
         builder.append(" state:");
         player = this.getPlayer();
         builder.append(this.stateName(player.a()));
         builder.append(" isResumed:");
         builder.append(this.isResumed());
         builder.append(" isPlayingWhenPause:");
         builder.append(this.playingWhenPaused);
         builder.append('(');
         builder.append(this.hashCode());
         builder.append(")");
         info = builder.toString();
      }

      return info;
   }

   @Override
   public void G(int playbackState) {
      Log.i("PlayerViewEx", "onPlayerStateChanged() : " + this.stateName(playbackState));
      // Worked cases: state 3 with a player whose S() is null hides the preview. State 1 or 2, a
      // non-null S(), or no player at all shows it.
      if (playbackState != 1 && playbackState != 2 && this.getPlayer() != null) {
         r1 player = this.getPlayer();
         if (player.S() == null) {
            this.hidePreview();
            return;
         }
      }

      this.showPreview();
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
   public final void onStateEvent(LifecycleOwner source, Lifecycle.Event event) {
      if (this.getPlayer() != null) {
         Log.d("PlayerViewEx", "lifecycle : " + event.name());
         this.lifecycleState = event;
         switch(event) {
         case ON_START:
            this.startPlayer2();
            break;
         case ON_STOP:
            this.stopPlayer2();
            break;
         default:
            break;
         }
      }

   }

   public final void setPlayer(GamePlayer player) {
      super.setPlayer(player);
      this.setUseController(false);
      // The player must be non-null, since H is called on it directly after the superclass takes
      // it.
      this.setResizeMode(4);
      player.H(this);
   }

   public final void setPreviewImageUrl(String url) {
      this.previewImage.loadImage(url);
      this.showPreview();
   }

   @Override
   public GamePlayer getPlayer() {
      // Returns null when no player is set, and otherwise the player cast to GamePlayer.
      return super.getPlayer() == null ? null : (GamePlayer)super.getPlayer();
   }

   /**
    * Lets the fade's end action reach the preview image.
    */
   public static final ImageLoaderView getPreviewImage(PlayerViewEx view) {
      return view.previewImage;
   }

   // Applies the default arguments selected by the mask bits.
   public PlayerViewEx(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }
}
