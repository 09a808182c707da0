/*
 * Runs a card that shows up to three recent Facebook notifications, an empty-state message with an
 * animation, or an authorization prompt. The framework calls onViewCreated to look up the views
 * once. After that, onDataChanged and setUiVisibility both go through bindView, which picks the
 * prompt or the list from FacebookAuthManager's signed-in and authorized state. bindData fills
 * three fixed row slots from the model and stores each row's link in notificationUrls. The shared
 * click listener reads those links to open them in the Facebook app or, failing that, in any
 * viewer, and a card click launches the Facebook app itself.
 */
package com.samsung.android.app.spage.card.facebook.notification.presenter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.SimpleColorFilter;
import com.android.volley.toolbox.ImageLoader;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.facebook.FacebookAuthManager;
import com.samsung.android.app.spage.card.facebook.notification.entity.NotificationItem;
import com.samsung.android.app.spage.card.facebook.notification.model.FacebookNotificationModel;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedTextView;
import com.samsung.android.app.spage.cardfw.cpi.widget.CustomScaleTextView;
import com.samsung.android.app.spage.cardfw.cpi.widget.ProfileImageView;
import com.samsung.android.app.spage.main.widget.AnalyticsClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class FacebookNotificationsPresenter extends CardPresenter {
    private final FacebookNotificationModel model;
    /**
     * Two dividers sit between the three rows. Divider i-1 sits above row i, so row 0 has none.
     */
    private final View[] dividerViews = new View[2];
    /**
     * Indexes match notificationViews. A null entry means a click on that row opens nothing.
     */
    private final String[] notificationUrls = new String[3];
    private final View[] notificationViews = new View[3];
    private View loginView;
    /**
     * Set by onDataChanged and cleared by setContentVisibility, so the empty-state animation plays
     * only on the first bind after new data.
     */
    private boolean animateOnShow;
    private CustomScaleTextView noContentText;
    private LottieAnimationView noContentImage;
    private View notificationLayout;
    private FacebookAuthManager authManager;
    /**
     * One listener serves the three rows and both authorization buttons, and it dispatches on the
     * clicked view's id.
     */
    private final AnalyticsClickListener clickListener = new AnalyticsClickListener() {
        @Override
        public void onViewClick(View view) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // destUri stays null for the authorization buttons, for unknown ids and for rows whose
            // link is unset, so the launch block below is skipped.
            Uri destUri = null;
            String destination;
            switch (view.getId()) {
                case R.id.facebook_noti_0:
                    if (notificationUrls[0] != null) {
                        destination = notificationUrls[0];
                        destUri = Uri.parse(destination);
                    }
                    break;
                case R.id.facebook_noti_1:
                    if (notificationUrls[1] != null) {
                        destination = notificationUrls[1];
                        destUri = Uri.parse(destination);
                    }
                    break;
                case R.id.facebook_noti_2:
                    if (notificationUrls[2] != null) {
                        destination = notificationUrls[2];
                        destUri = Uri.parse(destination);
                    }
                    break;
                case R.id.fb_authorization_later:
                    model.postponeAuthorization();
                    break;
                case R.id.fb_authorization_continue:
                    model.openAuthFlow(itemView.getContext());
                    break;
                default:
                    AppLog2.warn("FacebookNotificationsPresenter", "mOnClickListenerWithSamsungAnalytics, into default condition");
                    break;
            }

            if (null != destUri) {
                try {
                    AppLog2.debug("FacebookNotificationsPresenter", "URI destination = ", destUri);
                    intent.setData(destUri);
                    // Limits the intent to the Facebook package. The query below then checks
                    // whether any activity in that package can resolve it before launching.
                    intent.setPackage("com.facebook.katana");

                    PackageManager pm = itemView.getContext().getPackageManager();
                    List<ResolveInfo> apps = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    // If nothing in the Facebook package matches, for example when the app is
                    // absent, the link is retried without a package so any handler can take it.
                    if (apps.size() > 0) {
                        launchActivity(itemView.getContext(), intent);
                    } else {
                        // Facebook app can't handle the link, let any viewer open it
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(destUri);
                        launchActivity(itemView.getContext(), intent);
                    }
                } catch (ActivityNotFoundException e) {
                    AppLog2.error("FacebookNotificationsPresenter", e, "Facebook activty to launch the notification not found");
                }
            }
        }
    };

    private FacebookNotificationsPresenter(FacebookNotificationModel presentationModel, Context context) {
        super(presentationModel, context);
        // Kept with its concrete type so the listener and bindData can call notification and auth
        // methods without casting.
        this.model = presentationModel;
        AppLog2.debug("FacebookNotificationsPresenter", "created");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_facebook_notification_layout;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Must run before any bind, because bindView, bindData and bindTitle dereference the views
        // and authManager assigned there.
        initializeViews();
    }

    // Relative time for recent notifications, otherwise the locale's date
    private String formatTime(String timeStr) {
        String formattedTime = "";
        // Expects a timestamp with a numeric zone offset such as +0000 after the seconds.
        String timeStampFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
        long time = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(timeStampFormat, Locale.getDefault());

        // On a ParseException, time stays 0, the branch below is skipped and an empty string is
        // returned.
        try {
            time = sdf.parse(timeStr).getTime();
        } catch (ParseException e) {
            AppLog2.error("FacebookNotificationsPresenter", e, "parse time exception");
        }

        if (time > 0) {
            Resources res = itemView.getContext().getResources();
            // min starts at 0, so a timestamp at or after the current time is shown as just now
            // rather than a negative age. For example, a diff of 150,000 ms gives min 2, and
            // 150 minutes gives 2 hours.
            long diff = System.currentTimeMillis() - time;
            int min = 0;
            if (diff > 0) {
                min = (int) (diff / 60000);
            }

            if (min == 0) {
                formattedTime = res.getString(R.string.fb_just_now);
            } else if (min > 0 && min < 60) {
                formattedTime = res.getQuantityString(R.plurals.fb_min_ago, min, min);
            } else if (min >= 60 && min <= 24 * 60) {
                int hours = min / 60;
                formattedTime = res.getQuantityString(R.plurals.fb_hr_ago, hours, hours);
            } else {
                // Takes the user's short date format from the system and reuses its localized
                // pattern with the default locale.
                SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateFormat(itemView.getContext().getApplicationContext());
                String localPattern = dateFormat.toLocalizedPattern();

                try {
                    SimpleDateFormat localDate = new SimpleDateFormat(localPattern, Locale.getDefault());
                    formattedTime = localDate.format(time);
                } catch (IllegalArgumentException e) {
                    AppLog2.error("FacebookNotificationsPresenter", e, "invalid date time format");
                    // Fixed pattern used only when the localized pattern is rejected by the
                    // SimpleDateFormat constructor.
                    SimpleDateFormat localDate = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                    formattedTime = localDate.format(time);
                }
            }
        }
        return formattedTime;
    }

    @Override
    protected void setUiVisibility(boolean flag) {
        super.setUiVisibility(flag);
        AppLog2.debug("FacebookNotificationsPresenter", "setUiVisibility", flag);
        // True hides every content view and collapses the frame. False rebinds, which restores
        // whichever branch the auth state calls for.
        if (flag) {
            ViewUtils.setVisibility(notificationLayout, View.GONE);
            ViewUtils.setVisibility(this.noContentText, View.GONE);
            ViewUtils.setVisibility(this.noContentImage, View.GONE);
            ViewUtils.setVisibility(this.loginView, View.GONE);
            // Collapsed height. bindData later resets the frame with -1.
            this.cardFrame.setHeight("hidden");
        } else {
            bindView();
        }
    }

    private void setContentVisibility(boolean noContent) {
        ViewUtils.setVisibility(notificationLayout, noContent ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(this.noContentText, noContent ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(this.noContentImage, noContent ? View.VISIBLE : View.GONE);

        // Replays the empty-state animation from frame 0 and fades the text in. The duration is 0
        // when animations are disabled.
        if (noContent && animateOnShow) {
            this.noContentImage.setProgress(0);
            this.noContentImage.b();
            this.noContentText.setAlpha(0.0f);
            long duration = isAnimationEnabled() ? 200 : 0;
            fadeIn(this.noContentText, duration, isAnimationEnabled());
        }
        // Cleared on every call, so later rebinds such as visibility changes don't replay the
        // animation.
        animateOnShow = false;
    }

    private void bindView() {
        AppLog2.debug("FacebookNotificationsPresenter", "bindView");
        bindTitle();
        // While the UI is hidden, only the title is refreshed.
        if (!isUiHidden()) {
            // Both checks are needed: a user who is signed in but not authorized still gets the
            // prompt.
            if (authManager.isSignedIn() && authManager.isAuthorized()) {
                ViewUtils.setVisibility(loginView, View.GONE);
                ViewUtils.setVisibility(contentView, View.VISIBLE);
                bindData();
            } else {
                ViewUtils.setVisibility(notificationLayout, View.GONE);
                ViewUtils.setVisibility(this.noContentText, View.GONE);
                ViewUtils.setVisibility(this.noContentImage, View.GONE);
                ViewUtils.setVisibility(loginView, View.VISIBLE);
                bindAuthorization();
            }
        }
    }

    private void bindAuthorization() {
        Resources resources = itemView.getResources();
        String facebookString = PackageUtils.getAppLabel(itemView.getContext().getPackageManager(), "com.facebook.katana");
        // A signed-in user sees the authorization text, anyone else sees the sign-in question.
        // Both are formatted with the Facebook app label.
        if (FacebookAuthManager.getInstance().isSignedIn()) {
            String validity = resources.getString(R.string.fb_notification_authorization_text);
            ((TextView) itemView.findViewById(R.id.card_authorization_text)).setText(String.format(validity, facebookString));

        } else {
            String text = resources.getString(R.string.auth_question);
            ((TextView) itemView.findViewById(R.id.card_authorization_text)).setText(String.format(text, facebookString));
        }
    }

    @Override
    protected void onDataChanged() {
        // Set before bindView so that setContentVisibility animates the empty state for this data
        // change.
        this.animateOnShow = true;
        bindView();
    }

    @Override
    protected void onCardResume() {
        super.onCardResume();
        // noContentImage is null until initializeViews runs, hence the check here and in
        // onCardPause.
        if (this.noContentImage != null) {
            this.noContentImage.c();
        }
    }

    @Override
    protected void onCardPause() {
        super.onCardPause();
        if (this.noContentImage != null) {
            this.noContentImage.f();
        }
    }

    private void bindData() {
        AppLog2.debug("FacebookNotificationsPresenter", "bindData");

        List<NotificationItem> data = model.getNotifications();
        // Switches between the list and the empty state before the rows are filled.
        setContentVisibility(data.isEmpty());
        // Undoes the "hidden" height set by setUiVisibility.
        this.cardFrame.setHeight(-1);
        if (data.isEmpty()) {
            AppLog2.debug("FacebookNotificationsPresenter", "No list to show");
        } else {
            int notificationCount = data.size();
            AppLog2.debug("FacebookNotificationsPresenter", "bindData(), notificationLength = ", notificationCount);

            // At most three notifications are shown, and any extra items are ignored.
            int len = Math.min(notificationCount, 3);
            ImageLoader imageLoader = ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader();

            for (int i = 0; i < len; i++) {
                NotificationItem nd = data.get(i);
                ProfileImageView icon = (ProfileImageView) notificationViews[i].findViewById(R.id.notification_profile_icon);
                icon.setImageUrl(nd.getSender().getProfileImageUrl(), imageLoader);
                AnimatedTextView text = (AnimatedTextView) notificationViews[i].findViewById(R.id.notification_text);
                text.setText(nd.getMessage());
                String date = formatTime(nd.getCreatedTime());
                AnimatedTextView time = (AnimatedTextView) notificationViews[i].findViewById(R.id.notification_time);
                time.setText(date);
                // Read notifications get a dimmed timestamp.
                time.setAlpha(nd.isRead() ? 0.7f : 1f);
                // Stored by slot index so the click listener can map the row id back to this link.
                notificationUrls[i] = nd.getLink();
                notificationViews[i].setVisibility(View.VISIBLE);
                if (i > 0) {
                    dividerViews[i - 1].setVisibility(View.VISIBLE);
                }
            }

            // Hides unused slots and clears their links so a stale row can't be opened. With two
            // items, i = 2 hides row 2, divider 1 and its URL. With one item, rows 1 and 2 and
            // both dividers go. With three or more, the loop doesn't run.
            for (int i = notificationCount; i < 3; i++) {
                notificationViews[i].setVisibility(View.GONE);
                dividerViews[i - 1].setVisibility(View.GONE);
                notificationUrls[i] = null;
            }
        }
    }


    private void bindTitle() {
        String title;
        // Signed-in users see the card's own name, and everyone else sees the Facebook app label.
        if (authManager.isSignedIn()) {
            title = itemView.getContext().getResources().getString(R.string.card_name_facebook_notifications);
        } else {
            title = PackageUtils.getAppLabel(itemView.getContext().getPackageManager(), "com.facebook.katana");
        }

        // The same string serves as both the visible title and its description.
        this.cardFrame.setCardTitle(title);
        this.cardFrame.setTitleDescription(title);
    }

    private void initializeViews() {
        AppLog2.debug("FacebookNotificationsPresenter", "initialize");
        // The same singleton that bindAuthorization queries directly.
        authManager = FacebookAuthManager.getInstance();
        notificationLayout = itemView.findViewById(R.id.fb_notification_layout);
        noContentText = (CustomScaleTextView) itemView.findViewById(R.id.no_content_main_text);
        noContentImage = (LottieAnimationView) itemView.findViewById(R.id.no_content_image_view);
        // Tints the empty-state animation with the Facebook primary color.
        noContentImage.setColorFilter(new SimpleColorFilter(itemView.getResources().getColor(R.color.fb_primary_color, null)));
        noContentImage.setAnimation("home_ico.json");
        loginView = itemView.findViewById(R.id.id_fb_login);
        notificationViews[0] = itemView.findViewById(R.id.facebook_noti_0);
        notificationViews[1] = itemView.findViewById(R.id.facebook_noti_1);
        notificationViews[2] = itemView.findViewById(R.id.facebook_noti_2);
        dividerViews[0] = itemView.findViewById(R.id.facebook_divider_0);
        dividerViews[1] = itemView.findViewById(R.id.facebook_divider_1);
        notificationViews[0].setOnClickListener(clickListener);
        notificationViews[1].setOnClickListener(clickListener);
        notificationViews[2].setOnClickListener(clickListener);

        // All three rows carry the same event name, so this tag doesn't tell the rows apart.
        notificationViews[0].setTag(com.samsung.android.app.spage.R.id.tag_id_event_name, "1504_50");
        notificationViews[1].setTag(com.samsung.android.app.spage.R.id.tag_id_event_name, "1504_50");
        notificationViews[2].setTag(com.samsung.android.app.spage.R.id.tag_id_event_name, "1504_50");

        noContentText.setText(R.string.facebook_no_notification);
        // Sets an early title before any data binding runs.
        bindTitle();
        Resources resources = itemView.getResources();
        String facebookString = PackageUtils.getAppLabel(itemView.getContext().getPackageManager(), "com.facebook.katana");
        ((TextView) itemView.findViewById(R.id.card_authorization_text)).setText(String.format(resources.getString(R.string.auth_question), facebookString));
        // These ids route through clickListener to either postpone authorization or start the auth
        // flow.
        itemView.findViewById(R.id.fb_authorization_later).setOnClickListener(clickListener);
        itemView.findViewById(R.id.fb_authorization_continue).setOnClickListener(clickListener);
    }

    @Override
    protected void onShowAnimation() {
        super.onShowAnimation();
        // Starts the list fully transparent so the appear animation fades it in from zero.
        notificationLayout.setAlpha(0);
        startAppearAnimation(notificationLayout);

    }

    @Override
    public void onCardClick() {
        super.onCardClick();
        // Returns null when the Facebook app has no launchable activity, and then only the base
        // click handling runs.
        Intent intent = itemView.getContext().getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
        if (intent != null) {
            // NEW_TASK lets the activity start in its own task from this context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchActivity(itemView.getContext(), intent);
        }
    }
}
