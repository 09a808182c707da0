/*
 * Drives a three-slot product card: it finds the slot views once, decides on each bind or
 * main-activity resume whether the card should be hidden or filled, and turns clicks into URL
 * launches. Binding and the resume callback both end in the same hide-or-show check. Showing posts
 * a runnable to the item view that copies the model's product list, dismisses the card when fewer
 * than three products exist, and otherwise fills each slot's image, merchant, name, badge and
 * price views. Substrings in the model's link URL switch the badge and price views on or off.
 * Accepted clicks queue a message on a handler owned by the presenter, which opens either the home
 * URL or a per-product URL built from the model's subtitle and the product id, in a new cleared
 * task.
 */
package com.samsung.android.app.spage.card.spay.shoppingcard.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.spay.util.PriceFormatter;
import com.samsung.android.app.spage.card.spay.util.WeakHandler;
import com.samsung.android.app.spage.card.spay.power.PowerSaveChecker;
import com.samsung.android.app.spage.card.spay.data.ShoppingData;
import com.samsung.android.app.spage.card.spay.shoppingcard.model.ShoppingCardModel;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.view.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardFrameLayout;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaButton;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Presentation logic of Convertible View - Shopping Card.
 *
 * @see ShoppingCardModel
 */
public class ShoppingPresenter extends CardPresenter implements View.OnClickListener {
    private static final String TAG = "ShoppingPresenter";
    /**
     * Message codes for the handler; onClick checks hasMessages for each, so at most one launch of
     * each kind waits in the queue at a time.
     */
    private static final int MSG_GO_SHOPPING_HOME = 0x86403;
    private static final int MSG_GO_MERCHANT_DETAIL = 0x86404;
    private final boolean isHidden = false;

    /**
     * Model read for the product list, link URL, title, subtitle and id; it is the same object
     * passed to the superclass constructor.
     */
    private final ShoppingCardModel cardModel;

    /**
     * Sentinel slot index; onClick starts from it and treats a result still equal to it as a click
     * on a view that maps to no slot.
     */
    private final int lastIndex = -1 /*INVALID_INDEX*/;
    /**
     * Resource ids of the three product slots; its length sizes every per-slot array below, so
     * entry i of each array belongs to the view with id wishItemIds[i]. The cap of three in
     * bindProductsToViews and the switch in onClick are written separately and would not follow a
     * change here.
     */
    private final int[] wishItemIds = new int[]{R.id.spay_shopping_view_wish_item_0, R.id.spay_shopping_view_wish_item_1, R.id.spay_shopping_view_wish_item_2};
    /**
     * Per-slot views filled once by initViews and written by the binding helpers, all indexed by
     * slot.
     */
    private final ViewGroup[] wishItemViews = new ViewGroup[wishItemIds.length];
    private final NetworkImageView[] productImages = new NetworkImageView[wishItemIds.length];
    private final TextView[] merchantNameViews = new TextView[wishItemIds.length];
    private final TextView[] productNameViews = new TextView[wishItemIds.length];
    private final TextView[] salePriceViews = new TextView[wishItemIds.length];
    private final TextView[] extraPriceViews = new TextView[wishItemIds.length];
    private final TextView[] discountBadgeViews = new TextView[wishItemIds.length];

    private final Resources resources;
    /**
     * Text appended to local prices, read once from resources in the constructor.
     */
    private final String currencySuffix;
    /**
     * Built in the constructor from the card id; with id 7 it holds "7_%d", a format that still
     * takes one integer.
     */
    private final String pidFormat;
    /**
     * Queues click actions so launches run from the message loop rather than inside onClick;
     * created with this presenter as its target.
     */
    private final ShoppingHandler handler;
    /**
     * Click guard window in milliseconds, three times the platform double-tap timeout; with a 300
     * ms platform value, clicks within 900 ms of the last accepted click are dropped.
     */
    private final int doubleTapTimeout;
    /**
     * elapsedRealtime of the last accepted click; starts at zero.
     */
    private long lastClickTime = 0;
    private LinearLayout cardLayout;
    private TextView appNameView;
    /**
     * Lifecycle callback registered in initViews and removed by its own destroy handler.
     */
    private ActivityEventManager.LifecycleListener mainActivityListener;

    /**
     * Reads resources from itemView, so itemView must already be set by the superclass constructor
     * that runs first.
     */
    private ShoppingPresenter(ShoppingCardModel model, Context context) {
        super(model, context);
        cardModel = model;
        resources = itemView.getResources();
        // The doubled percent sign survives formatting as a single one, so only the card id is
        // substituted here.
        pidFormat = String.format(Locale.US, "%d_%%d", cardModel.getId());
        currencySuffix = resources.getString(R.string.spay_shopping_korean_currency);
        handler = new ShoppingHandler(this);
        this.doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout() * 3;
        AppLog2.i(TAG, "ShoppingPresenter created");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_spay_shopping_card_recommends;

    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        initViews();
    }

    /**
     * Caches slot views, wires click listeners and hooks the card into main-activity lifecycle
     * events. Each slot view must exist in the layout and contain every child id looked up below,
     * since the results are used directly.
     */
    private void initViews() {
        AppLog2.i(TAG, "initialize()");
        CardFrameLayout cardFrame = this.cardFrame;
        cardLayout = itemView.findViewById(R.id.spay_shopping_card_layout);
        View moreIcon = itemView.findViewById(R.id.more_icon);
        moreIcon.setContentDescription(itemView.getContext().getString(R.string.content_desc));
        cardFrame.setCardTitle(itemView.getContext().getString(R.string.card_name_shopping_card));
        // Accessibility
        cardFrame.setTitleDescription(itemView.getContext().getString(R.string.card_name_shopping_card));

        CtaButton shoppingMoreButton = itemView.findViewById(R.id.spay_shopping_more_btn);
        // The more button is optional in the layout; only when present does it route its clicks to
        // onClick.
        if (shoppingMoreButton != null) {
            shoppingMoreButton.setOnClickListener(this);
        }

        appNameView = itemView.findViewById(R.id.app_name);

        // Children are looked up inside each slot, so the same child ids can repeat across the
        // three slots.
        for (int i = 0; i < wishItemIds.length; i++) {
            wishItemViews[i] = itemView.findViewById(wishItemIds[i]);
            productImages[i] = wishItemViews[i].findViewById(R.id.spay_shopping_product_img);
            discountBadgeViews[i] = wishItemViews[i].findViewById(R.id.spay_shopping_discount_badge_text);
            merchantNameViews[i] = wishItemViews[i].findViewById(R.id.spay_shopping_merchant_name);
            productNameViews[i] = wishItemViews[i].findViewById(R.id.spay_shopping_product_name);
            salePriceViews[i] = wishItemViews[i].findViewById(R.id.spay_shopping_product_sale_price);
            extraPriceViews[i] = wishItemViews[i].findViewById(R.id.spay_shopping_product_extra_price);
            // All slots share this presenter as listener; onClick tells them apart by view id.
            wishItemViews[i].setOnClickListener(this);
        }

        mainActivityListener = new ActivityEventManager.LifecycleListener() {
            @Override
            public void onMainActivityResume() {
                AppLog2.i(TAG, "onMainActivityResume");
                boolean powerSaveOn = PowerSaveChecker.isPowerSaveModeOn(itemView.getContext());
                AppLog2.i(TAG, "onMainActivityResume isPowerSaveModeOn = ", powerSaveOn);
                // In power save mode the card is dismissed through the model, but only when it is
                // currently shown and the user has not hidden it, so the user's own choice is left
                // as it is.
                if (powerSaveOn) {
                    AppLog2.i(TAG, "onMainActivityResume isPowerSaveModeOn true. Thus, hide ShoppingWish Card");
                    if (cardModel.isCardShown() && !cardModel.isHiddenByUser()) {
                        cardModel.dismissCard();
                    }
                } else {
                    // The hide result is only logged here; adjustVisibility repeats the check
                    // itself when its posted runnable runs.
                    boolean isNeedToHideCard = isNeededHideCard();
                    if (isNeedToHideCard) {
                        AppLog2.i(TAG, "onMainActivityResume isNeededHideCard = true ");
                    }
                    adjustVisibility();
                }
            }

            @Override
            public void onMainActivityDestroy() {
                AppLog2.i(TAG, "onMainActivityDestroy");
                if (mainActivityListener != null) {
                    ActivityEventManager.getInstance().removeListener(mainActivityListener);
                }
            }
        };

        // If the activity is already resumed, its resume callback has already passed, so
        // visibility is adjusted now instead of waiting for the next resume.
        if (ActivityEventManager.getInstance().isResumed()) {
            adjustVisibility();
        }
        ActivityEventManager.getInstance().addListener(mainActivityListener);
    }

    /**
     * No work is done off the main thread; all binding happens in bindDataOnMainThread.
     */
    @Override
    protected void bindDataOnWorkerThread() {
        AppLog2.i(TAG, "onBindDataOnWorkerThread");
    }

    /**
     * Chooses between hiding the card and showing it with a fresh product binding each time the
     * framework binds data.
     */
    @Override
    protected void bindDataOnMainThread() {
        AppLog2.i(TAG, "onBindDataOnMainThread");
        boolean needToHide = isNeededHideCard();

        AppLog2.i(TAG, "onBindView isNeededHideCard = ", needToHide);
        if (needToHide) {
            hideCard(true);
        } else {
            showCard();
        }
    }

    /**
     * Same hide-or-show choice as bindDataOnMainThread, but deferred with itemView.post so it runs
     * on the view's UI thread after the current callback finishes.
     */
    private void adjustVisibility() {
        AppLog2.i(TAG, "adjustVisibility");
        final Runnable updateViews = new Runnable() {
            @Override
            public void run() {
                boolean needToHide = isNeededHideCard();
                AppLog2.i(TAG, "updateView thread isNeededHideCard = ", needToHide);
                if (needToHide) {
                    hideCard(true);
                } else {
                    showCard();
                }
            }
        };
        itemView.post(updateViews);

    }

    /**
     * INVISIBLE keeps each slot's space in the layout, so the row keeps its size while slots are
     * blank.
     */
    private void hideProductViews() {
        for (int i = 0; i < wishItemIds.length; i++) {
            wishItemViews[i].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the slots from the model's product list inside a runnable posted to itemView. The hide
     * result computed before posting is only logged; the caller has already chosen to show.
     */
    private void bindProductsToViews() {
        AppLog2.i(TAG, "bindDataWithView");

        boolean isNeededHideCard = isNeededHideCard();
        AppLog2.i(TAG, "bindDataWithView isNeededHideCard = ", isNeededHideCard);
        itemView.post(new Runnable() {
            @Override
            public void run() {
                if (cardModel.getProducts() != null) {
                    // The list is copied, so the loop works on a snapshot even if the model's list
                    // changes before the loop ends.
                    final List<ShoppingData.Product> shoppingProductList = new LinkedList<>(cardModel.getProducts());
                    if (shoppingProductList != null) {
                        int shopItemCount = shoppingProductList.size();
                        AppLog2.i(TAG, "shoppingProductList data Size = ", shopItemCount);

                        // 1. hide products views first.
                        hideProductViews();

                        // Slots were hidden just above, so none keeps an earlier product; with no
                        // products, or fewer than three, the card is dismissed instead of showing
                        // a partial row.
                        if (shoppingProductList.isEmpty()) {
                            AppLog2.i(TAG, "show No Wish Item. dismissCard");
                            cardModel.dismissCard();
                        } else {
                            // For example, two products dismiss the card, while five show only the
                            // first three.
                            if (shopItemCount < 3) {
                                AppLog2.i(TAG, "Items are not 3 items, dismissCard.");
                                cardModel.dismissCard();
                            } else {
                                // to show icons only as many as available
                                if (shopItemCount >= 3) {
                                    shopItemCount = 3;
                                }

                                AppLog2.i(TAG, "show Shopping Products");
                                // cardLayout may have been set GONE by hideCard, so it is made
                                // visible again before filling.
                                cardLayout.setVisibility(View.VISIBLE);
                                // Get Product Image Loader once
                                ImageLoader productImageLoader = ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader();

                                // Check Deep link option once
                                String deepLinkUrl = cardModel.getLinkUrl();
                                // Both flags come from substrings of one link URL, so they are
                                // read once for all slots.
                                boolean isEnabledDiscountBadge = isDiscountEnabled(deepLinkUrl);
                                boolean isEnabledShowPrice = isPriceEnabled(deepLinkUrl);
                                AppLog2.i(TAG, "isEnabledShowPrice = ", isEnabledShowPrice,
                                        ", isEnabledDiscountBadge = ", isEnabledDiscountBadge);

                                for (int index = 0; index < shopItemCount; index++) {
                                    ShoppingData.Product shoppingItem = shoppingProductList.get(index);
                                    // A null entry leaves its slot hidden from the earlier pass
                                    // while later slots still fill.
                                    if (shoppingItem != null) {
                                        String productName = shoppingItem.getName();

                                        if (productName != null) {
                                            // Slashes are replaced before display; a null name is
                                            // passed on and shown as empty by setProductName.
                                            productName = sanitizeProductName(productName);
                                        }

                                        int price = shoppingItem.getPrice();
                                        int discountPrice = shoppingItem.getDiscountPrice();
                                        // With price 20000 and discountPrice 15000 the rate is 25.
                                        int discountRate = calculateDiscountRate(price, discountPrice);
                                        int usePrice = (discountPrice == 0) ? price : discountPrice;   // when no discountPrice, show normal price using

                                        /// 1. Print information.
                                        logProductInfo(index, productName, shoppingItem.getMerchantName(), shoppingItem.getMerchantNameColor(), shoppingItem.getPid(), shoppingItem.getImg(), price, discountPrice, usePrice);

                                        /// 2. Set showing
                                        wishItemViews[index].setVisibility(View.VISIBLE);

                                        /// 3. Set discount badge text and visible by deeplink
                                        if(isEnabledDiscountBadge) {
                                            setDiscountBadge(index, discountPrice, discountRate);
                                        }else {
                                            // GONE removes the badge from the layout when the link
                                            // URL disables it, unlike the INVISIBLE used for a
                                            // zero discount in setDiscountBadge.
                                            ViewUtils.setVisibility(discountBadgeViews[index],View.GONE);
                                        }

                                        /// 4. Set Merchant name
                                        setMerchantName(index, shoppingItem.getMerchantName(), shoppingItem.getMerchantNameColor());

                                        /// 5. Set product name
                                        setProductName(index, productName);

                                        /// 6. Set Product price by deeplink
                                        if(isEnabledShowPrice) {
                                            setProductPrices(index, shoppingItem, usePrice);
                                        }else {
                                            // With prices disabled, both price views are removed
                                            // from the layout.
                                            ViewUtils.setVisibility(salePriceViews[index],View.GONE);
                                            ViewUtils.setVisibility(extraPriceViews[index],View.GONE);
                                        }
                                        /// 7. Set Product PID
                                        setProductTag(index, shoppingItem.getPid());

                                        /// 8. Set Product image
                                        loadProductImage(productImageLoader, index, shoppingItem.getImg());
                                    }
                                }
                                // Focus moving down from the app name goes to the first slot.
                                appNameView.setNextFocusDownId(wishItemIds[0]);
                            }
                        }
                    }
                } else {
                    AppLog2.i(TAG, "getProductItemList is null");
                }
            }
        });
    }

    /**
     * Logs every field used for one slot; the price arguments are raw values before formatting.
     */
    private void logProductInfo(int index, String productName, String merchantName, String merchantNameColor, String pid, String imgUrl, int Price, int discountPrice, int usePrice) {
        AppLog2.i(TAG, "listIdx = ", index, "merchantName = ", merchantName,
                ", merchantNameColor = ", merchantNameColor,
                " , pid = ", pid,
                " , productName = ", productName,
                " , displayPrice = ", usePrice,
                " , price = ", Price,
                " , discountPrice = ", discountPrice,
                " , imgUrl = ", imgUrl);
    }

    /**
     * Keeps the product id on the slot's image view as its tag; buildProductUri reads the id from
     * the model by slot index instead.
     */
    private void setProductTag(int i, String pid) {
        productImages[i].setTag(pid);
        AppLog2.i(TAG, "setTag = ", pid);
    }

    /**
     * Hands the URL and the shared loader to the NetworkImageView, which fetches the image itself;
     * the view is shown at once.
     */
    private void loadProductImage(ImageLoader productImageLoader, int i, String imgUrl) {
        productImages[i].setImageUrl(imgUrl, productImageLoader);
        productImages[i].setVisibility(View.VISIBLE);
    }

    private void setProductPrices(int index, ShoppingData.Product shoppingItem, final int usePrice) {
        // With a zero display price both price views are hidden and the method returns early.
        if (usePrice == 0) {
            AppLog2.w(TAG, "setProductPrices. displayPrice is Zero");
            ViewUtils.setVisibility(salePriceViews[index], View.GONE);
            ViewUtils.setVisibility(extraPriceViews[index], View.GONE);
            return;
        }

        // The product's foreign currency field picks between a local price alone and a foreign
        // price with the local one beside it.
        String foreignCurr = shoppingItem.foreignCurr;

        // Empty or null currency: only the sale view shows, e.g. 12345 becomes "12,345" followed
        // by the currency suffix, and the extra view is removed.
        if (TextUtils.isEmpty(foreignCurr)) {
            // korean currency
            DecimalFormat formatter = new DecimalFormat("#,###");
            String converted = formatter.format(usePrice);
            String priceFormat = String.format("%s%s", converted, currencySuffix);
            salePriceViews[index].setText(priceFormat);
            salePriceViews[index].setVisibility(View.VISIBLE);
            extraPriceViews[index].setVisibility(View.GONE);
        } else {
            // foreign currency
            if (foreignCurr.equalsIgnoreCase("USD")) {
                // foreignDiscountPrice
                String priceFormat = PriceFormatter.format(new Locale("en", "US"), shoppingItem.getForeignDiscountPrice(), false);
                salePriceViews[index].setText(priceFormat);
                salePriceViews[index].setVisibility(View.VISIBLE);
            } else {
                salePriceViews[index].setVisibility(View.GONE);
            }
            // discountPrice
            DecimalFormat formatter = new DecimalFormat("#,###");
            String converted = formatter.format(usePrice);
            String priceFormat = String.format("(%s%s)", converted, currencySuffix);
            extraPriceViews[index].setText(priceFormat);
            extraPriceViews[index].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders the name as legacy-mode HTML, so tags in it show as formatting; null is shown as an
     * empty string.
     */
    private void setProductName(int i, String productName) {
        productNameViews[i].setText(Html.fromHtml(productName == null ? "" : productName, Html.FROM_HTML_MODE_LEGACY));
        productNameViews[i].setVisibility(View.VISIBLE);
    }

    /**
     * Shows the merchant name as plain text in the slot.
     */
    private void setMerchantName(int i, String merchantName, String colorString) {
        merchantNameViews[i].setText(merchantName);
        merchantNameViews[i].setVisibility(View.VISIBLE);
    }

    /**
     * A zero discount blanks the badge and makes it INVISIBLE so its space is kept; otherwise the
     * rate is shown with a percent sign, e.g. 25 gives "25%".
     */
    private void setDiscountBadge(int i, int discountPrice, int rate) {
        if (discountPrice == 0) {
            discountBadgeViews[i].setText("");
            discountBadgeViews[i].setVisibility(View.INVISIBLE);
        } else {
            String badgeText = String.format(Locale.getDefault(), "%d%s", rate, "%");
            discountBadgeViews[i].setText(badgeText);
            discountBadgeViews[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Price views are enabled when the link URL contains "PRC" anywhere, matched case-sensitively;
     * a null URL disables them.
     */
    private boolean isPriceEnabled(String deepLinkUrl) {
        boolean priceE = (deepLinkUrl!=null  && deepLinkUrl.contains("PRC") );
        return priceE;
    }

    /**
     * Same test with "DSCNT", for the discount badge.
     */
    private boolean isDiscountEnabled(String deepLinkUrl) {
        boolean discountE = (deepLinkUrl!=null && deepLinkUrl.contains("DSCNT") );
        return discountE;
    }

    /**
     * Returns the percent off as 100 times one minus the discount-to-price ratio, rounded to
     * nearest. A zero price returns 0 to avoid dividing by zero. Price 20000 with discountPrice 0
     * gives 100, which setDiscountBadge does not show, since it checks the discount price itself.
     */
    private int calculateDiscountRate(int price, int discountPrice) {
        int returnRate = 0;
        if (price == 0) {
            AppLog2.w(TAG, "price is Zero");
            return returnRate;
        }
        // Float division keeps the fraction; in integer division 15000 / 20000 would be 0 and the
        // rate would come out as 100.
        float fPrice = price;
        float fDiscountPrice = discountPrice;
        float rate = fDiscountPrice / fPrice;
        float reverseRate = 1 - rate;
        returnRate = Math.round(reverseRate * 100);
        AppLog2.i(TAG, "returnRate = ", returnRate, "fDiscountPrice = ", fDiscountPrice, "fPrice = ", fPrice, "rate = ", rate);
        return returnRate;
    }

    /**
     * Replaces every slash with a resource string; names without a slash are returned unchanged.
     */
    private String sanitizeProductName(String productName) {
        if (productName.contains("/")) {
            AppLog2.i(TAG, "productName contains slash");
            final String returnString = resources.getString(R.string.spay_shopping_slash);
            productName = productName.replace("/", returnString);
            AppLog2.i(TAG, " replaced productName = ", productName);
        }
        return productName;
    }

    /**
     * After the superclass step, hiding removes the shared and product layouts and collapses the
     * frame height; a false argument only runs the superclass step.
     */
    @Override
    protected void hideCard(boolean isHide) {
        super.hideCard(isHide);
        AppLog2.i(TAG, "hideCard isHide = " + isHide);
        if (isHide) {
            CardFrameLayout cardFrame = this.cardFrame;
            ViewUtils.setVisibility(commonLayout, View.GONE);
            ViewUtils.setVisibility(cardLayout, View.GONE);
            cardFrame.setHeight("hidden");
        }
    }



    /**
     * Restores the shared layout and starts the posted product binding, which may still dismiss
     * the card when too few products exist.
     */
    private void showCard() {
        AppLog2.i(TAG, "showCard");
        ViewUtils.setVisibility(commonLayout, View.VISIBLE);
        bindProductsToViews();
    }

    /**
     * Opens the URL as a view intent after adding skip=apphome and, when needToAppSplash is true,
     * splash_screen=nosplash. Existing query parameters are kept, since the builder only appends.
     */
    private void openUrl(String url, boolean needToAppSplash) {
        AppLog2.i(TAG, "requestStartActivity");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("skip", "apphome");
        if(needToAppSplash) {
            builder.appendQueryParameter("splash_screen", "nosplash");
        }
        intent.setData(builder.build());

        // NEW_TASK lets the launch work from a non-activity context; CLEAR_TASK removes activities
        // already in the target task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        launchActivity(itemView.getContext(), intent);
    }

    /**
     * Builds the product page URI with the model's subtitle as base. For pid "A1" it appends
     * ref=BIXH, skip=apphome, fallback=true and pid=A1 in that order; a null pid leaves out the
     * last one.
     */
    private Uri buildProductDeepLinkUri(String pid) {
        AppLog2.i(TAG, "getProductIdDeepLinkUri pid = ", pid);
        Uri.Builder builder = Uri.parse(cardModel.getSubtitle()).buildUpon();
        builder.appendQueryParameter("ref", "BIXH");          // referral String
        builder.appendQueryParameter("skip", "apphome");   // param to skip AppHome
        builder.appendQueryParameter("fallback", "true");

        if (pid != null) {
            builder.appendQueryParameter("pid", pid);
        }
        return builder.build();
    }

    // Opens the shopping home, appending the ref code when the url has none
    private void openShoppingHome() {
        AppLog2.i(TAG, "goToShoppingHome");

        // 1. check current ShoppingHome
        String shoppingHomeUrl = cardModel.getTitle();
        // An empty URL, or one that already carries ref=, is used unchanged; the test matches ref=
        // anywhere in the string.
        boolean isContain = TextUtils.isEmpty(shoppingHomeUrl) || shoppingHomeUrl.contains("ref=");
        if (!isContain) {
            AppLog2.i(TAG, "goToShoppingHome. Need to append ref Code for ShoppingHome");

            // 2. append ref String to ShoppingHome
            Uri.Builder builder = Uri.parse(shoppingHomeUrl).buildUpon();
            builder.appendQueryParameter("ref", "BIXH");
            // The rebuilt string keeps any existing query and adds ref after it.
            shoppingHomeUrl = builder.toString();
        }

        // 3. open url for showing ShoppingHome
        openUrl(shoppingHomeUrl, true);
    }

    /**
     * A title click opens the home at once, without the handler and the click guard that onClick
     * uses.
     */
    @Override
    public void onCardTitleClick() {
        super.onCardTitleClick();
        AppLog2.i(TAG, "onCardTitleClick");
        openShoppingHome();
    }

    /**
     * Routes clicks from the more button and the three slots. A click within doubleTapTimeout of
     * the last accepted one is ignored, and an accepted click adds a message only when none of its
     * kind is queued, so repeated taps cannot start several launches.
     */
    @Override
    public void onClick(View v) {
        AppLog2.i(TAG, "onClick");
        int index = lastIndex;
        int viewId = v.getId();

        AppLog2.i(TAG, "mDoubleTapTimeout = ", doubleTapTimeout);
        if ((SystemClock.elapsedRealtime() - lastClickTime) < doubleTapTimeout) {
            AppLog2.i(TAG, "onClick Ignore DoubleTap");
            return;
        }

        // The time is recorded before routing, so even a click that maps to no slot starts a new
        // guard window.
        lastClickTime = SystemClock.elapsedRealtime();

        if (viewId == R.id.spay_shopping_more_btn) {
            // Move to SPay Shopping Home
            AppLog2.i(TAG, "onClick go ShoppingHome button");
            if (handler != null) {
                if (handler.hasMessages(MSG_GO_SHOPPING_HOME)) {
                    AppLog2.i(TAG, "onClick, the MSG_GO_SHOPPING_HOME still exist");
                } else {
                    AppLog2.i(TAG, "onClick, MSG_GO_SHOPPING_HOME sent");
                    // A zero delay still defers openShoppingHome to a later turn of the message
                    // loop.
                    handler.sendEmptyMessageDelayed(MSG_GO_SHOPPING_HOME, 0);
                }
            }
        } else {
            // Move to Product Page
            switch (viewId) {
                // Slot ids map to indices 0 to 2, matching the order of wishItemIds; any other id
                // keeps the sentinel.
                case R.id.spay_shopping_view_wish_item_0:
                    index = 0;
                    break;
                case R.id.spay_shopping_view_wish_item_1:
                    index = 1;
                    break;
                case R.id.spay_shopping_view_wish_item_2:
                    index = 2;
                    break;
            }
            AppLog2.i(TAG, "onClick index = " + index);
            if (index != lastIndex /*INVALID_INDEX*/) {
                // Null when the model has no product or id for this slot; then nothing is queued.
                Uri productUri = buildProductUri(index);
                if (handler != null && productUri != null) {
                    if (handler.hasMessages(MSG_GO_MERCHANT_DETAIL)) {
                        AppLog2.i(TAG, "onClick, the MSG_GO_MERCHANT_DETAIL still exist");
                    } else {
                        AppLog2.i(TAG, "onClick, MSG_GO_MERCHANT_DETAIL sent");
                        Message message = handler.obtainMessage();
                        message.what = MSG_GO_MERCHANT_DETAIL;
                        // The URI travels as a string in obj; the handler casts it back and passes
                        // it to openUrl.
                        message.obj = productUri.toString();
                        handler.sendMessageDelayed(message, 0);
                    }
                }
            } else {
                AppLog2.w(TAG, "OnClick, INVALID_INDEX");
            }
        }
    }

    /**
     * Looks up the slot's product in the model and builds its URI. Returns null for a null product
     * or empty pid, and also when the model throws IndexOutOfBoundsException, which is logged and
     * not passed on.
     */
    private Uri buildProductUri(int index) {
        Uri uri = null;
        try {
            ShoppingData.Product product = cardModel.getProduct(index);
            if (product != null) {
                String pid = product.getPid();
                AppLog2.i(TAG, "clicked pid = ", pid);
                if (!TextUtils.isEmpty(pid)) {
                    uri = buildProductDeepLinkUri(pid);
                } else {
                    AppLog2.w(TAG, "pid is empty");
                }
            } else {
                AppLog2.w(TAG, "product is null");
            }
        } catch (IndexOutOfBoundsException e) {
            AppLog2.e(TAG, e, e.getMessage());
        }
        return uri;
    }

    /**
     * Handler that reaches the presenter only through getPresenter and runs the launches queued by
     * onClick.
     */
    private static final class ShoppingHandler extends WeakHandler<ShoppingPresenter> {

        ShoppingHandler(ShoppingPresenter target) {
            super(target);
        }

        @Override
        public void handleMessage(Message msg) {
            ShoppingPresenter shoppingPresenter = getPresenter();
            // Without a presenter there is nothing to launch from, so the message is dropped.
            if (shoppingPresenter == null) {
                AppLog2.w(TAG, "ShoppingWeakRefHandler, shoppingPresenter is null");
                return;
            }

            switch (msg.what) {
                case MSG_GO_SHOPPING_HOME:
                    AppLog2.i(TAG, "MSG_GO_SHOPPING_HOME");
                    // Clearing any other queued message of the same code before acting keeps a
                    // burst of them to one launch.
                    removeMessages(MSG_GO_SHOPPING_HOME);

                    shoppingPresenter.openShoppingHome();
                    break;
                case MSG_GO_MERCHANT_DETAIL:
                    AppLog2.i(TAG, "MSG_GO_MERCHANT_DETAIL");
                    // Need to Remove MsgQ.
                    removeMessages(MSG_GO_MERCHANT_DETAIL);

                    // The string is the product URI set in onClick; it opens with the same skip
                    // and splash parameters as the home page.
                    String url = (String) msg.obj;
                    shoppingPresenter.openUrl(url, true);
                    break;
            }
        }
    }
}
