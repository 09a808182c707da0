/*
 * Presents a card showing three news articles for one of ten categories, chosen by the model's
 * mode id in the range 1301 to 1310. After creation, bindViews looks up three article slots and
 * wires one shared click listener. A worker-thread pass then loads the items and their
 * image-bearing subset into shared fields. The main-thread pass reads those fields to style slot 0
 * and fill all three slots, or shows a lazily inflated empty state when fewer than three items
 * exist. Article clicks open the item stored in the slot's tag, while the more button, overflow
 * menu and openMore launch view intents restricted to the external app's package.
 */
package com.samsung.android.app.spage.card.briefing.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.briefing.BriefingLinks;
import com.samsung.android.app.spage.card.briefing.model.BriefingCardModel;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.settings.CardFeatureChecker;
import com.samsung.android.app.spage.cardfw.cpi.util.LaunchUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardPopupMenu;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaSimpleButton;
import com.samsung.android.app.spage.common.analytics.AnalyticsLogger;
import com.samsung.android.app.spage.common.analytics.SafeClickListener;
import com.samsung.android.app.spage.common.internal.IntentDispatcher;

import flipboard.seneca.Seneca;
import flipboard.seneca.model.Author;
import flipboard.seneca.model.FlipboardItem;
import flipboard.seneca.model.Image;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BriefingCardPresenter extends CardPresenter {

    private View contentLayout;
    /**
     * Index 0 of each slot array is the main article, which alone gets restyled in bindArticles;
     * indexes 1 and 2 are the secondary articles. All five arrays are filled together in
     * bindViews.
     */
    private final ViewGroup[] articleViews;
    private final TextView[] titleViews;
    private final TextView[] cpNameViews;
    private final TextView[] timeViews;
    private final AnimatedImageView[] imageViews;
    private NoContentHolder noContentHolder;
    /**
     * Title color to restore when the card is shown again; setHidden saves the color in use before
     * swapping in the white-background color.
     */
    private int titleColor;
    CtaSimpleButton moreButton;

    final BriefingCardModel model;
    /**
     * Written by the worker-thread bind and read by the main-thread bind; imageItems is the subset
     * of items whose image is non-null, in the same order.
     */
    private List<FlipboardItem> items;
    private ArrayList<FlipboardItem> imageItems;

    private BriefingCardPresenter(BriefingCardModel cardModel, Context context) {
        super(cardModel, context);
        // Each array has one entry per article slot; they are filled in bindViews, not here.
        articleViews = new ViewGroup[3];
        titleViews = new TextView[3];
        cpNameViews = new TextView[3];
        timeViews = new TextView[3];
        imageViews = new AnimatedImageView[3];

        model = cardModel;

        AppLog2.debug("BriefingCardPresenter", "created()");
    }

    /**
     * Shared by the three article views and the more button, so onClick tells them apart first by
     * identity and then by the untyped tag that bindArticle sets to the article.
     */
    private final SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onClick(View v) {
            super.onClick(v);

            if (v == moreButton) {
                // The topic link is used only when the installed app's version code is at least
                // 461; otherwise the generic home link is opened.
                Boolean isBriefingAppSupport = PackageUtils.getVersionCode(itemView.getContext().getPackageManager(), "flipboard.boxer.app") >= 461;
                Uri uri;
                if (isBriefingAppSupport) {
                    // Appends the category name as a path segment; for mode 1303, toCategoryIndex
                    // gives 2 and categoryName gives "tech".
                    uri = Uri.parse("https://flipboard.com/briefing/topic/").buildUpon().appendPath(categoryName(toCategoryIndex(model.getModeId()))).build();
                } else {
                    uri = BriefingLinks.HOME_URI;
                }
                openUri(uri);
            } else {
                // An article view has no untyped tag until bindArticle has run for it, so taps
                // before the first successful bind are ignored.
                if (v.getTag() != null) {
                    // The launch work is wrapped in a callback and passed to IntentDispatcher
                    // together with the mode id instead of being run here, so opening the item is
                    // left to the dispatcher.
                    final IntentDispatcher.ActionCallback callback = () -> {
                        LaunchUtils.prepareLaunch(v.getContext());
                        Seneca.INSTANCE.openItem((FlipboardItem) v.getTag());
                    };
                    IntentDispatcher.getInstance().dispatch(itemView.getContext(), callback, model.getModeId());
                }
            }
        }
    };

    /**
     * Maps a zero-based category index to the path name used in the topic link; indexes outside 0
     * to 9 return null, which toCategoryIndex prevents by clamping.
     */
    private static String categoryName(int categoryId) {
        String ret = null;
        switch (categoryId) {
            case 0:
                ret = "news";
                break;
            case 1:
                ret = "business";
                break;
            case 2:
                ret = "tech";
                break;
            case 3:
                ret = "sports";
                break;
            case 4:
                ret = "celebrity";
                break;
            case 5:
                ret = "science";
                break;
            case 6:
                ret = "entertainment";
                break;
            case 7:
                ret = "style";
                break;
            case 8:
                ret = "food";
                break;
            case 9:
                ret = "travel";
                break;
        }
        return ret;
    }

    /**
     * Same index order as categoryName, but returns the localized display title; an unknown index
     * leaves titleId at 0 and returns null.
     */
    private static String categoryTitle(Resources resources, int categoryId) {
        String ret = null;
        int titleId = 0;

        switch (categoryId) {
            case 0:
                titleId = R.string.briefing_category_news;
                break;
            case 1:
                titleId = R.string.briefing_category_business;
                break;
            case 2:
                titleId = R.string.briefing_category_technology;
                break;
            case 3:
                titleId = R.string.briefing_category_sports;
                break;
            case 4:
                titleId = R.string.briefing_category_celebrity;
                break;
            case 5:
                titleId = R.string.briefing_category_science;
                break;
            case 6:
                titleId = R.string.briefing_category_entertainment;
                break;
            case 7:
                titleId = R.string.briefing_category_style;
                break;
            case 8:
                titleId = R.string.briefing_category_food;
                break;
            case 9:
                titleId = R.string.briefing_category_traval;
                break;
        }
        if (titleId != 0) {
            ret = resources.getString(titleId);
        }
        return ret;
    }

    /**
     * Maps a card id directly to the same names as categoryName, returning an empty string instead
     * of null for ids outside 1301 to 1310; the menu code both collects and compares against these
     * names.
     */
    private static String categoryNameForId(int mode) {
        String key = "";
        switch (mode) {
            case 1301:
                key = "news";
                break;
            case 1302:
                key = "business";
                break;
            case 1303:
                key = "tech";
                break;
            case 1304:
                key = "sports";
                break;
            case 1305:
                key = "celebrity";
                break;
            case 1306:
                key = "science";
                break;
            case 1307:
                key = "entertainment";
                break;
            case 1308:
                key = "style";
                break;
            case 1309:
                key = "food";
                break;
            case 1310:
                key = "travel";
                break;
        }
        return key;
    }

    /**
     * Turns a mode id into an index for categoryName and categoryTitle. Out-of-range ids are
     * logged and treated as 1301, so they fall back to index 0, the news category; 1310 gives 9.
     */
    private static int toCategoryIndex(int modeId) {
        if ((modeId < 1301) || (modeId > 1310)) {
            AppLog2.warn("BriefingCardPresenter", "Wrong id", modeId);
            modeId = 1301;
        }
        return modeId - 1301;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_briefing_category_card;
    }

    @Override
    protected void onCreated() {
        super.onCreated();
        // Views are looked up here, before any bind, because bindData and setHidden dereference
        // the fields that bindViews fills.
        bindViews();
    }

    @Override
    protected void onBindDataOnWorkerThread2() {
        AppLog2.debug("BriefingCardPresenter", "onBindDataOnWorkerThread()", model.getModeId());
        // Runs off the main thread; the filtered list is built here so the main-thread pass only
        // reads the two fields.
        items = model.getItems(model.getModeId());
        imageItems = filterItemsWithImages();
    }

    @Override
    protected void onBindDataOnMainThread2() {
        AppLog2.debug("BriefingCardPresenter", "onBindDataOnMainThread()", model.getModeId());
        bindData(model.getModeId());
    }

    @Override
    protected void setHidden(boolean hidden) {
        super.setHidden(hidden);
        AppLog2.debug("BriefingCardPresenter", "hidden: disabled to show on lock", model.getModeId(), hidden);
        int visibility = (hidden ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(contentLayout, visibility);
        ViewUtils.setVisibility(moreButton, visibility);

        // Showing restores the background height and the title color saved by an earlier hide.
        if (visibility == View.VISIBLE) {
            cardBackground.setHeight(-1);
            cardTitleView.setTextColor(titleColor);
        } else {
            Resources resources = itemView.getResources();
            cardBackground.setHeight("hidden");
            noContentHolder.hide();

            final int whiteBgTitleColor = resources.getColor(R.color.briefing_title_white_bg, null);
            // The saved color is replaced only when the title is not already using the
            // white-background color, so a second hide in a row keeps the earlier color rather
            // than saving the white-background one.
            if (cardTitleView.getCurrentTextColor() != whiteBgTitleColor) {
                titleColor = cardTitleView.getCurrentTextColor();
            }
            cardTitleView.setTextColor(whiteBgTitleColor);
            ColorStateList csl = ColorStateList.valueOf(resources.getColor(R.color.more_icon_white_bg, null));
            // Hiding also tints the more icon to match the white background.
            getMoreIcon().setImageTintList(csl);
        }
    }

    private void bindData(int modeId) {
        AppLog2.debug("BriefingCardPresenter", "bindData run", modeId);

        if (isReleased()) {
            return;
        }

        // Fewer than three items shows the empty state instead of partial content, with the white
        // background mode. With three or more, slot 0 is styled first by bindArticles and then
        // fillArticles fills all three slots.
        final int itemsCount = items.size();
        if (itemsCount >= 3) {
            ViewUtils.setVisibility(contentLayout, View.VISIBLE);
            bindArticles(items);
            noContentHolder.hide();
            fillArticles();
        } else {
            noContentHolder.show();
            ViewUtils.setVisibility(contentLayout, View.GONE);
            cardBackground.setBackgroundMode("white");
        }
    }

    /**
     * Only slot 0 switches between two layouts. When any article has an image, it gets the image,
     * blend overlay, larger text styles and no top margin; otherwise it is styled like the
     * secondary articles with the image hidden. The background mode follows the same choice.
     */
    private void bindArticles(List<FlipboardItem> articles) {
        View blendView = articleViews[0].findViewById(R.id.briefing_article_blend);
        Resources resources = itemView.getResources();
        RelativeLayout articleList = (RelativeLayout) articleViews[0].findViewById(R.id.briefing_article_list);

        // These layout params are changed in place and applied again at the end with
        // setLayoutParams, which requests the new layout; mutating them alone would not.
        ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) titleViews[0].getLayoutParams();
        ViewGroup.MarginLayoutParams cpParams = (ViewGroup.MarginLayoutParams) cpNameViews[0].getLayoutParams();
        ViewGroup.MarginLayoutParams timeParams = (ViewGroup.MarginLayoutParams) timeViews[0].getLayoutParams();

        if (hasImage(articles)) {
            ViewUtils.setVisibility(blendView, View.VISIBLE);
            ViewUtils.setVisibility(imageViews[0], View.VISIBLE);

            contentLayoutParams.topMargin = 0;
            articleList.setPadding(0, 0, 0, 0);

            titleViews[0].setTextAppearance(R.style.BriefingMainArticleWithImageStyle);
            cpNameViews[0].setTextAppearance(R.style.BriefingMainCpWithImageStyle);
            timeViews[0].setTextAppearance(R.style.BriefingMainCpWithImageStyle);

            titleParams.topMargin = resources.getDimensionPixelSize(R.dimen.briefing_main_title_margin_top);
            titleParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.briefing_main_title_margin_bottom);
            cpParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.briefing_article_bottom);
            timeParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.briefing_article_bottom);
            cardBackground.setBackgroundMode("contentbg");
        } else {
            ViewUtils.setVisibility(blendView, View.GONE);
            ViewUtils.setVisibility(imageViews[0], View.GONE);

            contentLayoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.card_common_content_margin_top);
            articleList.setPadding(0,
                resources.getDimensionPixelSize(R.dimen.briefing_sub_article_padding_top), 0,
                resources.getDimensionPixelSize(R.dimen.briefing_sub_article_padding_bottom));

            titleViews[0].setTextAppearance(R.style.BriefingSubArticleStyle);
            cpNameViews[0].setTextAppearance(R.style.BriefingSubCpStyle);
            timeViews[0].setTextAppearance(R.style.BriefingSubTimeStyle);

            titleParams.topMargin = 0;
            titleParams.bottomMargin = 0;
            cpParams.topMargin = resources.getDimensionPixelSize(R.dimen.briefing_article_text_margin_top);
            cpParams.bottomMargin = 0;
            timeParams.topMargin = resources.getDimensionPixelSize(R.dimen.briefing_article_text_margin_top);
            timeParams.bottomMargin = 0;
            cardBackground.setBackgroundMode("white");
        }

        // Must follow setTextAppearance so the scaling starts from the size in effect after the
        // new style is applied, not the previous one.
        adjustTextSize(titleViews[0]);
        contentLayout.setLayoutParams(contentLayoutParams);
        titleViews[0].setLayoutParams(titleParams);
        cpNameViews[0].setLayoutParams(cpParams);
        timeViews[0].setLayoutParams(timeParams);
    }

    /**
     * Converts the current pixel size to sp by dividing by scaledDensity, multiplies by fontScale
     * capped at 1.3, and sets the result as dp. Example: 16sp at density 3 and fontScale 2.0 is
     * 96px, which gives 16sp and then 20.8dp; fontScale 1.0 gives 16dp.
     */
    private void adjustTextSize(TextView textView) {
        Context context = itemView.getContext();
        final Resources resources = context.getResources();

        final DisplayMetrics metrics = resources.getDisplayMetrics();
        final float spTextSize = textView.getTextSize() / metrics.scaledDensity;
        final float fontScale = resources.getConfiguration().fontScale;

        float newTextSize = spTextSize;
        if (fontScale > 1.3f) {
            newTextSize *= 1.3f;
        } else {
            newTextSize *= fontScale;
        }

        // Setting the size in dp keeps the platform from applying the font scale again on top of
        // the capped factor.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, newTextSize);
    }

    /**
     * Fills one slot's text and stores the article as the view's untyped tag for the click
     * listener. When the author is null or the timestamp is negative, the author and time views
     * keep whatever text they already had.
     */
    private void bindArticle(FlipboardItem article, int index) {
        ViewUtils.setText(titleViews[index], article.getTitle());

        Author author = article.getAuthor();
        if (author != null) {
            ViewUtils.setText(cpNameViews[index], author.getName());
        }

        // getDateCreated is treated as seconds and converted to milliseconds before it is
        // subtracted from the current time.
        final long articleDateInMillis = article.getDateCreated() * 1000L;
        if (articleDateInMillis >= 0) {
            ViewUtils.setText(timeViews[index], formatTime(System.currentTimeMillis() - articleDateInMillis));
        }
        articleViews[index].setTag(article);
    }

    /**
     * Chooses which articles go into the three slots from imageItems and items. With three or more
     * image items, the first three fill all slots with images. With one or two, the first takes
     * slot 0 with its image, and slots 1 and 2 take the next items in order, skipping that one,
     * with images hidden. With none, the first three items fill the slots without images.
     */
    private void fillArticles() {
        final int numImageItems = imageItems.size();
        FlipboardItem mainItem = null ;

        if (numImageItems > 2) {
            int i = 0;
            int imageIndex = 0;
            while (i < numImageItems) {
                final FlipboardItem item = imageItems.get(i);
                if (item.getImage() != null) {
                    // imageIndex counts filled slots, so after the post-increment the slot just
                    // bound is imageIndex - 1; the loop stops once three slots are bound.
                    bindArticle(item, imageIndex++);

                    loadArticleImage(imageIndex - 1, item.getImage());
                    ViewUtils.setVisibility(imageViews[imageIndex - 1], View.VISIBLE);
                    if (imageIndex == 3) {
                        break;
                    }
                }
                i++;
            }

            return;
        } else if (numImageItems > 0 && numImageItems < 3) {
            for (int i = 0; i < numImageItems; i++) {
                final FlipboardItem item = imageItems.get(i);
                if (item.getImage() != null) {
                    mainItem = item;
                    bindArticle(item, 0);
                    loadArticleImage(0, item.getImage());
                    break;
                }
            }

            final int itemsCount = items.size();
            int index = 1;
            for (int i = 0; i < itemsCount; i++) {
                final FlipboardItem item = items.get(i);
                if (item != mainItem) {
                    bindArticle(item, index++);
                    // index was already incremented, so index - 1 is the slot just bound.
                    ViewUtils.setVisibility(imageViews[index - 1], View.GONE);
                    if (index == 3) {
                        break;
                    }
                }
            }
            return;
        }

        // Reached only when there are no image items; since bindData calls this only with at least
        // three items, count is 3 here.
        final int count = Math.min(items.size(), 3);
        for (int i = 0; i < count; i++) {
            bindArticle(items.get(i), i);
            ViewUtils.setVisibility(imageViews[i], View.GONE);
        }
    }

    /**
     * Picks the alternate whose width is closest to 500, keeping the earlier one on ties because
     * the comparison is strict. For example, widths 300, 640 and 480 give offsets 200, 140 and 20,
     * so index 2 is selected. Slot 0, or an image with no alternates, always loads the main image
     * URL instead.
     */
    private void loadArticleImage(int index, Image mainImage) {
        final List<Image> alternates = mainImage.getAlternates();
        final int length = alternates != null ? alternates.size() : 0;

        int minimumImageOffset = Integer.MAX_VALUE;
        int selectedImageIndex = 0;

        for (int i = 0; i < length; i++) {
            int imageOffset = Math.abs(alternates.get(i).getWidth() - 500);
            if (imageOffset < minimumImageOffset) {
                AppLog2.debug("BriefingCardPresenter", "select_image :", i);
                selectedImageIndex = i;
                minimumImageOffset = imageOffset;
            }
        }

        if (length != 0 && index != 0) {
            imageViews[index].setImageUrl(alternates.get(selectedImageIndex).getUrl(), ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader());
        } else {
            imageViews[index].setImageUrl(mainImage.getUrl(), ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader());
        }
    }

    /**
     * Buckets an elapsed time into just now, minutes, hours or days using integer division, so
     * 5,400,000 ms (90 minutes) shows as 1 hour. A negative difference, such as a creation time in
     * the future, falls below one minute and shows as just now.
     */
    private String formatTime(long timeDifferenceInMillis) {
        final int msInMinute = 1000 * 60;
        final int msInHour = msInMinute * 60;
        final int msInDay = msInHour * 24;

        String ret;
        if (timeDifferenceInMillis < msInMinute) {
            ret = itemView.getContext().getString(R.string.time_justnow);
        } else if (timeDifferenceInMillis < msInHour) {
            final long diffInMin = timeDifferenceInMillis / msInMinute;
            ret = itemView.getContext().getString(R.string.briefing_time_min, diffInMin);
        } else if (timeDifferenceInMillis < msInDay) {
            final long diffInHour = timeDifferenceInMillis / msInHour;
            ret = itemView.getContext().getString(R.string.briefing_time_h, diffInHour);
        } else {
            final long diffInDays = timeDifferenceInMillis / msInDay;
            ret = itemView.getContext().getString(R.string.briefing_time_over_day, diffInDays);
        }
        return ret;
    }

    private ArrayList<FlipboardItem> filterItemsWithImages() {
        // Iterates over a copy of items so the loop sees a fixed size and order; items without an
        // image are dropped and the rest keep their order.
        CopyOnWriteArrayList<FlipboardItem> nowItems = new CopyOnWriteArrayList<>(items);
        final int nowItemsSize = nowItems.size();
        final ArrayList<FlipboardItem> ret = new ArrayList<>();

        int index = 0;
        for (int i = 0; i < nowItemsSize; i++) {
            FlipboardItem item = nowItems.get(i);
            if (item.getImage() != null) {
                ret.add(index++, item);
            }
        }
        return ret;
    }

    /**
     * Returns true as soon as any article has an image; bindArticles uses this to pick the layout
     * for slot 0.
     */
    private boolean hasImage(List<FlipboardItem> articles) {
        for (int i = 0, size = articles.size(); i < size; i++) {
            if (articles.get(i).getImage() != null) {
                return true;
            }
        }
        return false;
    }

    //Following function is implemented when menu from ".."
    @Override
    protected void onOverflowClick(View anchor) {
        // The popup is built once and reused on later clicks; its menu items are handled by
        // onMenuItemClick below.
        if (popupMenu == null) {
            popupMenu = new CardPopupMenu(itemView.getContext(), anchor, Gravity.TOP | Gravity.END, getCardId());
            popupMenu.getMenuInflater().inflate(R.menu.briefing_menus, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(this);
        }
        super.onOverflowClick(anchor);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // Builds the list of enabled category names, removes this card's own name, broadcasts
            // the rest to the external app, and then lets the base class finish the action.
            case R.id.cancel_to_show:
                ArrayList<String> categories = collectCategoryNames();
                // Removal goes through the iterator so the list can shrink during the loop without
                // a ConcurrentModificationException; every matching entry is removed.
                for (Iterator<String> iterator = categories.iterator(); iterator.hasNext(); ) {
                    final String category = iterator.next();
                    if (TextUtils.equals(category, categoryNameForId(getCardId()))) {
                        iterator.remove();
                    }
                }
                sendCategoryUpdate(categories);
                result = super.onMenuItemClick(item);
                break;
            case R.id.settings:
                // The analytics event name is the card id followed by _05, for example 1302_05.
                // The settings action is handled fully here and returns true.
                final String eventName = String.format(Locale.US, "%d_05", getCardId());
                if(!TextUtils.isEmpty(eventName)) {
                    AnalyticsLogger.logEvent(eventName);
                }
                openUri(BriefingLinks.SETTINGS_URI);
                result = true;
                break;
            default:
                result = super.onMenuItemClick(item);
        }
        return result;
    }

    /**
     * Checks all ten category card ids in order, so the result lists the enabled categories from
     * news to travel without duplicates.
     */
    private ArrayList<String> collectCategoryNames() {
        ArrayList<String> categories = new ArrayList<>();

        for (int cardId = 1301; cardId <= 1310; cardId++) {
            if (CardFeatureChecker.isEnabled(cardId, true)) {
                categories.add(categoryNameForId(cardId));
            }
        }
        return categories;
    }

    /**
     * The intent names an explicit component and carries the names under the categories extra, so
     * it is delivered to that receiver in the external app.
     */
    private void sendCategoryUpdate(ArrayList<String> categories) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("flipboard.boxer.app", "flipboard.boxer.receiver.ConfigurationChangeReceiver"));
        intent.setAction("flipboard.boxer.intent.action.UPDATE_CATEGORIES");
        intent.putStringArrayListExtra("categories", categories);
        itemView.getContext().sendBroadcast(intent);
    }

    private void bindViews() {
        Context context = itemView.getContext();
        Resources resources = itemView.getResources();
        TextView appName = itemView.findViewById(R.id.app_name);
        // The card title comes from the mode id; an out-of-range id shows the news title because
        // of the fallback in toCategoryIndex.
        appName.setText(categoryTitle(resources, toCategoryIndex(model.getModeId())));
        titleColor = context.getColor(R.color.briefing_title);

        contentLayout = itemView.findViewById(R.id.content_layout);
        articleViews[0] = contentLayout.findViewById(R.id.briefing_article_0);
        articleViews[1] = contentLayout.findViewById(R.id.briefing_article_1);
        articleViews[2] = contentLayout.findViewById(R.id.briefing_article_2);

        // Event names are the mode id with a suffix, _50 for articles and _90 for the more button.
        // They are stored under a tag key so they do not clash with the untyped tag that
        // bindArticle uses for the article.
        final String eventName = String.format(Locale.US, "%d_50", model.getModeId());
        for (int i = 0; i < 3; i++) {
            View articleView = articleViews[i];
            articleView.setTag(R.id.tag_id_event_name, eventName);
            articleView.setOnClickListener(clickListener);
            titleViews[i] = articleView.findViewById(R.id.briefing_article_title);
            timeViews[i] = articleView.findViewById(R.id.briefing_article_time);
            cpNameViews[i] = articleView.findViewById(R.id.briefing_article_cpname);
            imageViews[i] = articleView.findViewById(R.id.briefing_article_image);
        }

        // The empty-state view is not inflated here; NoContentHolder inflates it on the first
        // show.
        noContentHolder = new NoContentHolder(itemView);
        moreButton = (CtaSimpleButton) itemView.findViewById(R.id.briefing_more);
        final String moreEventName = String.format(Locale.US, "%d_90", model.getModeId());
        moreButton.setTag(R.id.tag_id_event_name, moreEventName);
        moreButton.setOnClickListener(clickListener);
    }


    @Override
    public void openMore() {
        openUri(BriefingLinks.HOME_URI);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Stops any running animation on the content, such as the one started in onShow, when the
        // card is recycled.
        contentLayout.clearAnimation();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Alpha is reset to 0 first so the content starts invisible when animateIn is called.
        contentLayout.setAlpha(0);
        animateIn(contentLayout);
    }

    private void openUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
        // Restricting the view intent to the external app's package keeps it from resolving to
        // another handler, such as a browser.
        intent.setPackage("flipboard.boxer.app");
        launchIntent(itemView.getContext(), intent);
    }

    /**
     * Wraps the empty-state ViewStub. A ViewStub can be inflated only once, so the inflated view
     * is cached and reused; calling hide before the first show does nothing.
     */
    private static class NoContentHolder {
        private final ViewStub stub;
        private View inflatedView;

        NoContentHolder(View itemView) {
            stub = itemView.findViewById(R.id.no_content_stub);
        }

        private void inflate() {
            if (inflatedView == null) {
                inflatedView = stub.inflate();
            }
        }

        void show() {
            AppLog2.debug("BriefingCardPresenter", "make NoContents visible");
            inflate();
            ViewUtils.setVisibility(inflatedView, View.VISIBLE);
        }

        void hide() {
            if (inflatedView != null) {
                ViewUtils.setVisibility(inflatedView, View.GONE);
            }
        }
    }
}
