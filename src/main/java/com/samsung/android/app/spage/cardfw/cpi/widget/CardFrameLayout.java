/*
 * Wraps card content in shared card chrome: each constructor inflates a common card layout and
 * sizes it from styled attributes, and onFinishInflate then adds a title bar with a more icon
 * unless the title is hidden. The background type string is the shared state: "white" selects the
 * white-background title color and icon tints, and any other value selects the normal ones. Action
 * icons and the refresh view are inflated from ViewStubs on first request and cached in fields,
 * and updateBgType retints only the ones already created. Title methods return early when the
 * title is hidden, because titleView and moreIcon are then never assigned.
 */
package com.samsung.android.app.spage.cardfw.cpi.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.app.spage.AppResources;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.cpi.context.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.graphics.DrawableUtils;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.service.OverlayService;

import java.util.Locale;

public class CardFrameLayout extends FrameLayout {
    /**
     * Read once, when the class is loaded. When it is 1, applyIconTint also reapplies the
     * button-shape background on each action icon it tints.
     */
    private static final boolean showButtonBackground =
            Settings.System.getInt(AppContextProvider.getContentResolver(), "show_button_background", 0) == 1;
    /**
     * Only the exact value "white" changes colors. It defaults to "none" when the attribute is
     * missing, but updateBgType stores whatever it is given.
     */
    private String bgType;
    /**
     * Read from attribute index 5. When true, no title bar is inflated, so titleView and moreIcon
     * stay null.
     */
    private boolean titleHidden;
    private LayoutInflater inflater;
    private View commonLayout;
    TextView titleView;
    /**
     * The refresh view, icon and progress bar are assigned together in getRefreshView and stay
     * null until then, so updateTint checks each one for null.
     */
    private ShowButtonShapeWrapperFrameLayout refreshView;
    private ImageView refreshIcon;
    private ProgressBar refreshProgress;
    /**
     * These icons stay null until their getter inflates the matching stub. After that the cached
     * instance is reused.
     */
    private ShowButtonShapeWrapperImageView quickConnectView;
    private ShowButtonShapeWrapperImageView shareView;
    private ShowButtonShapeWrapperImageView smartView;
    private ShowButtonShapeWrapperImageView customConnectivityView;
    private ShowButtonShapeWrapperImageView lockView;
    private ShowButtonShapeWrapperImageView moreIcon;

    public CardFrameLayout(Context context) {
        super(context);
        initialize(null, 0);
    }

    public CardFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs, 0);
    }

    public CardFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs, defStyle);
    }

    /**
     * Runs from every constructor, before any XML children are added. As a result, the common
     * layout is the first child, and the title bar added in onFinishInflate comes after the XML
     * children in FrameLayout drawing order.
     */
    private void initialize(AttributeSet attrs, int defStyle) {
        Context context = getContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Load attributes
        final TypedArray a =
                context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.CardFrameLayout, defStyle, 0);

        String bgType = a.getString(0);
        this.bgType = bgType == null ? "none" : bgType;
        AppLog2.debug("CardFrameLayout", "initialize", this.bgType);

        String commonLayoutHeight = a.getString(1);
        String commonLayoutMinHeight = a.getString(2);

        titleHidden = a.getBoolean(5, false);

        // Inflated without attaching, so the height overrides can be applied before addView.
        View commonView = inflater.inflate(R.layout.card_layout, this, false);
        commonLayout = commonView.findViewById(R.id.card_common_layout);
        // Any non-empty height string becomes a fixed dimension through parseHeight: "hidden"
        // gives the hidden height and any other text gives the default height.
        if (!TextUtils.isEmpty(commonLayoutHeight)) {
            commonLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parseHeight(commonLayoutHeight)));
        }
        if (!TextUtils.isEmpty(commonLayoutMinHeight)) {
            commonLayout.setMinimumHeight(parseHeight(commonLayoutMinHeight));
        }
        addView(commonView);

        // Recycled only after every attribute has been read, because the TypedArray must not be
        // used afterwards.
        a.recycle();
    }

    /**
     * Uses the same mapping as parseHeight, so a null ratio throws.
     */
    public void setMinimumHeight(String ratio) {
        commonLayout.setMinimumHeight(parseHeight(ratio));
    }

    /**
     * Replaces the layout params outright, so any gravity or margins from the previous params are
     * lost.
     */
    public void setHeight(String ratio) {
        commonLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parseHeight(ratio)));
    }

    /**
     * The height is in pixels, or a LayoutParams constant such as WRAP_CONTENT.
     */
    public void setHeight(int height) {
        commonLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Does nothing at all when the title is hidden, so bgType keeps its initial value in that
     * case. Otherwise it stores the type and recolors the title, more icon, refresh view and four
     * action icons; the lock view is not included. moreIcon and titleView are used without null
     * checks, so onFinishInflate must have run first.
     */
    public void updateBgType(String bgType) {
        AppLog2.debug("CardFrameLayout", "updateBgType", titleHidden);
        if (!titleHidden) {
            this.bgType = bgType;
            if ("white".equals(this.bgType)) {
                moreIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.more_icon_white_bg, null)));
                titleView.setTextColor(getResources().getColor(R.color.card_title_font_color_white_bg, null));
            } else {
                moreIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.more_icon_normal, null)));
                titleView.setTextColor(getResources().getColor(R.color.card_title_font_color, null));
            }
            moreIcon.setBgType(this.bgType);
            moreIcon.applyBackground();
            updateTint();
            applyIconTint(shareView);
            applyIconTint(quickConnectView);
            applyIconTint(smartView);
            applyIconTint(customConnectivityView);
        }
    }

    /**
     * Replaces only the top padding; start, end and bottom padding are kept.
     */
    public void updateTitlePadding() {
        View view = findViewById(R.id.title_layout);
        final int paddingTop = getResources().getDimensionPixelSize(R.dimen.card_title_padding_top);
        view.setPaddingRelative(view.getPaddingStart(), paddingTop, view.getPaddingEnd(), view.getPaddingBottom());
    }

    /**
     * The string is compared, not parsed. Exactly "hidden" maps to the hidden-layout height, and
     * anything else, such as "0.5", maps to the default height.
     */
    private int parseHeight(String ratio) {
        return getResources().getDimensionPixelSize(ratio.equals("hidden") ? R.dimen.card_common_hidden_layout_height : R.dimen.card_common_height_default);
    }

    public View getMoreMenuAnchor() {
        return this;
    }

    /**
     * When the view is hosted in an OverlayService context, it returns that service's overlay
     * window token instead of the default token.
     */
    @Override
    public IBinder getApplicationWindowToken() {
        Context context = getContext();
        return context instanceof OverlayService ?
                ((OverlayService) context).getOverlayServiceImpl().getWindowToken() :
                super.getApplicationWindowToken();
    }

    /**
     * Inflating with attachToRoot true returns this layout itself. That means the findViewById
     * calls below search the whole card, not only the title.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!titleHidden) {
            View incCardTitle = inflater.inflate(R.layout.inc_card_title, this, true);
            moreIcon = (ShowButtonShapeWrapperImageView) incCardTitle.findViewById(R.id.more_icon);
            moreIcon.setBgType(bgType);
            titleView = (TextView) incCardTitle.findViewById(R.id.app_name);
            moreIcon.semSetHoverPopupType(1);

            // check white colors
            if ("white".equals(bgType)) {
                moreIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.more_icon_white_bg, null)));
                titleView.setTextColor(getResources().getColor(R.color.card_title_font_color_white_bg, null));
            }
        }
    }

    public void setCardTitle(String title) {
        if (!titleHidden) {
            titleView.setText(title);
        }
    }

    public void setCardTitle(int titleRes) {
        if (!titleHidden) {
            titleView.setText(titleRes);
        }
    }

    public void setCardTitleAllCaps(boolean flag) {
        if (!titleHidden) {
            titleView.setAllCaps(flag);
        }
    }

    /**
     * The format string takes two arguments: the description first, then the guide text.
     */
    public void setTitleDescription(String description) {
        if (!titleHidden) {
            ThreadUtils.runOnUiThread(() -> titleView.setContentDescription(String.format(Locale.getDefault(),
                    getContext().getString(R.string.card_title_description), description,
                    getContext().getString(R.string.card_title_tts_guide_text))));
        }
    }

    /**
     * titleHidden is checked on the calling thread. The resized icon goes on the start side of the
     * title text, using its intrinsic bounds.
     */
    public void setCardIcon(Drawable drawable) {
        if (!titleHidden) {
            ThreadUtils.runInBackground(() -> {
                // scale the icon off the UI thread, then apply it on the UI thread
                Drawable icon = DrawableUtils.resize(getResources(), drawable,
                        getResources().getDimensionPixelSize(R.dimen.card_title_app_icon_size));
                ThreadUtils.runOnUiThread(() ->
                        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null));
            });
        }
    }

    public void setTitleColor(int resId) {
        if (!titleHidden) {
            titleView.setTextColor(getResources().getColor(resId, null));
        }
    }

    /**
     * The first call inflates and tints the icon; later calls return the cached one. bgType is
     * reapplied on every call, so the icon follows the latest type.
     */
    public View getShareView() {
        shareView = (ShowButtonShapeWrapperImageView) lazyInflate(shareView, R.id.share_view_stub);
        shareView.setBgType(bgType);
        return shareView;
    }

    public View getQuickConnectView() {
        quickConnectView = (ShowButtonShapeWrapperImageView) lazyInflate(quickConnectView, R.id.quick_connect_view_stub);
        quickConnectView.setBgType(bgType);
        return quickConnectView;
    }

    /**
     * Swaps the title bar for the selection panel and hides its action button. When the title is
     * shown, types 1 and 3 both set the share text and type 2 sets the quick-connect text. Any
     * other type leaves the previous text but still updates the color.
     */
    public void showSelectionPanel(int type) {
        View selectionPanelLayout = findViewById(R.id.selection_panel_layout);
        ViewUtils.setVisibility(selectionPanelLayout, VISIBLE);
        ViewUtils.setVisibility(findViewById(R.id.title_layout), GONE);
        ViewUtils.setVisibility(selectionPanelLayout.findViewById(R.id.selection_action_button), GONE);
        if (!titleHidden) {
            TextView actionDesc = (TextView) selectionPanelLayout.findViewById(R.id.selection_action_desc);
            if (actionDesc != null) {
                switch (type) {
                    case 1:
                        actionDesc.setText(R.string.share_desc);
                        break;
                    case 2:
                        actionDesc.setText(R.string.quick_connect_desc);
                        break;
                    case 3:
                        actionDesc.setText(R.string.share_desc);
                        break;
                }

                actionDesc.setTextColor("white".equals(bgType) ?
                        getResources().getColor(R.color.card_title_font_color_white_bg, null) :
                        getResources().getColor(R.color.card_title_font_color, null));
            }
        }
    }

    /**
     * Reverses only the two visibility swaps; the action button stays hidden.
     */
    public void hideSelectionPanel() {
        ViewUtils.setVisibility(findViewById(R.id.selection_panel_layout), GONE);
        ViewUtils.setVisibility(findViewById(R.id.title_layout), VISIBLE);
    }

    public View getSmartView() {
        smartView = (ShowButtonShapeWrapperImageView) lazyInflate(smartView, R.id.smart_view_view_stub);
        smartView.setBgType(bgType);
        return smartView;
    }

    /**
     * The int is used as one color: ColorStateList.valueOf applies it to every state. Each call
     * adds another pin on top of any earlier ones.
     */
    public View addCornerPin(int colorStateList) {
        View pin = inflater.inflate(R.layout.corner_pin_layout, this, false);
        pin.setBackgroundTintList(ColorStateList.valueOf(colorStateList));
        addView(pin);
        return pin;
    }

    public View getCustomConnectivityView() {
        customConnectivityView = (ShowButtonShapeWrapperImageView) lazyInflate(customConnectivityView, R.id.custom_connectivity_view_stub);
        customConnectivityView.setBgType(bgType);
        return customConnectivityView;
    }

    /**
     * Calls inflateStub directly, so the lock icon gets no tint from applyIconTint and is skipped
     * by updateBgType.
     */
    public View getLockView() {
        lockView = (ShowButtonShapeWrapperImageView) inflateStub(lockView, R.id.lock_view_stub);
        lockView.setBgType(bgType);
        return lockView;
    }

    /**
     * Returns the given view when it is non-null. The caller must store the result back in its own
     * field, because assigning the parameter does not change that field.
     */
    private View lazyInflate(ShowButtonShapeWrapperImageView moreView, int stubId) {
        if (moreView == null) {
            moreView = (ShowButtonShapeWrapperImageView) inflateStub(null, stubId);
            applyIconTint(moreView);
        }
        return moreView;
    }

    /**
     * ViewStub.inflate removes the stub from the hierarchy. It must therefore run only once per
     * stub, which the caller's cached field ensures.
     */
    private View inflateStub(ShowButtonShapeWrapperImageView moreView, int stubId) {
        if (moreView == null) {
            moreView = (ShowButtonShapeWrapperImageView) ((ViewStub) findViewById(stubId)).inflate();
            moreView.semSetHoverPopupType(1);
        }
        return moreView;
    }

    /**
     * Null views are skipped, so updateBgType can pass icons that have not been created yet.
     */
    private void applyIconTint(ShowButtonShapeWrapperImageView moreView) {
        int tint = "white".equals(bgType) ?
                R.color.more_icon_white_bg : R.color.more_icon_normal;
        if (moreView != null) {
            moreView.setImageTintList(ColorStateList.valueOf(getResources().getColor(tint, null)));
            if (showButtonBackground) {
                moreView.setBgType(bgType);
                moreView.applyBackground();
            }
        }
    }

    /**
     * updateTint runs after the icon and progress fields are assigned, so it colors them on
     * creation.
     */
    public FrameLayout getRefreshView() {
        if (refreshView == null) {
            refreshView = (ShowButtonShapeWrapperFrameLayout) ((ViewStub) findViewById(R.id.more_refresh_view_stub)).inflate();
            refreshView.setBgType(bgType);
            refreshIcon = refreshView.findViewById(R.id.more_refresh_icon);
            refreshProgress = refreshView.findViewById(R.id.more_progressbar);

            updateTint();
            refreshIcon.semSetHoverPopupType(1);
        }
        return refreshView;
    }

    /**
     * Shared by getRefreshView and updateBgType. The same color tints both the refresh image and
     * the progress bar's indeterminate drawable.
     */
    private void updateTint() {
        int tint = "white".equals(bgType) ?
                R.color.more_icon_white_bg : R.color.more_icon_normal;
        ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(tint, null));
        if (refreshIcon != null) {
            refreshIcon.setImageTintList(colorStateList);
        }

        if (refreshProgress != null) {
            refreshProgress.setIndeterminateTintList(colorStateList);
        }

        if (refreshView != null) {
            refreshView.setBgType(bgType);
            refreshView.applyBackground();
        }
    }
}
