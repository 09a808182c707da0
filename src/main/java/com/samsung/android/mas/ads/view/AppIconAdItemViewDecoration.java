/*
 * Offsets app icon items in a RecyclerView. Each item is pushed down by a resource bias of the
 * free vertical space; the first item gets the horizontal padding on its left, and every item but
 * the last gets a gap on its right, the last getting the padding. With more than two items the
 * remaining width is split into three gaps around four icons, otherwise a fixed maximum gap is
 * used.
 */
package com.samsung.android.mas.ads.view;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.mas.R;

class AppIconAdItemViewDecoration extends RecyclerView.ItemDecoration {
  @Override
  public void getItemOffsets(Rect outRect, View view,
                             RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);

    int itemCount = state.getItemCount();
    int position = parent.getChildAdapterPosition(view);
    // VERTICAL
    {
      final int containerHeight = parent.getHeight();
      final int itemHeight = view.getLayoutParams().height;

      TypedValue tv = new TypedValue();
      parent.getResources().getValue(
              itemCount > 2 ? R.integer.appIconAdTopItem_narrow_recycler_view_vertical_bias
                      : R.integer.appIconAdTopItem_wide_recycler_view_vertical_bias,
              tv,
              true);
      // For example, a 200 px container, an 80 px item and a 0.5 bias give a top offset of 60.
      float verticalOffset = (containerHeight - itemHeight) * tv.getFloat();
      outRect.top = (int) verticalOffset;
    }
    // HORIZONTAL
    {
      final int containerWidth = parent.getMeasuredWidth();
      final int itemWidth = view.getLayoutParams().width;

      final int _horizontalPadding = (int) parent.getResources().getDimension(R.dimen.appIconAdTop_paddingHorizontal);

      if (position == 0) {
        outRect.left = _horizontalPadding;
      }

      final int itemGap;
      if (itemCount > 2) {
        // For example, width 1000, padding 40 and item width 200 give (1000 - 80 - 800) / 3 = 40.
        itemGap = (containerWidth - (_horizontalPadding * 2) - (itemWidth * 4)) / 3;
      } else {
        itemGap = (int) view.getContext().getResources().getDimension(R.dimen.appIconAdTopItem_wide_gap_max);
      }

      if (position == itemCount - 1) {
        outRect.right = _horizontalPadding;
      } else {
        outRect.right = itemGap;
      }
    }

    view.setVisibility(View.VISIBLE);
  }
}
