/*
 * Shows a list of AppIcon ads in a RecyclerView and picks the item style from the item count:
 * narrow cells for more than two icons, two half-width wide cells for exactly two, and a one-item
 * cell otherwise. Binding fills the title and image and sizes every part by scaling base
 * dimensions to the device's smallest screen width. It also hides the item and registers a
 * one-time layout callback. That callback widens the item's touch area through the shared
 * ExpandableTouchDelegate and installs the delegate on the parent. Each holder also registers
 * one-shot pre-draw listeners that set rounded backgrounds and the title line limit from measured
 * sizes.
 */
package com.samsung.android.mas.ads.view;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.OneShotPreDrawListener;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.AppIcon;
import com.samsung.android.mas.ads.NativeAppIconAd;
import com.samsung.android.mas.databinding.AppIconAdNarrowHolderBinding;
import com.samsung.android.mas.databinding.AppIconAdOneItemHolderBinding;
import com.samsung.android.mas.databinding.AppIconAdWideHolderBinding;
import com.samsung.android.mas.internal.utils.view.ExpandableTouchDelegate;

import java.util.ArrayList;

/**
 * The {@link AppIconAdTopViewAdapter} binds and displays the {@link AppIcon} items
 * in narrow, wide or single item layouts.
 */
public class AppIconAdTopViewAdapter extends RecyclerView.Adapter<AppIconAdTopViewAdapter.AppIconTopAdItemViewHolder> {

    /**
     * Passed to every bound AppIconAdView, which uses it to report impressions for its icon.
     */
    private NativeAppIconAd ad;
    /**
     * Its size is read again at each step (create, bind, pre-draw, hit area), so all of them pick
     * the same layout category only while the list size stays the same.
     */
    private ArrayList<AppIcon> icons;
    /**
     * One delegate shared by all items: each item adds its widened rectangle to it, and it is then
     * set on the parent.
     */
    private final ExpandableTouchDelegate touchDelegate;

    public AppIconAdTopViewAdapter(NativeAppIconAd ad,
                                   ArrayList<AppIcon> icons,
                                   ExpandableTouchDelegate touchDelegate) {
        this.ad = ad;
        this.icons = icons;
        this.touchDelegate = touchDelegate;
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list; this count is also what chooses narrow, wide or one-item
        // handling everywhere else in the adapter.
        return icons.size();
    }

    @NonNull
    @Override
    public AppIconTopAdItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        AppIconTopAdItemViewHolder holder;

        // viewType is ignored, so every holder created while the count stays the same uses the
        // same layout.
        if (getItemCount() > 2) { // setup Narrow layout
            AppIconAdNarrowHolderBinding holderBinding =
                AppIconAdNarrowHolderBinding.inflate(inflater, parent, false);
            holder = new AppIconTopAdItemViewHolder(holderBinding);
        } else if (getItemCount() == 2) { // setup Wide layout for 2 items
            AppIconAdWideHolderBinding holderBinding =
                AppIconAdWideHolderBinding.inflate(inflater, parent, false);
            // Two items share the parent's measured width minus the gap and padding, e.g. parent
            // 1000, gap 40, padding 20 gives (1000 - 40) / 2 - 20 = 460.
            setItemWidth(holderBinding.getRootLayout(), parent.getMeasuredWidth());
            holder = new AppIconTopAdItemViewHolder(holderBinding);
        } else { // setup Wide layout for 1 item
            AppIconAdOneItemHolderBinding holderBinding =
                AppIconAdOneItemHolderBinding.inflate(inflater, parent, false);
            holder = new AppIconTopAdItemViewHolder(holderBinding);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(AppIconTopAdItemViewHolder holder, int position) {
        // The holder is sized in bindIcon before the hit-area pass is queued, so that pass
        // measures the final layout.
        holder.bindIcon(icons.get(position));
        expandHitArea(holder.itemView, position);
        // INVISIBLE rather than GONE keeps the item's space in layout, so it is still measured and
        // its hit rect is still valid for the expansion below.
        holder.itemView.setVisibility(View.INVISIBLE);
    }

    private void setItemWidth(View item, int parentWidth) {
        Resources resources = item.getResources();
        float gap = resources.getDimension(R.dimen.appIconAdTopItem_wide_gap_max);
        float padding = resources.getDimension(R.dimen.appIconAdTop_paddingHorizontal);
        // Float math is truncated to int only when assigned, so a fractional width like 460.6
        // becomes 460.
        float itemWidth = (parentWidth - gap) / 2 - padding;
        item.getLayoutParams().width = (int) itemWidth;
    }

    /**
     * Uses the first child's left decoration width as the spacing between narrow items; returns 0
     * when no layout manager is attached.
     */
    private int getFirstChildOffset(RecyclerView rv) {
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();

        if (layoutManager == null) {
            return 0;
        }

        View child = rv.getChildAt(0);
        return layoutManager.getLeftDecorationWidth(child);
    }

    /**
     * Expands layout {@link View} hit area by adjusting its {@link TouchDelegate}.
     */
    private void expandHitArea(View item, int position) {
        // A new listener is added on every bind; it removes itself on its first callback, so each
        // bind expands the hit area once.
        ViewTreeObserver vto = item.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing first stops later layout passes from adding the same rectangle to the
                // delegate again.
                item.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // run delegate after layout is done
                item.post(() -> expandHitArea(item, position));
            }

            // Builds a rectangle in the parent's coordinates that spans the parent's full height
            // and reaches into half of the gap on each side of the item.
            private void expandHitArea(View itemView, int position) {
                // The parent is treated as the RecyclerView (see the cast for narrow items). The
                // posted work does nothing if the item is no longer attached when it runs.
                ViewGroup parent = (ViewGroup) itemView.getParent();
                if (parent == null) {
                    return;
                }
                Rect bounds = new Rect();
                parent.getHitRect(bounds);

                int missingGap = 0;
                Rect item = new Rect();
                itemView.getHitRect(item);

                // Vertically the touch area always covers the whole parent, whatever the item's
                // own height.
                item.top = 0;
                item.bottom = parent.getHeight();

                if (getItemCount() == 1) { // setup Rect for one item
                    // A single item takes the entire parent width.
                    item.left = 0;
                    item.right = parent.getWidth();
                } else if (getItemCount() == 2) { // setup Rect for 2 items
                    // Half the maximum wide gap goes to each neighbour, e.g. a 40 gap gives 20
                    // extra on the inner side of each item.
                    missingGap = (int) itemView.getContext().getResources()
                        .getDimension(R.dimen.appIconAdTopItem_wide_gap_max) / 2;

                    if (position == 0) { // setup Rect for left item
                        item.left = 0;
                        item.right = item.right + missingGap;
                    } else { // setup Rect for right item
                        // The right item's outer edge is taken from the parent's hit rect, and its
                        // inner edge is pushed left by the half gap.
                        item.right = bounds.right;
                        item.left = item.left - missingGap;
                    }
                } else { // setup Rect for any narrow items
                    // Narrow items grow by half the decoration on both sides, e.g. a decoration of
                    // 16 adds 8 left and 8 right, so neighbours meet without overlap.
                    missingGap = getFirstChildOffset((RecyclerView) itemView.getParent()) / 2;
                    item.right = item.right + missingGap;
                    item.left = item.left - missingGap;
                }
                // The rectangle is added before the delegate is set, so the parent routes touches
                // with the new area included.
                touchDelegate.addDelegate(item, itemView);
                parent.setTouchDelegate(touchDelegate);
            }
        });
    }

    /**
     * The {@link AppIconTopAdItemViewHolder} class represents an {@link AppIcon} information.
     * Holds the icon view and its title.
     */
    public class AppIconTopAdItemViewHolder extends RecyclerView.ViewHolder {
        private AppIconAdView adView;
        private TextView titleView;

        /**
         * The three constructors differ only in the binding type; each layout exposes an adView
         * and a textView, so the rest of the holder works the same for all of them.
         */
        private AppIconTopAdItemViewHolder(AppIconAdNarrowHolderBinding holderBinding) {
            super(holderBinding.getRootLayout());
            this.adView = holderBinding.adView;
            this.titleView = holderBinding.textView;
            bindActions();
        }

        private AppIconTopAdItemViewHolder(AppIconAdOneItemHolderBinding holderBinding) {
            super(holderBinding.getRootLayout());
            this.adView = holderBinding.adView;
            this.titleView = holderBinding.textView;
            bindActions();
        }

        private AppIconTopAdItemViewHolder(AppIconAdWideHolderBinding holderBinding) {
            super(holderBinding.getRootLayout());
            this.adView = holderBinding.adView;
            this.titleView = holderBinding.textView;
            bindActions();
        }

        /**
         * Registered at holder creation, so each listener runs once per holder before its first
         * draw, when real sizes are known, and not again on rebinding.
         */
        private void bindActions() {
            OneShotPreDrawListener.add(adView, this::setupAdViewBackground);
            OneShotPreDrawListener.add(titleView, this::setTitleMaxLines);
            OneShotPreDrawListener.add(itemView, this::setupItemBackground);
        }

        private void bindIcon(AppIcon icon) {
            titleView.setText(icon.getTitle());
            adView.getImageView().setImageBitmap(icon.getImage());
            // Hands the ad and icon to the view, which records them and starts the icon's OM
            // session.
            adView.setAppIconAd(ad, icon);
            itemView.setOnClickListener(v -> onItemClick(icon, v));

            // The long-click listener is cleared in the other branch because holders are reused;
            // otherwise an icon that hides ad info could keep a previous icon's menu.
            if (!icon.shouldHideAdInfo()) {
                itemView.setOnLongClickListener(v -> onItemLongClick(icon, v));
            } else {
                itemView.setOnLongClickListener(null);
            }

            // The image must be sized first: both padding methods read the adView's width and
            // height to size the item.
            setImageSize();

            if (getItemCount() > 2) { // setup Narrow layout
                // Text is sized before padding because setupNarrowPadding reads the title's height
                // and top margin.
                setupNarrowText();
                setupNarrowPadding();
            } else {
                setupWideText();
                setupWidePadding();
            }
        }

        private void onItemClick(AppIcon icon, View v) {
            // A click only flags the icon's click event; the view argument is not used.
            icon.setClickEvent(true);
        }

        private boolean onItemLongClick(AppIcon icon, View v) {
            createMenu(icon, v).show();
            // Returning true consumes the long press, so no click follows the menu.
            return true;
        }

        private PopupMenu createMenu(AppIcon icon, View parentView) {
            AdInfoPopupMenu menu = new AdInfoPopupMenu();
            return menu.createPopupMenu(itemView.getContext(), icon, parentView);
        }

        /**
         * Sets the narrow size and top margin of the title view.
         */
        private void setupNarrowText() {
            Resources resources = titleView.getResources();
            float baseWidth = resources.getDimension(R.dimen.appIconAdTopItem_narrow_text_max_width);
            float baseHeight = resources.getDimension(
                R.dimen.appIconAdTopItem_narrow_text_base_height);
            // Width scales with the screen but never exceeds its base value, while height and top
            // margin scale freely.
            float textWidth = Math.min(scaleToScreen(baseWidth), baseWidth);
            float textHeight = scaleToScreen(baseHeight);

            ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
            params.width = (int) textWidth;
            params.height = (int) textHeight;
            params.topMargin = (int) scaleToScreen(resources.getDimension(
                R.dimen.appIconAdTopItem_narrow_text_base_marginTop));
            titleView.setLayoutParams(params);
        }

        /**
         * Returns baseDimen * smallestScreenWidthDp / base screen width, e.g. 100 with base 360 on
         * a 411dp-wide screen gives 100 / 360 * 411 ≈ 114.2.
         */
        private float scaleToScreen(float baseDimen) {
            Resources resources = itemView.getResources();
            float baseWidth = resources.getInteger(R.integer.appIconAdTop_base_screenWidthDp);
            float ratio = baseDimen / baseWidth;

            return ratio * resources.getConfiguration().smallestScreenWidthDp;
        }

        private void setupWideText() {
            float baseHeight = titleView.getResources().getDimension(
                R.dimen.appIconAdTopItem_wide_text_max_height);
            // Height is capped at the base value so titles do not grow on larger screens.
            float textViewHeight = Math.min(scaleToScreen(baseHeight), baseHeight);

            ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
            params.height = (int) textViewHeight;
            // The start margin scales without a cap.
            params.setMarginStart((int) scaleToScreen(titleView.getResources().getDimension(
                R.dimen.appIconAdTopItem_wide_text_base_marginStart)));
            titleView.setLayoutParams(params);
        }

        /**
         * Sets a narrow padding for the item view and sizes it around the icon and title.
         */
        private void setupNarrowPadding() {
            float basePadding = itemView.getResources().getDimension(
                R.dimen.appIconAdTopItem_narrow_base_padding);
            int padding = (int) scaleToScreen(basePadding);
            itemView.setPaddingRelative(padding, padding, padding, padding);

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // The item wraps the icon plus padding on both sides, e.g. icon 100 and padding 8
            // gives 116.
            layoutParams.width = adView.getLayoutParams().width + padding * 2;
            // Height stacks icon, title top margin, title height and both paddings, e.g. 100 + 6 +
            // 40 + 16 = 162.
            layoutParams.height = adView.getLayoutParams().height +
                    ((ViewGroup.MarginLayoutParams) titleView.getLayoutParams()).topMargin +
                    titleView.getLayoutParams().height + padding * 2;
            itemView.setLayoutParams(layoutParams);
        }

        private void setupWidePadding() {
            float basePadding = itemView.getResources().getDimension(
                R.dimen.appIconAdTopItem_wide_base_padding);
            int padding = (int) scaleToScreen(basePadding);
            itemView.setPaddingRelative(padding, padding, padding, padding);

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Only height is set here; the wide width comes from setItemWidth for two items or
            // from the layout for one item.
            layoutParams.height = adView.getLayoutParams().height + padding * 2;
            itemView.setLayoutParams(layoutParams);
        }

        private void setImageSize() {
            float maxWidth = adView.getResources().getDimension(
                R.dimen.appIconAdTopItem_image_max_width);
            float calcSize = Math.min(scaleToScreen(maxWidth), maxWidth);

            ViewGroup.LayoutParams params = adView.getLayoutParams();
            // The icon is square, scaled to the screen and never larger than its maximum width.
            params.width = params.height = (int) calcSize;
            adView.setLayoutParams(params);
        }

        /**
         * Runs before the first draw, when the title's measured height is known.
         */
        private void setTitleMaxLines() {
            int maxLines;

            if (getItemCount() > 2) {
                // Lines that fit are height / line height in integer division, e.g. 100 / 40 = 2,
                // and this is then limited by the configured maximum.
                maxLines = Math.min(
                    titleView.getResources().getInteger(R.integer.appIconAdTopItem_narrow_text_maxLines),
                    titleView.getHeight() / titleView.getLineHeight());
            } else if (getItemCount() == 2) {
                maxLines = Math.min(
                    titleView.getResources().getInteger(R.integer.appIconAdTopItem_wide_text_maxLines),
                    titleView.getHeight() / titleView.getLineHeight());
            } else {
                // A single item always gets one line.
                maxLines = 1;
            }

            titleView.setMaxLines(maxLines);
        }

        private void setupAdViewBackground() {
            float viewWidth = adView.getResources().getDimension(
                R.dimen.appIconAdTopItem_image_max_width);
            float maxRadius = adView.getResources().getDimension(
                R.dimen.appIconAdTopItem_adView_radius_max);
            // The radius scales with the measured width relative to the maximum image width, e.g.
            // width 80, base 100, max radius 20 gives 16; a wider view stays at 20.
            float adViewRadius = Math.min(adView.getWidth() / viewWidth * maxRadius, maxRadius);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(adViewRadius);

            adView.setBackground(drawable);
            // Clipping to the outline makes the rounded background also round the icon drawn
            // inside.
            adView.setClipToOutline(true);
        }

        private void setupItemBackground() {
            float viewWidth;
            // The base width matches the layout category, so the radius ratio compares the item
            // with the base width of its own style.
            if (getItemCount() > 2) {
                viewWidth = itemView.getResources().getDimension(
                    R.dimen.appIconAdTopItem_narrow_base_width);
            } else if (getItemCount() == 2) {
                viewWidth = itemView.getResources().getDimension(
                    R.dimen.appIconAdTopItem_wide_base_width);
            } else {
                viewWidth = itemView.getResources().getDimension(
                    R.dimen.appIconAdTopItem_one_base_width);
            }

            float maxRadius = itemView.getResources().getDimension(
                R.dimen.appIconAdTopItem_radius_max);
            // Same scaling as the icon: width / base width * max radius, capped at max radius.
            float itemViewRadius = Math.min(itemView.getWidth() / viewWidth * maxRadius, maxRadius);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(itemView.getContext().getResources().getColor(
                R.color.appIconAdTopItem_bg_color));
            drawable.setCornerRadius(itemViewRadius);

            itemView.setBackground(drawable);
            itemView.setClipToOutline(true);
        }

    }
}
