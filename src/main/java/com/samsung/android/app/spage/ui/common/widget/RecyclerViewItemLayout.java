/*
 * ConstraintLayout used as a RecyclerView item that can stretch to fill the list's remaining
 * height and shift chosen children as an app bar collapses. The constructor reads three styled
 * attributes: whether to watch the list, an optional spread view id, and a comma-separated list of
 * view names resolved to ids. On attach to a RecyclerView parent it registers scroll and layout
 * listeners that call fitSpreadView. It also looks up an AppBarLayout whose offset changes drive
 * translateViews, and on detach the same listeners are removed. fitSpreadView defers to
 * AttachStateListener when the layout is not yet attached, and both paths size views from
 * computeContentSpan.
 */
package com.samsung.android.app.spage.ui.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupKt;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import com.samsung.android.app.spage.AttrStyleableIds;
import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogFormatter;
import com.samsung.android.app.spage.common.util.ext.ViewExt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;

public final class RecyclerViewItemLayout extends CustomConstraintLayout {
   /**
    * Set on attach from findMatchingView and kept so detach can unregister from the same app bar.
    */
   private AppBarLayout appBarLayout;
   /**
    * Built on first use through LoggerInitializer; Kotlin's default lazy mode synchronizes that
    * first access.
    */
   private final Lazy logger$delegate = LazyKt.lazy(LoggerInitializer.INSTANCE);
   /**
    * Id of the child stretched by fitSpreadView; -1 means the whole layout is stretched instead.
    */
   private int spreadViewId;
   /**
    * Ids resolved from the translate attribute; NONE mode does no locking on first access.
    */
   private final Lazy translateIds$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, TranslateIdsInitializer.INSTANCE);
   /**
    * The three listeners are kept as fields so the exact instances registered on attach can be
    * removed on detach.
    */
   private final RecyclerView.OnScrollListener scrollListener;
   private final View.OnLayoutChangeListener layoutChangeListener;
   private final AppBarLayout.OnOffsetChangedListener offsetChangedListener;
   /**
    * From attribute index 0, default false; gates the scroll and layout listeners and the initial
    * fit.
    */
   private boolean attachListenersEnabled;

   public RecyclerViewItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      // Bit 2 of mask drops attrs to null and bit 4 drops defStyleAttr to 0.
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public RecyclerViewItemLayout(Context context, AttributeSet attrs) {
      // Mask 4 makes defStyleAttr 0.
      this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
   }

   public RecyclerViewItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.spreadViewId = -1;
      this.scrollListener = new RecyclerView.OnScrollListener() {
         @Override
         public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerViewItemLayout.updateFromScroll(RecyclerViewItemLayout.this, recyclerView);
         }
      };
      this.layoutChangeListener = new View.OnLayoutChangeListener() {
         @Override
         public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only RecyclerView sources trigger a refit.
            RecyclerView recyclerView = view instanceof RecyclerView ? (RecyclerView)view : null;
            if (recyclerView != null) {
               RecyclerViewItemLayout.updateFromScroll(RecyclerViewItemLayout.this, recyclerView);
            }

         }
      };
      this.offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
         @Override
         public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            RecyclerViewItemLayout layout = RecyclerViewItemLayout.this;
            RecyclerViewItemLayout.handleAppBarOffset(layout, appBarLayout, offset);
         }
      };
      // Attributes are read by index 0, 1 and 2 of the RecyclerViewItemLayout styleable, with no
      // default style.
      TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, AttrStyleableIds.RecyclerViewItemLayout, 0, 0);
      this.attachListenersEnabled = attributes.getBoolean(0, false);
      // The -1 default leaves the layout in whole-layout stretch mode.
      this.spreadViewId = attributes.getResourceId(1, -1);
      String translateIdNames = attributes.getString(2);
      if (translateIdNames != null) {
         // Reading the list here creates it through TranslateIdsInitializer before parsing appends
         // to it.
         ArrayList<Integer> translateIds = this.getTranslateIds();
         parseTranslateIds(translateIds, translateIdNames);
      }

      // Releases the TypedArray; no attribute may be read from it after this.
      attributes.recycle();
   }

   private final AppLogger getLogger() {
      return (AppLogger)this.logger$delegate.getValue();
   }

   private final ArrayList<Integer> getTranslateIds() {
      return (ArrayList<Integer>)this.translateIds$delegate.getValue();
   }

   /**
    * Static bridge that lets the listener classes reach the private translateViews and
    * fitSpreadView.
    */
   public static final void handleAppBarOffset(RecyclerViewItemLayout $this, AppBarLayout appBarLayout, int offset) {
      $this.translateViews(appBarLayout, offset);
   }

   public static final void updateFromScroll(RecyclerViewItemLayout $this, RecyclerView rv) {
      $this.fitSpreadView(rv);
   }

   // Looks for a matching child, then repeats the search in the parent groups
   private final View findMatchingView(ViewGroup viewGroup, Function1<? super View, Boolean> predicate) {
      // Only direct children are tested at each level, so from the RecyclerView it checks list
      // items, then the list's siblings, then each ancestor's siblings, and returns null once the
      // root has no match.
      View result = null;
      Iterator<View> children = ViewGroupKt.getChildren(viewGroup).iterator();

      Object match;
      while(true) {
         if (children.hasNext()) {
            View child = children.next();
            Boolean matches = predicate.invoke(child);
            if (!matches) {
               continue;
            }

            match = child;
            break;
         }

         match = null;
         break;
      }

      View found = (View)match;
      if (found != null) {
         result = found;
      } else {
         ViewParent parent = viewGroup.getParent();
         ViewGroup parentGroup = parent instanceof ViewGroup ? (ViewGroup)parent : null;
         if (parentGroup != null) {
            result = this.findMatchingView(parentGroup, predicate);
         }
      }

      return result;
   }

   private final int resolveViewId(String name) {
      // Strips leading and trailing whitespace before the lookup
      int end = name.length() - 1;
      int start = 0;
      boolean startFound = false;

      while (start <= end) {
         // Characters at or below space count as blank; the scan moves start forward until a
         // non-blank char, then moves end backward.
         boolean isBlank = name.charAt(!startFound ? start : end) <= ' ';
         if (!startFound) {
            if (!isBlank) {
               startFound = true;
            } else {
               ++start;
            }
         } else {
            if (!isBlank) {
               break;
            }

            --end;
         }
      }

      // end + 1 because the subSequence end is exclusive; an all-blank name leaves start past end
      // and yields an empty string.
      String trimmed = name.subSequence(start, end + 1).toString();
      Context context = this.getContext();
      Resources resources = context.getResources();
      Context packageContext = this.getContext();
      // Looks the trimmed name up as an id in this app's package; getIdentifier returns 0 when no
      // id has that name.
      return resources.getIdentifier(trimmed, "id", packageContext.getPackageName());
   }

   /**
    * Static getter used by AttachStateListener.
    */
   public static final int getSpreadViewId(RecyclerViewItemLayout $this) {
      return $this.spreadViewId;
   }

   private final void fitSpreadView(RecyclerView rv) {
      // Fits right away when attached, otherwise as soon as the view gets attached
      if (!ViewCompat.isAttachedToWindow(this)) {
         // Registers a one-shot AttachStateListener that repeats this computation once the layout
         // is attached.
         this.addOnAttachStateChangeListener(new AttachStateListener(this, this, rv));
      } else {
         int height = rv.getHeight();
         int paddingBottom = rv.getPaddingBottom();
         int top = this.getTop();
         int scrollOffset = rv.computeVerticalScrollOffset();
         // Space from this item's top to the list's inner bottom: height 1000, bottom padding 40,
         // top 300 and scroll offset 100 give 1000 - 40 - 400 = 560.
         int available = height - paddingBottom - (top + scrollOffset);
         int spreadId = this.spreadViewId;
         Integer contentSpan;
         if (spreadId != -1) {
            // A missing view or a non-group view both leave contentSpan null, so only an error is
            // logged and no height changes.
            View spreadView = this.findViewById(this.spreadViewId);
            ViewGroup spreadGroup = spreadView instanceof ViewGroup ? (ViewGroup)spreadView : null;
            if (spreadGroup != null) {
               contentSpan = this.computeContentSpan(spreadGroup, (View)null);
            } else {
               contentSpan = null;
            }

            if (contentSpan == null) {
               AppLogger logger = this.getLogger();
               Log.e(logger.getTag(), logger.getPrefix() + LogFormatter.format("fit() spreadView must be ViewGroup", 0));
            } else {
               int span = contentSpan;
               // The spread view takes what the layout's other children leave of available, e.g.
               // 560 - 200 = 360, but never less than its own content span.
               ViewExt.setHeight(spreadView, Math.max(span, available - this.computeContentSpan(this, spreadView)));
            }
         } else {
            // Without a spread view the whole layout grows to available, or keeps its content span
            // if that is larger.
            int span = this.computeContentSpan(this, (View)null);
            ViewExt.setHeight(this, Math.max(span, available));
         }
      }

   }

   /**
    * Bit 1 of mask replaces omittable with null so no child is skipped.
    */
   static int computeContentSpan$default(RecyclerViewItemLayout $this, ViewGroup viewGroup, View omittable, int mask, Object marker) {
      return $this.computeContentSpan(viewGroup, (mask & 1) != 0 ? null : omittable);
   }

   /**
    * Reads the current offset from an AppBarLayout.Behavior only when the app bar sits in a
    * CoordinatorLayout with that behavior; otherwise it returns null and no initial translation
    * happens.
    */
   private final Integer getBehaviorOffset(AppBarLayout appBarLayout) {
      Integer offset = null;
      ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
      CoordinatorLayout.LayoutParams coordinatorParams = params instanceof CoordinatorLayout.LayoutParams ? (CoordinatorLayout.LayoutParams)params : null;
      Object behavior;
      if (coordinatorParams != null) {
         CoordinatorLayout.Behavior coordinatorBehavior = coordinatorParams.getBehavior();
         behavior = coordinatorBehavior;
      } else {
         behavior = null;
      }

      if (!(behavior instanceof AppBarLayout.Behavior)) {
         behavior = null;
      }

      AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior)behavior;
      if (appBarBehavior != null) {
         offset = appBarBehavior.getTopAndBottomOffset();
      }

      return offset;
   }

   private final void parseTranslateIds(ArrayList<Integer> result, String names) {
      // Splits on commas without trimming or dropping empty parts; resolveViewId trims each part,
      // e.g. "title, icon" yields the ids for title and icon.
      Iterator iterator = StringsKt.split((CharSequence)names, new String[]{","}, false, 0).iterator();

      while(iterator.hasNext()) {
         String name = (String)iterator.next();
         // A name with no matching id still adds an entry, the 0 returned by getIdentifier.
         result.add(this.resolveViewId(name));
      }

   }

   // Shifts the views by half of the app bar's remaining scroll range
   private final void translateViews(AppBarLayout appBarLayout, int offset) {
      // Offset is 0 when expanded and negative while collapsing; range 200 and offset -50 give
      // -(200 - 50) / 2 = -75, reaching 0 when fully collapsed. The subtraction and halving happen
      // in int arithmetic before the float conversion.
      float translation = -(appBarLayout.getTotalScrollRange() - Math.abs(offset)) / 2;
      Iterator<Integer> iterator = this.getTranslateIds().iterator();

      while(iterator.hasNext()) {
         int id = ((Number)iterator.next()).intValue();
         // Ids not found in this layout's tree are skipped.
         View view = this.findViewById(id);
         if (view != null) {
            view.setTranslationY(translation);
         }
      }

   }

   // Height covered by the children and their vertical margins, leaving out omittable
   final int computeContentSpan(ViewGroup viewGroup, View omittable) {
      // target tracks the child whose top minus top margin is smallest, and bottomTarget the child
      // whose bottom plus bottom margin is largest; the int extremes make the first counted child
      // win both.
      View target = null;
      View bottomTarget = null;
      int childCount = viewGroup.getChildCount();
      int top = Integer.MAX_VALUE;
      int bottom = Integer.MIN_VALUE;

      for(int index = 0; index < childCount; ++index) {
         View view = viewGroup.getChildAt(index);
         // With a null omittable equals is false for every child, so all children count.
         if (!view.equals(omittable)) {
            int edge = view.getTop();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (!(params instanceof ViewGroup.MarginLayoutParams)) {
               params = null;
            }

            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)params;
            if (top > edge - (margin != null ? margin.topMargin : 0)) {
               edge = view.getTop();
               params = view.getLayoutParams();
               if (!(params instanceof ViewGroup.MarginLayoutParams)) {
                  params = null;
               }

               margin = (ViewGroup.MarginLayoutParams)params;
               top = edge - (margin != null ? margin.topMargin : 0);
               target = view;
            }

            edge = view.getBottom();
            params = view.getLayoutParams();
            if (!(params instanceof ViewGroup.MarginLayoutParams)) {
               params = null;
            }

            margin = (ViewGroup.MarginLayoutParams)params;
            if (bottom < edge + (margin != null ? margin.bottomMargin : 0)) {
               edge = view.getBottom();
               params = view.getLayoutParams();
               if (!(params instanceof ViewGroup.MarginLayoutParams)) {
                  params = null;
               }

               margin = (ViewGroup.MarginLayoutParams)params;
               bottom = edge + (margin != null ? margin.bottomMargin : 0);
               bottomTarget = view;
            }
         }
      }

      int span = 0;
      // Both stay null when no child is counted, leaving span 0.
      if (target != null && bottomTarget != null) {
         int height = bottomTarget.getBottom();
         height = height - target.getTop();
         ViewGroup.LayoutParams params = bottomTarget.getLayoutParams();
         if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            params = null;
         }

         ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)params;
         height += margin != null ? margin.bottomMargin : 0;
         ViewGroup.LayoutParams targetParams = target.getLayoutParams();
         ViewGroup.MarginLayoutParams targetMargin = (ViewGroup.MarginLayoutParams)(targetParams instanceof ViewGroup.MarginLayoutParams ? targetParams : null);
         // E.g. target top 10 with top margin 4 and bottomTarget bottom 100 with bottom margin 8
         // give 100 - 10 + 8 + 4 = 102.
         span = height + (targetMargin != null ? targetMargin.topMargin : 0);
      }

      return span;
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      ViewParent parent = this.getParent();
      // Only a direct RecyclerView parent enables either feature; any other parent adds nothing.
      RecyclerView recyclerView = parent instanceof RecyclerView ? (RecyclerView)parent : null;
      if (recyclerView != null) {
         if (this.attachListenersEnabled) {
            recyclerView.addOnScrollListener(this.scrollListener);
            recyclerView.addOnLayoutChangeListener(this.layoutChangeListener);
            // Initial fit so the height is set before any scroll or layout event arrives.
            this.fitSpreadView(recyclerView);
         }

         // The app bar is looked up only when there are views to translate.
         if (!this.getTranslateIds().isEmpty()) {
            View found = this.findMatchingView(recyclerView, AppBarPredicate.INSTANCE);
            if (!(found instanceof AppBarLayout)) {
               found = null;
            }

            this.appBarLayout = (AppBarLayout)found;
            AppBarLayout appBar = this.appBarLayout;
            if (appBar != null) {
               appBar.addOnOffsetChangedListener(this.offsetChangedListener);
               Integer offset = this.getBehaviorOffset(appBar);
               if (offset != null) {
                  // Applies the current collapse state at once instead of waiting for the next
                  // offset change.
                  this.translateViews(appBar, offset);
               }
            }
         }
      }

   }

   @Override
   protected void onDetachedFromWindow() {
      // Mirrors onAttachedToWindow, removing the same listener instances from the list and from
      // the saved app bar.
      ViewParent parent = this.getParent();
      RecyclerView recyclerView = parent instanceof RecyclerView ? (RecyclerView)parent : null;
      if (recyclerView != null) {
         if (this.attachListenersEnabled) {
            recyclerView.removeOnScrollListener(this.scrollListener);
            recyclerView.removeOnLayoutChangeListener(this.layoutChangeListener);
         }

         AppBarLayout appBar = this.appBarLayout;
         if (appBar != null) {
            appBar.removeOnOffsetChangedListener(this.offsetChangedListener);
         }
      }

      super.onDetachedFromWindow();
   }

   /**
    * Static bridges used by AttachStateListener to log and to measure the layout without its
    * spread view.
    */
   public static final AppLogger access$getLogger(RecyclerViewItemLayout $this) {
      return $this.getLogger();
   }

   public static final int access$computeSpanOf(RecyclerViewItemLayout $this, ViewGroup viewGroup, View omittable) {
      return $this.computeContentSpan(viewGroup, omittable);
   }
}
