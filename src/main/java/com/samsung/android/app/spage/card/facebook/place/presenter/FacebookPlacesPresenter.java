/*
 * Shows one nearby place in a card, or a login prompt when the account is logged out, or an
 * empty-state animation when there are no places, and sends taps to deep links, a share dialog or
 * the authorization flow. onViewCreated runs initialize, which looks up every view and attaches
 * the shared click listener, so the view fields must exist before any binding or click. Data
 * changes flow through onDataChanged to bindView, then bindData, which picks one place and records
 * its index in position. The click listener reads that index and the model's place list.
 */
package com.samsung.android.app.spage.card.facebook.place.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.SimpleColorFilter;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.facebook.k;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.Logger;
import com.samsung.android.app.spage.card.facebook.FacebookAccount;
import com.samsung.android.app.spage.card.facebook.place.data.FacebookPlace;
import com.samsung.android.app.spage.card.facebook.place.data.PlaceActionReporter;
import com.samsung.android.app.spage.card.facebook.place.model.FacebookPlacesCardModel;
import com.samsung.android.app.spage.cardfw.cpi.network.VolleyManager;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtil;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtil;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.cardfw.cpi.widget.CustomScaleTextView;
import com.samsung.android.app.spage.cardfw.cpi.widget.ProfileImageView;
import com.samsung.android.app.spage.cardfw.internalcpi.image.ImageProcessor;
import com.samsung.android.app.spage.main.widget.AnalyticsClickListener;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class FacebookPlacesPresenter extends CardPresenter {
    /**
     * Source of the place list, request key and authorization actions; bindData and the click
     * listener both read getPlaces() from it.
     */
    private final FacebookPlacesCardModel cardModel;
    private FacebookAccount facebookAccount;

    private AnimatedImageView coverImage; // fb cover image
    private ProfileImageView placeImage; // fb place profile pic
    private TextView placeTitle; // fb nearby place
    private TextView placeRating; // fb nearby place rating
    private TextView placeDescription; // fb nearby place category info

    private View placeLayout;
    private View noContentView;
    private LottieAnimationView noContentAnimation; // no content ui
    private CustomScaleTextView noContentMainText; // no content ui
    private CustomScaleTextView noContentSubText; // no content ui

    /**
     * Set by onDataChanged and cleared at the end of updateContentVisibility, so the empty-state
     * animation plays once per data change. If the account is logged out, bindData is skipped and
     * the flag stays set until the next bind.
     */
    private boolean pendingAnimation;
    private View loginView; // fb login  view
    /**
     * Index in the model's place list of the place now on screen, or -1 when none was bound. Each
     * click branch that reads the list checks it first.
     */
    private int position = -1; // position of item

    /**
     * One listener for the authorization buttons, the main place layout, the "not here" view and
     * the check-in button, told apart by view id. It always works on the latest getPlaces() list
     * with the index kept by bindData.
     */
    private final AnalyticsClickListener clickListener = new AnalyticsClickListener() {
        @Override
        public void onViewClick(View view) {
            int viewId = view.getId();
            List<FacebookPlace> models = cardModel.getPlaces();
            switch (viewId) {
                case R.id.fb_authorization_later:
                    cardModel.postponeAuthorization();
                    break;
                case R.id.fb_authorization_continue:
                    cardModel.requestAuthorization(itemView.getContext());
                    break;
                case R.id.nearby_main_layout:
                    if (!models.isEmpty()) {
                        // The place opens only if it has an app link with at least one target; the
                        // first target's URL is opened as an ACTION_VIEW intent, and otherwise the
                        // tap does nothing.
                        if (position != -1
                                && models.get(position).getAppLink() != null
                                && models.get(position).getAppLink().getTargets().length > 0) {
                            String place = models.get(position).getAppLink().getTargets()[0].getUrl();
                            Logger.d("FacebookPlacesPresenter", "fb nearby place uri - ", place);
                            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(place));
                            launchIntent(itemView.getContext(),webIntent);
                        }
                    }
                    break;
                case R.id.facebook_not_here:
                    if (position != -1) {
                        // A fixed search URI for nearby places. It does not depend on the selected
                        // place, which is used only for the report below.
                        String placeUri = "fb://search_result_page?display_style=PLACES&query_function=keywords_places(places+nearby)&source="
                                + k.j() + "&title=places+nearby";
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(placeUri));
                        launchIntent(itemView.getContext(), webIntent);

                        // Reported with false, unlike the check-in branch, which passes true for
                        // the same place and request key.
                        PlaceActionReporter.getInstance().report(Long.toString(models.get(position).getId()),
                                cardModel.getRequestKey(), false);
                    }
                    break;
                case R.id.facebook_nearby_checkin_button:
                    if (position != -1) {
                        Logger.d("FacebookPlacesPresenter","CHECKIN fb nearby placeid - ", position);
                        // The place id as a string serves both as the share link and as the id
                        // passed to the reporter.
                        String entityIdUrl = String.valueOf(models.get(position).getId());

                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .a(entityIdUrl)
                                .build();

                        // The item view's context must be an Activity, since it is cast for the
                        // dialog.
                        ShareDialog shareDialog =
                                new ShareDialog((Activity) itemView.getContext());

                        shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);

                        PlaceActionReporter.getInstance().report(entityIdUrl,
                                cardModel.getRequestKey(), true);
                    }
                    break;
                default:
                        Logger.w("FacebookPlacesPresenter",
                                "mOnClickListenerWithSamsungAnalytics, into default condition, v.getTag() = ", view.getTag());
                    break;
            }
        }
    };

    private FacebookPlacesPresenter(FacebookPlacesCardModel cardModel, Context context) {
        super(cardModel, context);
        this.cardModel = cardModel;
        Logger.d("FacebookPlacesPresenter", "created");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_facebook_places_layout;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        initialize();
    }

    /**
     * When the flag is true, the place, empty-state and login views are all hidden and the header
     * is hidden with a white background. When it is false, the card is rebound from the current
     * data. refreshCardState runs in both cases.
     */
    @Override
    protected void setUiVisibility(boolean isVisible) {
        super.setUiVisibility(isVisible);
        Logger.d("FacebookPlacesPresenter", "setUiVisibility", isVisible);

        if (isVisible) {
            ViewUtil.setVisibility(placeLayout, View.GONE);
            ViewUtil.setVisibility(noContentView, View.GONE);
            ViewUtil.setVisibility(loginView, View.GONE);

            cardHeader.setBackgroundStyle("white");
            cardHeader.setHeight("hidden");
        } else {
            bindView();
        }

        refreshCardState();
    }

    /**
     * Chooses between the place layout and the empty-state view from whether the list is empty,
     * and sets the header background to match.
     */
    private void updateContentVisibility() {
        // Check the list whether it is empty or not.
        boolean empty = cardModel.getPlaces().isEmpty();

        cardHeader.setBackgroundStyle(empty ? "white" : "contentbg");
        ViewUtil.setVisibility(noContentView, empty ? View.VISIBLE : View.GONE);
        ViewUtil.setVisibility(placeLayout, !empty ? View.VISIBLE : View.GONE);

        // Plays the empty-state sequence only after a data change and only when there is nothing
        // to show. Both texts start fully transparent, and the sub text always gets a value 300
        // greater than the main text, for example 200 and 500 with animation enabled.
        if (pendingAnimation && empty) {
            noContentAnimation.setProgress(0f);
            noContentAnimation.b();

            boolean isAnimation = this.isAnimationEnabled();

            // Animate main text TextView
            noContentMainText.setAlpha(0f);
            fadeInView(noContentMainText, isAnimation ? 200 : 0, isAnimation);

            // Animate sub text TextView
            noContentSubText.setAlpha(0f);
            fadeInView(noContentSubText, isAnimation ? 500 : 300, isAnimation);
        }

        pendingAnimation = false;
    }

    /**
     * The title is updated before the hidden check, so the header stays current even while the UI
     * is hidden. The login state decides between place content and the login prompt.
     */
    private void bindView() {
        Logger.d("FacebookPlacesPresenter", "bindView");
        updateTitle();

        if (isUiHidden()) {
            return;
        }

        if (facebookAccount.isLoggedIn()) {
            ViewUtil.setVisibility(loginView, View.GONE);
            ViewUtil.setVisibility(cardContent, View.VISIBLE);

            bindData();
        } else {
            cardHeader.setBackgroundStyle("white");
            ViewUtil.setVisibility(placeLayout, View.GONE);
            ViewUtil.setVisibility(noContentView, View.GONE);
            ViewUtil.setVisibility(loginView, View.VISIBLE);
        }
    }

    /**
     * position is reset first, so if no place qualifies the click handlers see -1 and ignore taps.
     */
    private void bindData() {
        Logger.d("FacebookPlacesPresenter", "bindData");
        position = -1;

        List<FacebookPlace> mFacebookNearbyPlaceList = cardModel.getPlaces();
        updateContentVisibility();

        cardHeader.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        if (mFacebookNearbyPlaceList.isEmpty()) {
            Logger.d("FacebookPlacesPresenter","No list to show");
        } else {

            int itemSize = mFacebookNearbyPlaceList.size();

            // Binds only the first place that has a cover source and stops there. For example,
            // with [A without cover, B with cover, C with cover], B is shown and position becomes
            // 1. If none has a cover, the text and image views keep whatever they showed before.
            for (int i = 0; i < itemSize; i++) {
                FacebookPlace nearbyPlace = mFacebookNearbyPlaceList.get(i);
                if(nearbyPlace.getCover() == null || nearbyPlace.getCover().getSource() == null){
                    continue;
                }

                ImageLoader loader = VolleyManager.getInstance(itemView.getContext()).getImageLoader();

                // Get required data
                String name = nearbyPlace.getName();
                // Only the first category is shown, and the array must have at least one entry.
                String category = nearbyPlace.getCategories()[0].getName();
                double rating = nearbyPlace.getRating();
                int numberOfChechIn = nearbyPlace.getCheckinCount();

                // Bind data with views of layout
                placeTitle.setText(name);

                // A rating of zero or below hides the rating view and shows just the category.
                // Otherwise the description starts with the formatted check-in count, followed by
                // a space and the category.
                if (rating > 0) {
                    ViewUtil.setVisibility(placeRating, View.VISIBLE);

                    // The "#.0" pattern always keeps one decimal and may drop the leading zero, so
                    // 4.56 shows as "4.6", 4.0 as "4.0" and 0.5 as ".5".
                    DecimalFormat ratingFormat = new DecimalFormat("#.0");
                    String formattedRating = ratingFormat.format(rating);
                    placeRating.setText(formattedRating);
                    placeRating.setCompoundDrawablePadding(itemView.getResources().getInteger(R.integer.facebook_drawable_padding));

                    StringBuilder description = new StringBuilder(String.format(Locale.getDefault(), itemView.getResources().getString(R.string.facebook_nearby_description), numberOfChechIn));
                    description.append(" ").append(category);
                    placeDescription.setText(description);
                } else {
                    ViewUtil.setVisibility(placeRating, View.GONE);
                    placeDescription.setText(category);
                }

                if (nearbyPlace.getCover() != null && nearbyPlace.getCover().getSource() != null) {
                    loadCoverImage(nearbyPlace.getCover().getSource());
                } else {
                    Logger.w("FacebookPlacesPresenter","FB places Cover Image is not present, PlaceId = ", nearbyPlace.getId(), ", place verified = ", nearbyPlace.isVerified(), ", location = ", nearbyPlace.getLocation());
                }

                if (nearbyPlace.getPicture().getUrl() != null) {
                    placeImage.setImageUrl(nearbyPlace.getPicture().getUrl(), loader);
                }

                // Recorded only for the place actually bound, so clicks refer to what the user
                // sees.
                position = i;
                break;
            }
        }
    }

    /**
     * When logged in, the title comes from a string resource. When logged out, it is the app label
     * of the com.facebook.katana package, the same label used in the authorization question.
     */
    private void updateTitle() {
        String title;
        if (facebookAccount.isLoggedIn()) {
            title = itemView.getContext().getResources().getString(R.string.card_name_facebook_nearby);
        } else {
            title = PackageUtil.getAppLabel(itemView.getContext().getPackageManager(), "com.facebook.katana");
        }
        cardHeader.setCardTitle(title);
        cardHeader.setTitleDescription(title);
    }

    /**
     * Must run before any bind or click, since every view field and listener is set here. The
     * event-name tags attached to views are read by the analytics click listener.
     */
    private void initialize() {
        Logger.d("FacebookPlacesPresenter", "initialize");
        facebookAccount = FacebookAccount.getInstance();

        placeLayout = itemView.findViewById(R.id.fb_nearby_parent_layout);
        noContentView = itemView.findViewById(R.id.id_fb_places_no_content);
        noContentAnimation = noContentView.findViewById(R.id.no_content_image_view);
        noContentAnimation.setColorFilter(new SimpleColorFilter(itemView.getResources().getColor(R.color.fb_primary_color, null)));
        noContentAnimation.setAnimation("home_ico.json");
        noContentMainText = noContentView.findViewById(R.id.no_content_main_text);
        noContentSubText = noContentView.findViewById(R.id.no_content_sub_text);
        noContentMainText.setText(R.string.facebook_no_place_title);
        noContentSubText.setText(R.string.facebook_no_place_subtitle);

        loginView = itemView.findViewById(R.id.id_fb_login);

        coverImage = itemView.findViewById(R.id.facebook_nearby_cover_image);
        placeImage = itemView.findViewById(R.id.facebook_nearby_place_image);
        placeTitle = itemView.findViewById(R.id.facebook_nearby_place_title);
        placeRating = itemView.findViewById(R.id.facebook_nearby_place_rating);
        placeDescription = itemView.findViewById(R.id.facebook_nearby_description);

        View notHere = itemView.findViewById(R.id.facebook_not_here);
        notHere.setOnClickListener(clickListener);
        notHere.semSetHoverPopupType(1);
        notHere.setTag(R.id.tag_id_event_name, "1503_91");

        View facebookNearbyButton = itemView.findViewById(R.id.facebook_nearby_checkin_button);
        facebookNearbyButton.setOnClickListener(clickListener);
        facebookNearbyButton.semSetHoverPopupType(1);
        facebookNearbyButton.setTag(R.id.tag_id_event_name, "1503_90");

        // Set Title
        updateTitle();

        // Set ui for no content. (Login)
        Resources resources = itemView.getResources();
        // The authorization question is filled in with the installed app's label, taken from the
        // package manager.
        String description = String.format(resources.getString(R.string.auth_question), PackageUtil.getAppLabel(itemView.getContext().getPackageManager(), "com.facebook.katana"));
        ((TextView)itemView.findViewById(R.id.card_authorization_text)).setText(description);
        itemView.findViewById(R.id.fb_authorization_later).setOnClickListener(clickListener);
        itemView.findViewById(R.id.fb_authorization_continue).setOnClickListener(clickListener);

        View nearbyMainLayout = itemView.findViewById(R.id.nearby_main_layout);
        nearbyMainLayout.setOnClickListener(clickListener);
        nearbyMainLayout.setTag(R.id.tag_id_event_name, "1503_50");
    }

    /**
     * The place layout starts fully transparent and is registered for the enter animation, which
     * is expected to bring it back into view.
     */
    @Override
    protected void prepareEnterAnimation() {
        super.prepareEnterAnimation();
        placeLayout.setAlpha(0f);
        addEnterAnimationView(placeLayout);
    }

    @Override
    public void onCardClick() {
        super.onCardClick();

        // getLaunchIntentForPackage returns null when the package is not installed, and then the
        // card click opens nothing. NEW_TASK is added because the launch is started from a context
        // passed along, not from an activity.
        Intent intent = itemView.getContext().getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent(itemView.getContext(),intent);
        }
    }

    @Override
    protected void onDataChanged() {
        pendingAnimation = true;
        bindView();
    }

    @Override
    protected void onCardHidden() {
        super.onCardHidden();
        // The animation view is only assigned in initialize, so these callbacks guard against
        // running before the view was created.
        if (noContentAnimation != null) {
            noContentAnimation.c();
        }
    }

    @Override
    protected void onCardDetached() {
        super.onCardDetached();
        if (noContentAnimation != null) {
            noContentAnimation.f();
        }
    }

    /**
     * Loads the cover asynchronously through the shared Volley image loader. A response without a
     * bitmap is ignored, and errors are only logged, leaving the previous cover in place.
     */
    private void loadCoverImage(String coverImageUrl) {
        VolleyManager.getInstance(itemView.getContext()).getImageLoader().get(coverImageUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
                if (container.getBitmap() != null) {
                    setCoverBitmap(container.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                Logger.e("FacebookPlacesPresenter", e, "Error while loading Facebook nearby  cover video thumbnail");
            }
        });
    }

    /**
     * Draws the loaded bitmap at its own size with a black overlay and a black bottom-to-top
     * gradient. The processed result reaches the cover view through the callback rather than as a
     * return value.
     */
    private void setCoverBitmap(Bitmap bitmap) {
        ImageProcessor blur = new ImageProcessor();
        blur.setDrawable(new BitmapDrawable(itemView.getContext().getResources(), bitmap), false);
        blur.setColorOverlays(new int[]{Color.BLACK,}, new int[]{30});
        blur.setGradient(Color.BLACK, 60, 50, GradientDrawable.Orientation.BOTTOM_TOP);
        blur.process(bitmap.getWidth(), bitmap.getHeight(), new ImageProcessor.Callback() {
            @Override
            public void onProcessed(Bitmap bitmap) {
                coverImage.setImageBitmap(bitmap);
            }
        });
    }
}
