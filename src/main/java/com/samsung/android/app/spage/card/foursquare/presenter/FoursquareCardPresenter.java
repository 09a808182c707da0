/*
 * Shows up to three nearby venues from the card model in three fixed slots of views, plus an empty
 * state and a "more" button when a fourth valid venue exists. bindView reads the model's venue
 * list, fills the slots, then calls updateLayoutForCount to switch the divider, update-time
 * labels, empty view and more button by how many valid venues it found. The first slot's image is
 * loaded separately and gets a dark gradient overlay before it is shown. One shared click listener
 * serves the more button, which snapshots the content and opens a second-screen activity, and the
 * item layouts, which open the URL stored in their tag. Views are looked up once in onInitView,
 * which must run before any binding, and a lifecycle listener registered there re-enables the more
 * button on resume.
 */
package com.samsung.android.app.spage.card.foursquare.presenter;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.maps.model.LatLng;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.foursquare.FoursquareSettings;
import com.samsung.android.app.spage.card.foursquare.NearbySettingActivity;
import com.samsung.android.app.spage.card.foursquare.data.FoursquareVenue;
import com.samsung.android.app.spage.card.foursquare.model.FoursquareCardModel;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.secondscreen.SecondScreenActivity;
import com.samsung.android.app.spage.cardfw.cpi.secondscreen.SecondScreenViParams;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardPopupMenu;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaSimpleButton;
import com.samsung.android.app.spage.cardfw.internalcpi.graphics.GradientOverlayBuilder;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber.OnClickListenerWithUber;
import com.samsung.android.app.spage.common.analytics.AnalyticsLogger;
import com.samsung.android.app.spage.common.analytics.SafeClickListener;
import com.samsung.android.app.spage.common.device.DeviceFeatures;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public final class FoursquareCardPresenter extends CardPresenter {
    private final FoursquareCardModel cardModel;
    private final Resources resources;
    /**
     * Each of these arrays holds one view per slot; indexes 0 to 2 match the layout ids ending in
     * 1 to 3 and are filled in initViews.
     */
    private final AnimatedImageView[] itemImages = new AnimatedImageView[3];
    private final TextView[] itemTitles = new TextView[3];
    private final TextView[] itemCategories = new TextView[3];
    private final TextView[] itemRatings = new TextView[3];
    private final TextView[] itemAddresses = new TextView[3];
    private final ViewGroup[] itemLayouts = new ViewGroup[3];
    private final ImageView[] rideImages = new ImageView[3];
    private final ImageView[] directionImages = new ImageView[3];
    /**
     * Shared by the more button and the three item layouts; the view id picks the path, so any
     * other view given this listener is handled as an item and must carry its URL as its plain
     * tag.
     */
    private final SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (v.getId() == R.id.foursquare_more_button) {
                // Stays unclickable until lockStateListener.onResume sets it back, so repeated
                // taps start at most one activity in between; when the location is null the button
                // also stays disabled until then.
                moreButton.setClickable(false);
                final LatLng pos = cardModel.getCurrentLocation();
                if (pos != null) {
                    // imageLocation receives the whole card's screen position and cardLocation the
                    // content area's; only the card's y and the content's x and y go into the
                    // params.
                    int[] imageLocation = new int[2];
                    int[] cardLocation = new int[2];
                    itemView.getLocationOnScreen(imageLocation);
                    contentLayout.getLocationOnScreen(cardLocation);
                    // The drawing cache is on only long enough to grab a bitmap of the content; a
                    // copy goes into the image cache under a fixed key, because the cache bitmap
                    // itself is recycled after the activity starts.
                    contentLayout.setDrawingCacheEnabled(true);
                    Bitmap cache = contentLayout.getDrawingCache();
                    ImageLoaderProvider.getInstance(itemView.getContext())
                            .put("snapshot_for_second_screen_key", cache.copy(cache.getConfig(), false));
                    SecondScreenViParams params = new SecondScreenViParams(imageLocation[1], itemView.getHeight(), cardLocation[0],
                            cardLocation[1], cache.getWidth(), cache.getHeight());
                    Intent noIntent = new Intent(itemView.getContext(), SecondScreenActivity.class);
                    noIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    noIntent.putExtra("fragment_id", 3);
                    noIntent.putExtra("latitude", pos.latitude);
                    noIntent.putExtra("longitude", pos.longitude);
                    noIntent.putExtra("trip_status", cardModel.hasOngoingTrip());
                    noIntent.putExtra("category", cardModel.currentTimeSlot());
                    noIntent.putExtra("uber_agree", cardModel.isUberAgreed());
                    // Transition params are added only while the keyguard is unlocked, so on the
                    // lock screen the second screen opens without them.
                    KeyguardManager kgm = (KeyguardManager) AppContextProvider.getContext().getSystemService(Context.KEYGUARD_SERVICE);
                    if (!kgm.isKeyguardLocked()) {
                        noIntent.putExtra("vi_params", params);
                    }
                    startActivity(itemView.getContext(), noIntent);
                    contentLayout.setDrawingCacheEnabled(false);
                    cache.recycle();
                }
            } else {
                // bindView stores each venue URL as the layout's plain tag; a missing or empty URL
                // makes the tap do nothing.
                String foursquareUrl = (String) v.getTag();
                if (!TextUtils.isEmpty(foursquareUrl)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(foursquareUrl));
                    // When the model's package is installed the view intent is pinned to it;
                    // otherwise the system picks any handler for the URL.
                    boolean packageExists = PackageUtils.isPackageInstalled(itemView.getContext().getPackageManager(),
                            cardModel.getPackageName());
                    if (packageExists) {
                        intent.setPackage(cardModel.getPackageName());
                    }
                    startActivity(itemView.getContext(), intent);
                }
            }
        }
    };
    private ViewGroup contentLayout;
    private ViewGroup noContentLayout;
    private TextView updateTimeText;
    private TextView noContentUpdateTime;
    private TextView updateTimeLayoutText;
    private CtaSimpleButton moreButton;
    private View dividerLine;
    private ViewGroup.LayoutParams itemLayoutParams;
    /**
     * -1 means no layout has been applied yet, so the first updateLayoutForCount call always runs;
     * afterwards it holds the last applied count, where 4 stands for more than three venues.
     */
    private int displayedItemCount = -1;
    /**
     * Registered in onInitView; onResume undoes the setClickable(false) from the more-button path,
     * and onDestroy unregisters the listener itself.
     */
    private final ActivityEventManager.LifecycleListener lockStateListener = new ActivityEventManager.LifecycleListener() {
        @Override
        public void onResume() {
            moreButton.setClickable(true);
        }

        @Override
        public void onDestroy() {
            ActivityEventManager.getInstance().unregister(this);
        }
    };

    private FoursquareCardPresenter(FoursquareCardModel cardModel, Context context) {
        super(cardModel, context);
        this.cardModel = cardModel;
        // Taken from itemView, so the base constructor must have inflated or assigned itemView
        // before this line.
        this.resources = itemView.getResources();
        AppLog2.debug("FoursquareCardPresenter", "created");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_foursquare_card;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        initViews();
        ActivityEventManager.getInstance().register(lockStateListener);
    }

    private void initViews() {
        // The loading state stays on until bindView finishes a pass.
        setLoading(true);
        getHeaderView()
                .setVisibility(View.VISIBLE);
        Context context = itemView.getContext();
        TextView appName = itemView.findViewById(R.id.app_name);
        appName.setText(context.getString(R.string.nearby_places));
        cardHeader.setTitleDescription(context.getString(R.string.nearby_places));
        contentLayout = itemView.findViewById(R.id.foursquare_content_Layout);
        noContentLayout = itemView.findViewById(R.id.foursquare_no_content);
        itemTitles[0] = itemView.findViewById(R.id.foursquare_item_title1);
        itemCategories[0] = itemView.findViewById(R.id.foursquare_item_category1);
        itemRatings[0] = itemView.findViewById(R.id.foursquare_item_rating1);
        itemAddresses[0] = itemView.findViewById(R.id.foursquare_item_address1);
        itemImages[0] = itemView.findViewById(R.id.foursquare_item_image1);
        itemLayouts[0] = itemView.findViewById(R.id.foursquare_item_layout1);
        rideImages[0] = itemView.findViewById(R.id.foursquare_ride_image1);
        directionImages[0] = itemView.findViewById(R.id.foursquare_direct_image1);
        itemTitles[1] = itemView.findViewById(R.id.foursquare_item_title2);
        itemCategories[1] = itemView.findViewById(R.id.foursquare_item_category2);
        itemRatings[1] = itemView.findViewById(R.id.foursquare_item_rating2);
        itemAddresses[1] = itemView.findViewById(R.id.foursquare_item_address2);
        itemImages[1] = itemView.findViewById(R.id.foursquare_item_image2);
        itemLayouts[1] = itemView.findViewById(R.id.foursquare_item_layout2);
        rideImages[1] = itemView.findViewById(R.id.foursquare_ride_image2);
        directionImages[1] = itemView.findViewById(R.id.foursquare_direct_image2);
        itemTitles[2] = itemView.findViewById(R.id.foursquare_item_title3);
        itemCategories[2] = itemView.findViewById(R.id.foursquare_item_category3);
        itemRatings[2] = itemView.findViewById(R.id.foursquare_item_rating3);
        itemAddresses[2] = itemView.findViewById(R.id.foursquare_item_address3);
        itemImages[2] = itemView.findViewById(R.id.foursquare_item_image3);
        itemLayouts[2] = itemView.findViewById(R.id.foursquare_item_layout3);
        rideImages[2] = itemView.findViewById(R.id.foursquare_ride_image3);
        directionImages[2] = itemView.findViewById(R.id.foursquare_direct_image3);
        dividerLine = itemView.findViewById(R.id.foursquare_line_divider_first);
        updateTimeText = itemView.findViewById(R.id.foursquare_update_time);
        updateTimeLayoutText = itemView.findViewById(R.id.foursquare_update_time_layout1);
        noContentUpdateTime = itemView.findViewById(R.id.foursquare_no_content_update_time);
        // The first slot's params object is kept and reused, so hideItems and the one-item case
        // can reset its width to MATCH_PARENT without a fresh lookup.
        itemLayoutParams = itemLayouts[0].getLayoutParams();
        moreButton = itemView.findViewById(R.id.foursquare_more_button);
        moreButton.setClickable(true);
        // Analytics event name is the card id plus "_90", e.g. id 12 gives "12_90"; Locale.US
        // keeps the digits ASCII whatever the device locale.
        moreButton.setTag(R.id.tag_id_event_name, String.format(Locale.US, "%d_90", cardModel.getCardId()));
        moreButton.setOnClickListener(clickListener);
        // Forces the first bindView past its early return even before any text has been set.
        cardModel.needsRefresh = true;
    }

    /**
     * Fills slots in list order with venues that have an image, counting them in validCount, then
     * applies the layout for that count and writes the update-time text to both labels; which
     * label shows is decided by updateLayoutForCount.
     */
    private void bindView() {
        AppLog2.debug("FoursquareCardPresenter", "bindView");
        // A recycled presenter keeps its views untouched.
        if (isRecycled()) {
            return;
        }
        // Skips rebinding only when no refresh is pending, the content hasn't changed and the
        // first slot's category already has text; an empty category falls through so a blank card
        // still gets filled.
        if (!cardModel.needsRefresh && !TextUtils.isEmpty(itemCategories[0].getText()) && !cardModel.contentChanged) {
            setLoading(false);
            return;
        }
        cardHeader.setBackgroundColor("white");
        List<FoursquareVenue> venues = cardModel.getVenues();
        if (venues == null || venues.isEmpty()) {
            updateLayoutForCount(0);
        } else {
            // The loop works on a copy taken here, so its size and order are fixed for this pass.
            List<FoursquareVenue> cachedVenues = new LinkedList<>(venues);
            int validCount = 0;

            for (int i = 0, size = cachedVenues.size(); i < size; i++) {
                // validCount tops out at 4. Example with venues A (no image), B, C, D, E: A is
                // skipped, B, C and D fill slots 0 to 2, E only raises the count to 4, and the
                // next pass breaks, so the layout gets count 4 and shows the more button.
                if (validCount > 3) {
                    break;
                }
                final FoursquareVenue venue = cachedVenues.get(i);
                // Venues that are null or have no image URL are neither shown nor counted.
                if (venue == null || TextUtils.isEmpty(venue.imageUrl)) {
                    continue;
                }

                // A fourth valid venue is only counted, so that the more button gets shown
                if (validCount == 3) {
                    validCount++;
                    continue;
                }

                ViewUtils.setText(itemTitles[validCount], venue.name);
                ViewUtils.setText(itemCategories[validCount], venue.category);

                // A rating of exactly 0.0 is treated as no rating and hides the rating view.
                if (venue.rating == 0.0) {
                    ViewUtils.setVisibility(itemRatings[validCount], View.GONE);
                } else {
                    ViewUtils.setVisibility(itemRatings[validCount], View.VISIBLE);
                    ViewUtils.setText(itemRatings[validCount], Double.toString(venue.rating));
                }
                String formattedDistance = FoursquareSettings.formatDistance(itemView.getContext(), venue.distance);
                // Address reads as the formatted distance, then a space and the suffix when one
                // exists; without a suffix it is the distance text alone.
                final String addressText = !TextUtils.isEmpty(venue.addressSuffix) ? formattedDistance + " " + venue.addressSuffix : formattedDistance;
                ViewUtils.setText(itemAddresses[validCount], addressText);

                // Only slot 0 goes through loadCoverImage for the gradient overlay; the other
                // slots hand the URL straight to the image view with the shared loader.
                if (validCount == 0) {
                    loadCoverImage(venue.imageUrl);
                } else {
                    AnimatedImageView imageView = itemImages[validCount];
                    imageView.setImageUrl(venue.imageUrl, ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader());
                }

                // Phones that are neither tablet nor foldable hide both action icons. Otherwise a
                // distance under 1000 or a ride not agreed to gives the direction icon when the
                // maps package is installed, and anything else gives the ride icon.
                if (!DeviceFeatures.isTablet && !DeviceFeatures.isFoldable) {
                    directionImages[validCount].setVisibility(View.GONE);
                    rideImages[validCount].setVisibility(View.GONE);
                } else if (venue.distance < 1000 || !cardModel.isUberAgreed()) {
                    if (PackageUtils.isPackageInstalled(itemView.getContext().getPackageManager(), "com.google.android.apps.maps")) {
                        directionImages[validCount].setVisibility(View.VISIBLE);
                        directionImages[validCount].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Without a current location the tap is ignored, since the route
                                // needs a start point.
                                if (cardModel.getCurrentLocation() == null) {
                                    return;
                                }
                                // Route URL example: current 37.5,127.0 and venue 37.6,127.1 give
                                // "saddr=37.5,127.0&daddr=37.6,127.1&dirflg=d" after the base
                                // address, opened in the maps activity named below.
                                String destination = "&daddr=" + venue.location.latitude + "," + venue.location.longitude;
                                String source = "saddr=" + cardModel.getCurrentLocation().latitude + "," + cardModel.getCurrentLocation()
                                        .longitude;
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?" + source
                                        + destination + "&dirflg=d"));
                                intent.addFlags(0);
                                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                                startActivity(itemView.getContext(), intent);
                            }
                        });
                        // INVISIBLE rather than GONE keeps the ride icon's space in the row.
                        rideImages[validCount].setVisibility(View.INVISIBLE);
                    } else {
                        rideImages[validCount].setVisibility(View.INVISIBLE);
                        directionImages[validCount].setVisibility(View.GONE);
                    }
                } else {
                    directionImages[validCount].setVisibility(View.GONE);
                    rideImages[validCount].setVisibility(View.VISIBLE);
                    // Pick-up point, drop-off point, drop-off name and ongoing-trip flag are
                    // stored on the view alongside the click listener set next.
                    rideImages[validCount].setTag(R.id.tag_pick_up, cardModel.getCurrentLocation());
                    rideImages[validCount].setTag(R.id.tag_drop_off, venue.location);
                    rideImages[validCount].setTag(R.id.tag_drop_off_name, venue.name);
                    rideImages[validCount].setTag(R.id.tag_current_ride, cardModel.hasOngoingTrip());
                    rideImages[validCount].setOnClickListener(new OnClickListenerWithUber());
                }

                // Plain tag carries the URL for clickListener; the event tags give "<card id>_50"
                // with detail "1".
                itemLayouts[validCount].setTag(venue.url);
                itemLayouts[validCount].setTag(R.id.tag_id_event_name, String.format(Locale.US, "%d_50", cardModel.getCardId()));
                itemLayouts[validCount].setTag(R.id.tag_id_event_detail, "1");
                itemLayouts[validCount].setOnClickListener(clickListener);
                ViewUtils.setVisibility(itemLayouts[validCount], View.VISIBLE);
                validCount++;
            }
            // count is 0 to 4 here; the empty-list branch above passes 0 directly.
            updateLayoutForCount(validCount);
            // Both labels get the same elapsed-time text since the last model update; only one of
            // them is left visible for one or three-plus items.
            ViewUtils.setText(updateTimeText, resources.getString(R.string.foursquare_default_update_time,
                    formatUpdateTime(System.currentTimeMillis() - cardModel.getLastUpdateTime())));
            ViewUtils.setText(updateTimeLayoutText, resources.getString(R.string.foursquare_default_update_time,
                    formatUpdateTime(System.currentTimeMillis() - cardModel.getLastUpdateTime())));
        }
        setLoading(false);
        // contentChanged is cleared so the next bind can take the early return when nothing else
        // changed.
        cardModel.contentChanged = false;
    }

    /**
     * Resets slot 0 to its placeholder first so a previous venue's cover isn't left showing while
     * the new one loads. Volley may call onResponse first with a null bitmap before the real one
     * arrives, so only non-null bitmaps go on to the gradient step.
     */
    private void loadCoverImage(String url) {
        itemImages[0].resetToPlaceholder();
        ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader()
                .get(url, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        if (response.getBitmap() != null) {
                            applyCoverGradient(response.getBitmap());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppLog2.error("FoursquareCardPresenter", error, "Error while loading Foursquare cover image thumbnail");
                    }
                });
    }

    /**
     * Builds an overlaid bitmap the size of the source; when ready it replaces slot 0's image,
     * clears the placeholder background and switches the header from the white set in bindView to
     * the content background.
     */
    private void applyCoverGradient(Bitmap bitmap) {
        GradientOverlayBuilder builder = new GradientOverlayBuilder();
        builder.setSource(new BitmapDrawable(itemView.getContext().getResources(), bitmap), false);
        builder.setColorStops(new int[]{Color.BLACK}, new int[]{30});
        builder.addGradient(Color.BLACK, 60, 50, GradientDrawable.Orientation.BOTTOM_TOP);
        builder.build(bitmap.getWidth(), bitmap.getHeight(), new GradientOverlayBuilder.BitmapReadyCallback() {
            @Override
            public void onBitmapReady(Bitmap mappedBitmap) {
                itemImages[0].setImageBitmap(mappedBitmap);
                itemImages[0].setBackground(null);
                cardHeader.setBackgroundColor("contentbg");
            }
        });
    }

    /**
     * Hides slots from index through 2 plus all optional parts, and resets the update-time color
     * and slot 0's width; updateLayoutForCount then shows only what its count needs. Example:
     * index 1 hides slots 1 and 2, while 4 hides no slot.
     */
    private void hideItems(int index) {
        for (int i = index; i < 3; i++) {
            ViewUtils.setVisibility(itemLayouts[i], View.GONE);
        }
        ViewUtils.setVisibility(noContentLayout, View.GONE);
        ViewUtils.setVisibility(moreButton, View.GONE);
        ViewUtils.setVisibility(dividerLine, View.GONE);
        ViewUtils.setVisibility(updateTimeText, View.GONE);
        ViewUtils.setVisibility(updateTimeLayoutText, View.GONE);
        updateTimeText.setTextColor(resources.getColor(R.color.foursquare_update_time_font_color, null));
        itemLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        itemLayouts[0].setLayoutParams(itemLayoutParams);
    }

    private void updateLayoutForCount(int count) {
        // Skips when the count is unchanged, and also when both the previous and new counts exceed
        // 3, e.g. 4 followed by 4.
        if (displayedItemCount <= 3 || count <= 3) {
            if (displayedItemCount == count) {
                return;
            }
            displayedItemCount = count;
            hideItems(count);
            switch (count) {
                case 0:
                    ViewUtils.setVisibility(noContentLayout, View.VISIBLE);
                    // The empty view always says "just now", not the model's real update time.
                    ViewUtils.setText(noContentUpdateTime, resources.getString(R.string.foursquare_default_update_time, resources.getString(R.string.time_justnow)));
                    break;
                case 1:
                    // A single item takes the full width and shows the update-time label inside
                    // the item layout instead of the separate one.
                    itemLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    itemLayouts[0].setLayoutParams(itemLayoutParams);
                    ViewUtils.setVisibility(updateTimeLayoutText, View.VISIBLE);
                    ViewUtils.setVisibility(updateTimeText, View.GONE);
                    break;
                case 2:
                    // Two items keep only what hideItems left on, both slots and nothing else.
                    break;
                case 3:
                    ViewUtils.setVisibility(dividerLine, View.VISIBLE);
                    ViewUtils.setVisibility(updateTimeText, View.VISIBLE);
                    ViewUtils.setVisibility(updateTimeLayoutText, View.GONE);
                    break;
                // Count 4 means more venues than slots, so the more button is shown too.
                default:
                    ViewUtils.setVisibility(dividerLine, View.VISIBLE);
                    ViewUtils.setVisibility(updateTimeText, View.VISIBLE);
                    ViewUtils.setVisibility(moreButton, View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Asks the model to reload venues when the card view is recycled.
        cardModel.refreshVenues();
    }

    @Override
    protected void onVisibilityChanged(boolean visibilityChanged) {
        super.onVisibilityChanged(visibilityChanged);
        AppLog2.debug("FoursquareCardPresenter", "hidden: disabled to show on lock");
        int visibility = visibilityChanged ? View.GONE : View.VISIBLE;
        if (visibility == View.VISIBLE && contentLayout.getVisibility() == View.GONE) {
            ViewUtils.setVisibility(getHeaderView(), visibility);
            ViewUtils.setVisibility(contentContainer, visibility);
            ViewUtils.setVisibility(contentLayout, visibility);
            ViewUtils.setVisibility(getFooterView(), visibility);
            if (displayedItemCount == 0) {
                ViewUtils.setVisibility(noContentLayout, visibility);
            }
            cardHeader.setBackgroundColor("contentbg");
            cardHeader.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            if (TextUtils.isEmpty(itemCategories[0].getText())) {
                AppLog2.debug("FoursquareCardPresenter", "It should be get data");
                bindView();
            }
        } else if (visibility == View.GONE) {
            ViewUtils.setVisibility(getHeaderView(), visibility);
            ViewUtils.setVisibility(contentContainer, visibility);
            ViewUtils.setVisibility(getFooterView(), visibility);
            ViewUtils.setVisibility(contentLayout, visibility);
            ViewUtils.setVisibility(noContentLayout, visibility);
            cardHeader.setBackgroundColor("white");
            // The hide path collapses the header as well as hiding every content part.
            cardHeader.setHeight("hidden");
        }
    }

    /**
     * updateTime is elapsed milliseconds since the last update. Under a minute gives "just now",
     * under an hour whole minutes, under a day hours plus any leftover minutes; anything older
     * shows the last update's date in the default locale. A negative elapsed time also lands in
     * "just now".
     */
    private String formatUpdateTime(long updateTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE. MMM. dd", Locale.getDefault());
        Date date = new Date(cardModel.getLastUpdateTime());
        Resources res = resources;

        if (updateTime < 60 * 1000L) {
            return res.getString(R.string.time_justnow);

        } else if (updateTime < 60 * 60 * 1000L) {
            // Integer division truncates, e.g. 150000 ms gives 2 minutes.
            long minutes = updateTime / 1000L / 60L;
            String time = res.getQuantityString(R.plurals.foursquare_time_minute, (int) minutes, minutes);
            return res.getString(R.string.common_update_time, time);

        } else if (updateTime < 24 * 60 * 60 * 1000L) {
            // Example: 5400000 ms gives 1 hour and 30 leftover minutes; 3600000 ms gives 1 hour,
            // and the zero minutes are left out.
            long hours = updateTime / 1000L / 60L / 60L;
            long minutes = updateTime / 1000L / 60L % 60L;
            String hoursString = res.getQuantityString(R.plurals.foursquare_time_hr, (int) hours, hours);
            if (minutes > 0) {
                String minutesString = res.getQuantityString(R.plurals.foursquare_time_minute, (int) minutes, minutes);
                hoursString = hoursString.concat(" ").concat(minutesString);
            }
            return res.getString(R.string.common_update_time, hoursString);
        }
        return simpleDateFormat.format(date);
    }

    @Override
    protected void showOverflowMenu(View view) {
        // The popup menu is built on first use and reused after that.
        if (overflowMenu == null) {
            overflowMenu = new CardPopupMenu(itemView.getContext(), view, Gravity.END | Gravity.TOP, getCardId());
            overflowMenu.getMenuInflater().inflate(R.menu.nearby_menus, overflowMenu.getMenu());
            overflowMenu.setOnMenuItemClickListener(this);
        }
        super.showOverflowMenu(view);
    }

    private void openSettings() {
        Intent intent = new Intent(itemView.getContext(), NearbySettingActivity.class);
        startActivity(itemView.getContext(), intent);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.settings:
                // Settings taps log "<card id>_05", e.g. "12_05", before the settings screen
                // opens.
                String eventName = String.format(Locale.US, "%d_05", Integer.valueOf(getCardId()));
                if (!TextUtils.isEmpty(eventName)) {
                    AnalyticsLogger.logEvent(eventName);
                }
                openSettings();
                break;
            default:
                // Any other item is handled by the base presenter, which also supplies the return
                // value.
                result = super.onMenuItemClick(item);
                break;
        }
        return result;
    }

    @Override
    public void launchApp() {
        Intent intent;
        // Launches the installed app when present; otherwise opens the model's web URL with a view
        // intent.
        boolean packageExists = PackageUtils.isPackageInstalled(itemView.getContext().getPackageManager(), cardModel.getPackageName());
        if (packageExists) {
            intent = itemView.getContext().getPackageManager().getLaunchIntentForPackage(cardModel.getPackageName());
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cardModel.getFoursquareUrl()));
        }
        startActivity(itemView.getContext(), intent);
    }

    @Override
    public void onBindData() {
        AppLog2.debug("FoursquareCardPresenter", "onBindDataOnMainThread");
        bindView();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops running animations so they don't keep going while the card is stopped.
        moreButton.clearAnimation();
        contentLayout.clearAnimation();
    }

    @Override
    protected void onPrepareAnimation() {
        super.onPrepareAnimation();
        // Both views start fully transparent before their entry animations begin.
        moreButton.setAlpha(0f);
        contentLayout.setAlpha(0f);
        startButtonAnimation(moreButton);
        startContentAnimation(contentLayout);
    }
}
