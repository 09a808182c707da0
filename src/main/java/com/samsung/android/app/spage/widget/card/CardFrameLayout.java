package com.samsung.android.app.spage.widget.card;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.graphics.spr.SemPathRenderingDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A FrameLayout that provides the common background layers and title for card views.
 *
 * <p>The background is built from up to five layers, drawn from back to front:
 * thumbnail, gradient, overlay gradient, pattern and dim color.
 * <p>Unless the title is disabled, the card title is inflated when inflation finishes.
 * The caller can set it with setCardTitle and setCardIcon.
 */
public class CardFrameLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Slot indices into layers, back to front; updateBackground relies on this order.
     */
    private static final int IDX_THUMBNAIL = 0;
    private static final int IDX_GRADIENT = 1;
    private static final int IDX_OVERLAY = 2;
    private static final int IDX_PATTERN = 3;
    private static final int IDX_TINT = 4;
    private static final int MAX_LAYERS = 5;

    private Drawable[] layers = new Drawable[MAX_LAYERS];
    private OnSettingClickListener listener;
    private RelativeLayout refreshView;
    private ImageView refreshIcon;
    private ProgressBar refreshProgress;
    private ImageView pinIcon;
    private View commonLayout;
    private View contentBg;
    private String bgType;
    private int patternResId;

    private boolean titleDisabled;

    public CardFrameLayout(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public CardFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public CardFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        Context context = getContext();

        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CardFrameLayout, defStyle, 0);

        // The styleable is read by position: 0 type, 1 and 2 height strings, 3 and 4 gradient
        // colors, 5 pattern, 6 pattern tint resource, 7 dim color, 8 title flag.
        String bgTypeString = a.getString(0);
        bgType = (bgTypeString == null) ? "none" : bgTypeString;

        int gradientStartColor = a.getColor(3, 0);
        int gradientEndColor = a.getColor(4, 0);
        patternResId = (int) a.getResourceId(5, 0);
        int patternTintResId = (int) a.getResourceId(6, 0);
        String minLayoutHeight = a.getString(1);

        String layoutHeight = a.getString(2);

        int dimColor = a.getColor(7, 0);

        titleDisabled = a.getBoolean(8, false);

        a.recycle();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching so this view supplies the layout params. It is added only
        // after its background is set.
        View layout = inflater.inflate(R.layout.card_layout, this, false);

        commonLayout = layout.findViewById(R.id.card_common_layout);
        contentBg = layout.findViewById(R.id.card_common_content_bg);
        if (!TextUtils.isEmpty(minLayoutHeight)) {
            commonLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getHeightForSize(minLayoutHeight)));
        }

        if (!TextUtils.isEmpty(layoutHeight)) {
            commonLayout.setMinimumHeight(getHeightForSize(layoutHeight));
        }

        // Only card types other than "white" and "none" get the overlay gradient from the
        // attributes. A missing type counts as "none".
        if (!"white".equals(bgType) && !"none".equals(bgType)) {
            applyOverlayGradient(gradientStartColor, gradientEndColor, false);
        }

        // Update views for pattern
        if (patternResId != 0) {
            // The attribute holds a color resource, resolved here to a color value; 0 means no
            // tint.
            int color = (patternTintResId == 0) ? 0 :
                    getResources().getColor(patternTintResId, null);
            applyPattern(patternResId, color, false);
        }

        if (dimColor != 0) {
            layers[IDX_TINT] = new ColorDrawable(dimColor);
        }

        updateBackground();

        // Added before onFinishInflate adds the title, so the title is drawn above the background
        // layout.
        addView(layout);
    }

    /**
     * return card background type.
     * @return string for card background type.
     */
    public String getBgType() {
        return bgType;
    }

    /**
     * set minimum height according to given string type.
     * @param cardInfoHeight type of height
     */
    public void setMinimumHeight(String cardInfoHeight) {
        commonLayout.setMinimumHeight(getHeightForSize(cardInfoHeight));
    }

    /**
     * Null slots are skipped but the order is kept, so the index constants fix the z-order. For
     * example, a thumbnail plus a pattern gives a two-layer drawable with the pattern on top.
     */
    private void updateBackground() {
        List<Drawable> filteredList = new ArrayList<>();
        for (int i = 0; i < MAX_LAYERS; i++) {
            if (layers[i] != null) {
                filteredList.add(layers[i]);
            }
        }
        // Convert the filtered list back to an array
        Drawable[] layersToDraw = new Drawable[filteredList.size()];
        for (int i = 0; i < layersToDraw.length; i++) {
            layersToDraw[i] = filteredList.get(i);
        }
        LayerDrawable layerDrawable = new LayerDrawable(layersToDraw);
        contentBg.setBackground(layerDrawable);
    }

    /**
     * Builds the same layer stack as the background, but sets it as the foreground of the content
     * view.
     */
    private void updateForeground() {
        List<Drawable> filteredList = new ArrayList<>();
        for (int i = 0; i < MAX_LAYERS; i++) {
            if (layers[i] != null) {
                filteredList.add(layers[i]);
            }
        }
        // Convert the filtered list back to an array
        Drawable[] layersToDraw = new Drawable[filteredList.size()];
        for (int i = 0; i < layersToDraw.length; i++) {
            layersToDraw[i] = filteredList.get(i);
        }
        LayerDrawable layerDrawable = new LayerDrawable(layersToDraw);
        contentBg.setForeground(layerDrawable);
    }

    /**
     * Height of common layout is changeable whenever it is needed.
     * @param layoutHeight type of heights
     */
    public void setHeight(String layoutHeight) {
        commonLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getHeightForSize(layoutHeight)));
    }

    /**
     * Height of common layout is changeable whenever it is needed.
     * @param layoutHeight exact value of layout height
     */
    public void setHeight(int layoutHeight) {
        commonLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight));
    }

    /**
     * Sets the thumbnail image, drawn as the bottom background layer.
     *
     * @param image thumbnail image
     */
    public void setThumbnail(BitmapDrawable image) {
        layers[IDX_THUMBNAIL] = image;
        updateBackground();
    }

    /**
     * Sets the diagonal gradient drawn over the thumbnail.
     *
     * @param colorStart The color of the gradient's starting point.
     * @param colorEnd The color of the gradient's end point.
     */
    public void setGradientColors(int colorStart, int colorEnd) {
        layers[IDX_GRADIENT] = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                new int[]{colorStart, colorEnd});
        updateBackground();
    }

    /**
     * get the resource id that points packaged pattern image.
     *
     * @return pattern id
     */
    public int getPattern() {
        // Returns only the pattern read from the layout attributes. setPattern and
        // setPatternWithTint leave this field unchanged, because applyPattern's parameter shadows
        // it.
        return patternResId;
    }

    /**
     * Sets the repeated pattern image.
     * Pattern is drawn on top of thumbnail and color overlay.
     *
     * @param patternResId pattern image
     */
    public void setPattern(int patternResId) {
        applyPattern(patternResId, 0, true);
    }

    /**
     * Sets the repeated pattern image and pattern tint.
     *
     * @param patternResId To set resource id of pattern image.
     * @param colorId The pattern tint color.
     */
    public void setPatternWithTint(int patternResId, int colorId) {
        applyPattern(patternResId, colorId, true);
    }

    private void applyPattern(int patternResId, int colorId, boolean refresh) {
        if (patternResId != 0) {
            ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {

                @Override
                public Shader resize(int width, int height) {
                    Drawable drawable = CardFrameLayout.this.getResources()
                            .getDrawable(patternResId, null);
                    // The pattern fades in along the diagonal: this gradient runs from fully
                    // transparent at the top-left corner to opaque white at the bottom-right.
                    // MULTIPLY multiplies the alphas, so at the midpoint of a 200x100 card
                    // (100,50) the pattern shows at about half its alpha.
                    Shader linearGradientShader =
                            new LinearGradient(0, 0, width, height,
                                    0, 0xFFFFFFFF,
                                    Shader.TileMode.CLAMP);
                    Shader patternShader;
                    // Path-rendered drawables supply their own bitmap; other resources are decoded
                    // from the raw resource instead.
                    if (drawable instanceof SemPathRenderingDrawable) {
                        SemPathRenderingDrawable bitmapDrawable = (SemPathRenderingDrawable) drawable;
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        patternShader = (bitmap == null) ? null : new
                                BitmapShader(bitmap,
                                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeResource(
                                CardFrameLayout.this.getResources(), patternResId);
                        if (bitmap == null && drawable != null) {
                            bitmap = drawableToBitmap(drawable);
                        }
                        patternShader = (bitmap == null) ? null : new
                                BitmapShader(bitmap,
                                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    }
                    return new ComposeShader(linearGradientShader, patternShader,
                            PorterDuff.Mode.MULTIPLY);
                }
            };
            ShapeDrawable sd = new ShapeDrawable(new RectShape());
            sd.setShaderFactory(sf);
            layers[IDX_PATTERN] = sd;
        }
        // colorId is a color value handed to setTint, not a resource id. With a pattern id of 0,
        // it tints the pattern layer left by an earlier call.
        if (colorId != 0 && layers[IDX_PATTERN] != null) {
            layers[IDX_PATTERN].setTint(colorId);
        }

        // Resource id 0 hides an existing pattern with alpha 0 instead of removing it, so the
        // layer keeps its slot in the stack.
        if (patternResId != 0) {
            layers[IDX_PATTERN].setAlpha(255);
        } else if (layers[IDX_PATTERN] != null) {
            layers[IDX_PATTERN].setAlpha(0);
        }
        // Passed false during construction, where the background is built once after all layers
        // are set.
        if (refresh) {
            updateBackground();
        }
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private void applyOverlayGradient(int gradientStartColor, int gradientEndColor, boolean refresh) {
        layers[IDX_OVERLAY] = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                new int[]{gradientStartColor, gradientEndColor});
        if (refresh) {
            updateBackground();
        }
    }

    /**
     * Sets the overlay gradient color on thumbnail and pattern.
     * <p>
     * Overlay gradient is located between thumbnail and pattern images.
     * </p>
     *
     * @param gradientStartColor The color of the gradient's starting point.
     * @param gradientEndColor The color of the gradient's end point.
     */
    public void setOverlayGradient(int gradientStartColor, int gradientEndColor) {
        applyOverlayGradient(gradientStartColor, gradientEndColor, true);
    }

    /**
     * Sets the card background type and updates the title and icon tints.
     * Ignored when the title is disabled.
     *
     * @param bgType Background type
     */
    public void setBgType(String bgType) {
        if (!titleDisabled) {
            this.bgType = bgType;
            if ("white".equals(this.bgType)) {
                ((ImageView) findViewById(R.id.more_icon))
                        .setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.more_icon_white_bg, null)));
                ((TextView) findViewById(R.id.app_name))
                        .setTextColor(getResources().getColor(R.color.card_title_font_color_white_bg, null));
            } else {
                ((ImageView) findViewById(R.id.more_icon))
                        .setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.more_icon_normal, null)));
                ((TextView) findViewById(R.id.app_name))
                        .setTextColor(getResources().getColor(R.color.card_title_font_color, null));
            }
            updatePinIconTint();
            updateRefreshTint();
        }
    }

    /**
     * Clear all card background layers.
     * This operation also update background immediately.
     */
    public void clearLayers() {
        for (int i = 0; i < MAX_LAYERS; i++) {
            layers[i] = null;
        }
        updateBackground();
    }

    /**
     * Reset all layers and foreground.
     */
    public void resetLayers() {
        for (int i = 0; i < MAX_LAYERS; i++) {
            layers[i] = null;
        }
        // Both get an empty LayerDrawable, not null.
        updateBackground();
        updateForeground();
    }

    /**
     * Unknown strings fall back to the default height. Java throws NullPointerException when
     * switching on a null string, so callers must not pass null.
     */
    private int getHeightForSize(String cardInfoHeight) {
        int minHeight = 0;

        switch (cardInfoHeight) {
            case "default":
            default:
                minHeight = getResources().getDimensionPixelSize(R.dimen.card_common_height_default);
                break;
            case "minimum":
                minHeight = getResources().getDimensionPixelSize(R.dimen.card_common_height_minimum);
                break;
            case "hidden":
                minHeight = getResources().getDimensionPixelSize(R.dimen.card_common_hidden_layout_height_full);
                break;
            case "hidden_white":
                minHeight = getResources().getDimensionPixelSize(R.dimen.card_common_hidden_layout_height);
                break;
            case "large":
                minHeight = getResources().getDimensionPixelSize(R.dimen.card_common_height_large);
                break;
            case "small":
                minHeight = getResources().getDimensionPixelSize(R.dimen.card_common_height_small);
                break;
        }

        return minHeight;
    }

    /**
     * This is inflating card title view unless the title is disabled.
     * White cards without a pattern get their own top margins.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!titleDisabled) {
            // With attachToRoot true, inflate returns this view, so later lookups search the whole
            // card.
            View titleViewContainer = LayoutInflater.from(getContext())
                    .inflate(R.layout.inc_card_title, this, true);
            // The narrower white margins apply only to white cards without a pattern. Changing the
            // anchor's params in place takes effect at the first layout.
            if ("white".equals(bgType) && patternResId == 0) {
                View titleView = titleViewContainer.findViewById(R.id.title_layout);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleView
                        .getLayoutParams();
                layoutParams.topMargin = this.getResources().getDimensionPixelSize(
                        R.dimen.card_title_margin_white_top);
                titleView.setLayoutParams(layoutParams);

                View moreMenuAnchor = titleViewContainer.findViewById(R.id.more_menu_anchor);
                layoutParams = (ViewGroup.MarginLayoutParams) moreMenuAnchor.getLayoutParams();
                layoutParams.topMargin = this.getResources().getDimensionPixelSize(
                        R.dimen.card_more_menu_margin_white_top);
            }
            // Tints are chosen here because setBgType cannot run before the title exists.
            if ("white".equals(bgType)) {
                ((ImageView) titleViewContainer.findViewById(R.id.more_icon))
                        .setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.more_icon_white_bg, null)));
                ((TextView) titleViewContainer.findViewById(R.id.app_name))
                        .setTextColor(getResources().getColor(R.color.card_title_font_color_white_bg, null));
            }
        }
    }

    /**
     * Sets the string for title of card.
     *
     * @param title The text of card title
     */
    public void setCardTitle(String title) {
        ((TextView) findViewById(R.id.app_name)).setText(title);
    }

    /**
     * Sets the card title string given the string resource.
     *
     * @param id Resource id for card title
     */
    public void setCardTitle(int id) {
        ((TextView) findViewById(R.id.app_name)).setText(id);
    }

    /**
     * Sets the string for description of card title.
     *
     * @param description The string for description of card title
     */
    public void setTitleDescription(String description) {
        View appView = findViewById(R.id.app_icon_and_name_wrapper);

        // The description string resource must contain one placeholder for the text.
        appView.setContentDescription(String.format(Locale.getDefault()
                , getContext().getString(R.string.card_title_description), description));
    }

    /**
     * Sets the card icon by the given drawable.
     *
     * @param icon The card icon
     */
    public void setCardIcon(Drawable icon) {
        ((ImageView) findViewById(R.id.app_icon)).setImageDrawable(icon);
    }


    /**
     * Sets the title color by the given color resource.
     *
     * @param colorId The color resource id
     */
    public void setTitleColor(int colorId) {
        ((TextView) findViewById(R.id.app_name)).setTextColor(getResources().getColor(colorId, null));
    }

    /**
     * This interface can be used as a listener for clicking 'more' icon on card title.
     * {@link OnSettingClickListener#onSettingClick(View)} method will be called
     * when 'more' icon is clicked.
     *
     * @see CardFrameLayout#setSettingClickListener
     */
    public interface OnSettingClickListener {
        /**
         * Called when 'more' icon on card title is clicked.
         *
         * @param view The view of icon on card title
         */
        void onSettingClick(View view);
    }

    /**
     * Sets the callback to receive click event for 'more' icon
     * when card would like to respond with corresponding behaviors.
     *
     * @param listener {@link OnSettingClickListener} event listener
     */
    public void setSettingClickListener(OnSettingClickListener listener) {
        this.listener = listener;
    }

    /**
     * View callback, with corresponding actions.
     *
     * @param view The view for clicking listener
     */
    @Override
    public void onClick(View view) {
        // Clicks arriving before a listener is set are ignored.
        if (listener != null) {
            listener.onSettingClick(view);
        }
    }

    /**
     * Returns a RelativeLayout containing 'More' icon and corresponding ProgressBar,
     * inflating it on first use.
     *
     * @return {@link ViewStub#inflate()}
     */
    public RelativeLayout getRefreshView() {
        // A ViewStub can be inflated only once and then leaves the hierarchy, so the result is
        // cached and the stub is never looked up again.
        if (refreshView == null) {
            refreshView = (RelativeLayout) (((ViewStub) findViewById(R.id.more_refresh_view_stub))
                    .inflate());
            refreshIcon = refreshView.findViewById(R.id.more_refresh_icon);
            refreshProgress = refreshView.findViewById(R.id.more_progressbar);
            // Views inflated after setBgType would otherwise keep their default tint.
            updateRefreshTint();
        }
        return refreshView;
    }

    /**
     * Updates the tintColor of pin.
     * It depends on bgType. "white" is white_bg and the others are normal_bg.
     */
    private void updatePinIconTint() {
        int colorId = "white".equals(bgType) ? R.color.more_icon_white_bg : R.color.more_icon_normal;

        // The pin icon exists only after getPinView has inflated it.
        if (pinIcon != null) {
            pinIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(
                    colorId, null)));
        }
    }

    /**
     * Updates the tintColor of the icon and the progress bar.
     * It depends on bgType. "white" is white_bg and the others are normal_bg.
     */
    private void updateRefreshTint() {
        int colorId = "white".equals(bgType) ? R.color.more_icon_white_bg : R.color.more_icon_normal;
        ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(
                colorId, null));

        // These views exist only after getRefreshView has inflated them.
        if (refreshIcon != null) {
            refreshIcon.setImageTintList(colorStateList);
        }

        if (refreshProgress != null) {
            refreshProgress.setIndeterminateTintList(colorStateList);
        }
    }

    /**
     * Returns a ImageView containing Pin icon, inflating it on first use.
     * Note: This view uses more_pin_view_stub.
     *
     * @return ImageView containing Pin icon
     */
    public View getPinView() {
        // Cached for the same reason as the refresh view: the stub cannot be inflated twice.
        if (pinIcon == null) {
            pinIcon = (ImageView) (((ViewStub) findViewById(R.id.more_pin_view_stub))
                    .inflate());
            updatePinIconTint();
        }
        return pinIcon;
    }
}
