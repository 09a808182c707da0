/*
 * Binds the theme card's view. On bind it looks up three theme tiles, two wallpaper tiles and a
 * more button, starts a gradient overlay bitmap for the blending view, and restores the saved
 * theme type. Whenever the UI is shown or the model reports a data change, the tiles are filled
 * from the model's ThemeData, up to the number of tiles. Tile and card clicks launch themestore
 * deep links, and an extra popup-menu item flips the theme type, saves it and asks the model to
 * request items of the new type.
 */
package com.samsung.android.app.spage.card.themes.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.themes.model.ThemeCardModel;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardFrameLayout;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaSimpleButton;
import com.samsung.android.app.spage.cardfw.cpi.widget.LocalImageView;
import com.samsung.android.app.spage.cardfw.internalcpi.graphics.GradientOverlayBuilder;
import com.samsung.android.app.spage.common.listener.SafeClickListener;
import com.samsung.android.app.spage.common.device.DeviceFeatures;

import java.util.List;

public final class ThemeCardPresenter extends CardPresenter {

    private static final String TAG = "ThemeCardPresenter";
    /**
     * Maps each clickable view id to its target, and the index in the id becomes the list
     * position: theme_2 opens the third theme. Any other id is ignored.
     */
    private final SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onClick(View v) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.theme_0:
                    openThemeDetail(0);
                    break;
                case R.id.theme_1:
                    openThemeDetail(1);
                    break;
                case R.id.theme_2:
                    openThemeDetail(2);
                    break;
                case R.id.wallpaper_0:
                    openWallpaperDetail(0);
                    break;
                case R.id.wallpaper_1:
                    openWallpaperDetail(1);
                    break;
                case R.id.theme_more_button:
                    openMainPage();
                    break;
            }
        }
    };
    private final ThemeCardModel cardModel;
    private MenuItem themeMenuItem;
    /**
     * Static, so the selected type is shared by every presenter instance; it is reloaded from
     * preferences in initViews and flipped in onMenuItemClick.
     */
    private static int themeType;
    private ImageView blendingView;
    private CtaSimpleButton moreButton;
    private View contentLayout;
    /**
     * The array sizes set how many items can be shown: at most three themes and two wallpapers,
     * however many the model holds.
     */
    private final LocalImageView[] themeViews = new LocalImageView[3];
    private final LocalImageView[] wallpaperViews = new LocalImageView[2];
    /**
     * Assigned in initViews, so onMenuItemClick relies on the view having been bound first.
     */
    private SharedPreferences prefs;
    private int screenWidth;
    private int cardHeight;

    private ThemeCardPresenter(ThemeCardModel model, Context context) {
        super(model, context);
        cardModel = model;
        AppLog2.debug(TAG, "created");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_theme_card;
    }

    @Override
    protected void onBind() {
        super.onBind();
        initViews();
    }

    @Override
    public void onAttached() {
        AppLog2.debug(TAG, "view attached");
        super.onAttached();
    }

    @Override
    protected void setUiVisibility(boolean hidden) {
        super.setUiVisibility(hidden);
        AppLog2.debug(TAG, "setUiVisibility", hidden);
        CardFrameLayout frame = cardFrame;
        // Hiding collapses the content, button and overlay and switches the frame to its hidden
        // look; showing restores them and reloads the tiles from the current snapshot.
        if (hidden) {
            ViewUtils.setVisibility(contentLayout, View.GONE);
            ViewUtils.setVisibility(moreButton, View.GONE);
            ViewUtils.setVisibility(blendingView, View.GONE);
            frame.updateBgType("white");
            frame.setHeight("hidden");
            onUiHidden();
        } else {
            ViewUtils.setVisibility(contentLayout, View.VISIBLE);
            ViewUtils.setVisibility(moreButton, View.VISIBLE);
            ViewUtils.setVisibility(blendingView, View.VISIBLE);
            frame.updateBgType("contentbg");
            frame.setHeight(-1);
            loadCards();
        }
    }

    @Override
    protected void showThemeMenu(View anchorView) {
        super.showThemeMenu(anchorView);
        // The menu built by the base class is dismissed here, the theme item is added to it, and
        // it is shown again at the end with this presenter as its click listener.
        popupMenu.dismiss();
        AppLog2.debug(TAG, "Theme Type: ", themeType);
        // The item is created once and then reused, so opening the menu again does not add a
        // duplicate; only its title changes.
        if (themeMenuItem == null) {
            themeMenuItem = popupMenu.getMenu().add(itemView.getContext().getString(R.string.view_only_free));
        }
        // Type 1 gets the view_all label and any other value gets the view_only_free label,
        // matching the toggle in onMenuItemClick.
        if (themeType == 1) {
            themeMenuItem.setTitle(itemView.getContext().getString(R.string.view_all));
        } else {
            themeMenuItem.setTitle(itemView.getContext().getString(R.string.view_only_free));
        }
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean ret = true;

        if (menuItem.equals(themeMenuItem)) {
            // Toggles between the two types: 0 becomes 1, and 1 or any other stored value becomes
            // 0.
            if (themeType == 0) {
                themeType = 1;
            } else {
                themeType = 0;
            }
            AppLog2.debug(TAG, "Selected Theme Type: ", themeType);
            // The new type goes to the model, which forwards it to ThemeDataManager, and is then
            // persisted so the next bind restores it.
            cardModel.updateCardItems(themeType);

            final SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("pref_theme_type", themeType);
            editor.apply();
        } else {
            ret = super.onMenuItemClick(menuItem);
        }

        return ret;
    }

    private void loadCards() {
        // shouldSkipLoading comes from the base class; when it is true, neither the theme tiles
        // nor the wallpaper tiles are touched.
        if (shouldSkipLoading()) {
            return;
        }

        loadThemeItems();
        loadWallpaperItems();
    }


    private void loadThemeItems() {
        ThemeCardModel.ThemeData cardItem = cardModel.getThemeData();

        if (cardItem == null) {
            AppLog2.debug(TAG, "cardItem is null, No theme to show");
            return;
        }

        List<ThemeCardModel.ThemeItem> list = cardItem.getThemes();
        if (list == null || list.isEmpty()) {
            AppLog2.debug(TAG, "No theme to show");
            return;
        }

        // Fills only as many tiles as there are items. With 5 themes the three tiles get items 0
        // to 2; with 2 themes the third tile keeps whatever it showed before.
        final int length = Math.min(themeViews.length, list.size());
        for (int i = 0; i < length; i++) {
            // The loading color is set as the background first, so the tile shows a placeholder
            // while its image loads.
            themeViews[i].setBackgroundColor(AppContextProvider.getContext().getResources().getColor(R.color.loading_color, null));
            themeViews[i].loadImage(list.get(i).imageUrl, ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader(), 2600);
            themeViews[i].setContentDescription(list.get(i).description);
        }
    }


    private void applyBlendingEffect() {

        AppLog2.debug(TAG, "applying blending efect");
        GradientOverlayBuilder builder = new GradientOverlayBuilder();
        builder.setGradient(0xff000000, 20, 300, GradientDrawable.Orientation.TOP_BOTTOM);
        builder.setColorStops(new int[]{0xff000000}, new int[]{10});
        AppLog2.debug(TAG, "width and height: ", screenWidth, cardHeight);
        // The bitmap arrives through a callback, and the null check covers a blending view that
        // was not found; screenWidth and cardHeight must already be set, which initViews does
        // before calling this.
        builder.createBitmap(screenWidth, cardHeight, new GradientOverlayBuilder.BitmapReadyCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmaps) {
                if (blendingView != null) {
                    blendingView.setImageBitmap(bitmaps);
                }
            }
        });

    }

    private void loadWallpaperItems() {
        ThemeCardModel.ThemeData cardItem = cardModel.getThemeData();

        if (cardItem == null) {
            AppLog2.debug(TAG, "cardItem is null, No wallpaper to show");
            return;
        }

        List<ThemeCardModel.WallpaperItem> list = cardItem.getWallpapers();
        if (list == null || list.isEmpty()) {
            AppLog2.debug(TAG, "No wallpaper to show");
            return;
        }

        // Same limit as for themes: with 1 wallpaper, only the first of the two tiles is filled.
        final int length = Math.min(wallpaperViews.length, list.size());
        for (int i = 0; i < length; i++) {
            wallpaperViews[i].setBackgroundColor(AppContextProvider.getContext().getResources().getColor(R.color.loading_color, null));
            wallpaperViews[i].loadImage(list.get(i).imageUrl, ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader(), 2600);
            wallpaperViews[i].setContentDescription(list.get(i).description);
        }
    }

    /**
     * Runs on every bind. The view lookups must come before the loops that attach listeners, and
     * the preferences are read last so themeType reflects the saved choice.
     */
    private void initViews() {
        CardFrameLayout frame = cardFrame;
        frame.updateBgType("contentbg");

        contentLayout = itemView.findViewById(R.id.theme_content_layout);
        blendingView = (ImageView) itemView.findViewById(R.id.theme_blending_view);
        // The overlay bitmap spans the full display width and the card's fixed height taken from
        // resources.
        screenWidth = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
        cardHeight = (int) itemView.getResources().getDimension(R.dimen.theme_card_height);
        applyBlendingEffect();
        // Japan devices get a different card title, while the title description below always uses
        // the standard name.
        if (DeviceFeatures.IS_JAPAN) {
            frame.setCardTitle(itemView.getContext().getString(R.string.card_name_theme_japan));
        } else {
            frame.setCardTitle(itemView.getContext().getString(com.samsung.android.app.spage.R.string.card_name_theme));
        }
        ImageView moreIcon = (ImageView) itemView.findViewById(R.id.more_icon);
        moreIcon.setContentDescription(itemView.getContext().getString(R.string.content_desc));

        frame.setTitleDescription(itemView.getContext().getString(R.string.card_name_theme));

        themeViews[0] = (LocalImageView) itemView.findViewById(R.id.theme_0);
        themeViews[1] = (LocalImageView) itemView.findViewById(R.id.theme_1);
        themeViews[2] = (LocalImageView) itemView.findViewById(R.id.theme_2);
        wallpaperViews[0] = (LocalImageView) itemView.findViewById(R.id.wallpaper_0);
        wallpaperViews[1] = (LocalImageView) itemView.findViewById(R.id.wallpaper_1);
        moreButton = (CtaSimpleButton) itemView.findViewById(R.id.theme_more_button);

        moreButton.setOnClickListener(clickListener);
        // Each clickable view carries an event-name tag, with separate values for the themes, the
        // wallpapers and the more button.
        moreButton.setTag(R.id.tag_id_event_name, "2600_90");

        for (int i = 0; i < 3; i++) {
            themeViews[i].setOnClickListener(clickListener);
            themeViews[i].setTag(R.id.tag_id_event_name, "2600_50");
        }

        for (int i = 0; i < 2; i++) {
            wallpaperViews[i].setOnClickListener(clickListener);
            wallpaperViews[i].setTag(R.id.tag_id_event_name, "2600_51");
        }

        prefs = AppContextProvider.getContext().getSharedPreferences("pref_card_theme", 0);
        // Defaults to 0 when nothing has been saved yet.
        themeType = prefs.getInt("pref_theme_type", 0);
    }

    @Override
    protected void onDataChanged() {
        // Each data change from the model refills the tiles, subject to the same skip check as in
        // setUiVisibility.
        loadCards();
    }

    private void openThemeDetail(int position) {
        ThemeCardModel.ThemeData themeData = cardModel.getThemeData();
        if (themeData == null) {
            return;
        }
        List<ThemeCardModel.ThemeItem> list = themeData.getThemes();
        // Positions beyond the list are ignored: with two themes, tapping theme_2 (position 2)
        // does nothing. The list is never null once themeData exists, because onThemeLoaded always
        // sets it.
        if (list.size() > position) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("themestore://ProductDetail/" + list.get(position).productId));
            // The deep link puts the item's productId after the ProductDetail path, and NEW_TASK
            // lets the activity start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("prevPackage", "daylite");
            startActivitySafely(itemView.getContext(), intent);
        }
    }

    private void openWallpaperDetail(int position) {
        ThemeCardModel.ThemeData themeData = cardModel.getThemeData();
        if (themeData == null) {
            return;
        }
        List<ThemeCardModel.WallpaperItem> list = themeData.getWallpapers();
        // The same bounds rule as for themes applies: wallpaper_1 does nothing when only one
        // wallpaper was loaded.
        if (list.size() > position) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("themestore://ProductDetail/" + list.get(position).productId));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("prevPackage", "daylite");
            startActivitySafely(itemView.getContext(), intent);
        }
    }

    /**
     * Opens the store's main page without naming an item; used both by the more button and by a
     * tap on the card itself.
     */
    private void openMainPage() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("themestore://MainPage/"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("prevPackage", "daylite");
        startActivitySafely(itemView.getContext(), intent);
    }

    @Override
    public void onCardClicked() {
        super.onCardClicked();
        openMainPage();
    }

}
