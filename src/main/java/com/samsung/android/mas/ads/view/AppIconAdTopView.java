/*
 * Hosts a RecyclerView showing a native app icon ad's icons, with an ExpandableTouchDelegate
 * shared with the adapter. setAppIconAd rebinds everything: it clears earlier delegate targets,
 * installs a new adapter, replaces the previous item touch listener, and after the next global
 * layout replaces all item decorations with one AppIconAdItemViewDecoration.
 */
package com.samsung.android.mas.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.mas.ads.NativeAppIconAd;
import com.samsung.android.mas.databinding.AppIconAdTopViewBinding;
import com.samsung.android.mas.internal.utils.view.ExpandableTouchDelegate;

import java.util.ArrayList;
import java.util.Arrays;

public class AppIconAdTopView extends FrameLayout {

  private AppIconAdTopViewBinding binding;
  private final ExpandableTouchDelegate touchHelper = new ExpandableTouchDelegate(this);
  private RecyclerView.OnItemTouchListener itemTouchListener;

  public AppIconAdTopView(Context context) {
    this(context, null);
  }

  public AppIconAdTopView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AppIconAdTopView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    binding = AppIconAdTopViewBinding.inflate(LayoutInflater.from(context), this, true);
  }

  private void decorateOnGlobalLayout(RecyclerView recyclerView) {
    // Waits for the next global layout, then removes itself so the decoration is applied once per
    // setAppIconAd call.
    recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        applyItemDecoration(recyclerView);
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    });
  }

  private void applyItemDecoration(RecyclerView recyclerView) {
    // Counts down from the current size while always removing index 0, so every existing
    // decoration is dropped without indexes shifting under the loop.
    for (int i = recyclerView.getItemDecorationCount(); i > 0; i--) {
      recyclerView.removeItemDecorationAt(0);
    }
    recyclerView.addItemDecoration(new AppIconAdItemViewDecoration());
  }

  public void setAppIconAd(NativeAppIconAd ad) {
    RecyclerView recyclerView = binding.recyclerView;
    ArrayList assets = new ArrayList<>(Arrays.asList(ad.getAppIcons()));
    recyclerView.setHasFixedSize(true);
    // Cache size matches the icon count, so off-screen item views can be kept rather than rebound.
    recyclerView.setItemViewCacheSize(assets.size());
    // Clears targets left from an earlier ad, since the same delegate is reused across calls.
    if (touchHelper.getTargetCount() > 0) {
      touchHelper.clearTargets();
    }
    recyclerView.setAdapter(new AppIconAdTopViewAdapter(ad, assets, touchHelper));
    // Removing the old listener first keeps a single item touch listener across repeated calls.
    if (itemTouchListener != null) {
      recyclerView.removeOnItemTouchListener(itemTouchListener);
    }
    itemTouchListener = new RecyclerView.OnItemTouchListener() {
      @Override
      public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning true sends the gesture to onTouchEvent and the touch delegate whenever K1
        // gives no adapter position for the child under the touch.
        return rv.getChildAdapterPosition(rv.findChildViewUnder(e.getX(), e.getY())) < 0;
      }

      @Override
      public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        touchHelper.onTouchEvent(e);
      }

      @Override
      public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // do nothing
      }
    };
    recyclerView.addOnItemTouchListener(itemTouchListener);
    decorateOnGlobalLayout(recyclerView);
  }

  /**
   * Static accessors give outside code the shared delegate and a way to reapply the decoration to
   * a given RecyclerView.
   */
  public static ExpandableTouchDelegate getTouchHelper(AppIconAdTopView topView) {
    return topView.touchHelper;
  }

  public static void applyItemDecorationTo(AppIconAdTopView topView, RecyclerView recyclerView) {
    topView.applyItemDecoration(recyclerView);
  }
}
