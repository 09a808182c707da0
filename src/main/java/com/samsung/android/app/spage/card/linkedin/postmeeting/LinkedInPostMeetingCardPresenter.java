/*
 * Shows a card listing up to three people from a past meeting, an authorization prompt, or a
 * no-content message, all backed by LinkedInPostMeetingCardModel. The model supplies the sign-in
 * state, the meeting data and the dismiss and auth actions, and the presenter turns them into one
 * of four ViewState values through showView. showView inflates one of two ViewStubs the first time
 * it is needed and binds that stub's views once. Meeting data flows from onUpdateData or
 * onLockScreenStateChanged into setData and then into bindProfile, which fills one attendee slot
 * per call and does its view work on the UI thread. Click handlers launch VIEW intents or the
 * second-screen activity, which gets a bitmap snapshot of the card.
 */
package com.samsung.android.app.spage.card.linkedin.postmeeting;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.linkedin.data.LinkedInDataManager;
import com.samsung.android.app.spage.card.linkedin.data.model.MeetingEventData;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContext;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageCacheManager;
import com.samsung.android.app.spage.cardfw.cpi.model.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.secondscreen.SecondScreenActivity;
import com.samsung.android.app.spage.cardfw.cpi.secondscreen.SecondScreenViParams;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtil;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtil;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtil;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaButton;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.common.ui.LoggingClickListener;
import com.samsung.android.app.spage.log.Logger;

import java.util.Locale;

/**
 * Presenter whose views come from two lazily inflated stubs, so most view fields stay null until
 * showView first needs the matching layout.
 */
public final class LinkedInPostMeetingCardPresenter extends CardPresenter {
    /**
     * Kept with its concrete type so the card-specific calls (getEventData, shouldShowNoContent,
     * startAuth, onAuthLater) can be made without casting.
     */
    final LinkedInPostMeetingCardModel model;
    TextView titleView;
    /**
     * Last meeting data loaded from the model; onLockScreenStateChanged uses null here to decide
     * whether it must reload the data.
     */
    MeetingEventData eventData;
    /**
     * One slot per visible attendee; these arrays are filled by bindPostMeetingViews when the
     * post-meeting stub is inflated, and setData only writes indexes 0 to 2.
     */
    final ViewGroup[] profileItems = new ViewGroup[3];
    private final TextView[] nameViews = new TextView[3];
    final AnimatedImageView[] profileImages = new AnimatedImageView[3];
    final TextView[] initialViews = new TextView[3];
    final TextView[] descriptionViews = new TextView[3];
    final TextView[] degreeViews = new TextView[3];
    final ImageButton[] funcButtons = new ImageButton[3];
    /**
     * Current screen; showView compares against it and does nothing when asked for the state
     * already shown.
     */
    LinkedInPostMeetingCardPresenter.ViewState viewState;
    private LinearLayout rootLayout;
    private LinearLayout contentLayout;
    private LinearLayout noContentLayout;
    private ViewGroup connectionsLayout;
    private final View[] dividers = new View[2];
    private CtaButton moreButton;
    private ImageView moreButtonShadow;
    private TextView appNameView;
    private ActivityEventManager.LifecycleListener lifecycleListener;
    /**
     * Event-name templates that bindPostMeetingViews formats with the card id and then stores
     * under tag_id_event_name on the clicked views. For card id 7, "%d_51" becomes "7_51".
     */
    private String itemEventFormat = "%d_51";
    private String messageEventFormat = "%d_53";
    private String moreEventFormat = "%d_90";
    /**
     * Written on a background thread in setupCard and read back inside the UI-thread runnable that
     * thread posts.
     */
    CardModel.SignInState signInState = CardModel.SignInState.NOT_SIGNED_IN;
    private Button authLaterButton = null;
    private Button authContinueButton = null;
    private LinearLayout authCardLayout = null;
    /**
     * Both stub roots stay null until inflateStub creates them, which is why showView hides them
     * through setVisibilityIfPresent.
     */
    private LinearLayout postMeetingLayout = null;

    public LinkedInPostMeetingCardPresenter(LinkedInPostMeetingCardModel model, Context context) {
        super(model, context);
        this.model = model;

        Logger.debug("LinkedInPostMeetingCardPresenter", "created");
    }

    @Override
    public int getLayoutId() {
        // The layout holds ViewStubs for both the post-meeting content and the auth prompt, and
        // only one of the two is shown at a time.
        return R.layout.view_linkedin_post_meeting_card_and_auth;
    }

    @Override
    protected void onReset() {
    }

    @Override
    protected void initView() {
        // The super call must run first, because setupCard reads itemView and headerView, which
        // the base class prepares.
        super.initView();
        this.setupCard();
    }

    /**
     * The title is set and a default view is requested at once, and the sign-in state is then
     * fetched off the UI thread. NOT_SIGNED_IN and SIGNED_IN both lead to the auth prompt. Any
     * other state shows the no-content view until onUpdateData replaces it with real data.
     */
    private void setupCard() {
        this.setUpTitle();
        ThreadUtil.runOnBackground(() -> {
            this.signInState = this.model.getSignInState();
            ThreadUtil.runOnUi(() -> {
                // The card may have been hidden while the background fetch ran, so the visibility
                // check is repeated here before any view changes.
                if (!this.isHidden()) {
                    switch (this.signInState) {
                        case NOT_SIGNED_IN:
                        case SIGNED_IN:
                            this.showView(LinkedInPostMeetingCardPresenter.ViewState.AUTH);
                            break;
                        default:
                            this.showView(LinkedInPostMeetingCardPresenter.ViewState.NO_CONTENT);
                            break;
                    }
                }
            });
        });
    }

    /**
     * Called only from inflateStub, right after the post-meeting stub is inflated, so it runs once
     * for each inflation. It formats the event-name templates, caches every view reference, and
     * attaches click handlers to the profile rows and the more button.
     */
    private void bindPostMeetingViews() {
        // Turns each template into its final event name; later calls to setData and bindProfile
        // attach these formatted strings as tags.
        this.itemEventFormat = String.format(Locale.US, this.itemEventFormat, getCardId());
        this.messageEventFormat = String.format(Locale.US, this.messageEventFormat, getCardId());
        this.moreEventFormat = String.format(Locale.US, this.moreEventFormat, getCardId());
        this.rootLayout = (LinearLayout) this.itemView.findViewById(R.id.linkedin_post_meeting_root_layout);
        this.contentLayout = (LinearLayout) this.itemView.findViewById(R.id.linkedin_post_meeting_content);
        this.noContentLayout = (LinearLayout) this.itemView.findViewById(R.id.linkedin_post_meeting_no_content);
        this.titleView = (TextView) this.itemView.findViewById(R.id.linkedin_post_meeting_title);
        this.connectionsLayout = (ViewGroup) this.itemView.findViewById(R.id.linkedin_connections_list_layout);
        int childCount = this.connectionsLayout.getChildCount();
        int j = 0;

        // Every second child holds a profile item
        for (int i = 0; i < childCount; i += 2) {
            ViewGroup connection = (ViewGroup) this.connectionsLayout.getChildAt(i);
            this.profileItems[j] = (ViewGroup) connection.findViewById(R.id.linkedin_post_meeting_profile_item);
            this.profileItems[j].setOnClickListener(new LoggingClickListener() {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    // Passing false makes every profile row unclickable; only the resume listener
                    // or setUpTitle turn them clickable again by passing true.
                    LinkedInPostMeetingCardPresenter.this.refreshData(false);
                    // The profile URL comes from the tag that setData sets on this row, and when
                    // the tag is empty the click does nothing beyond the call above.
                    if (!TextUtils.isEmpty((String) view.getTag(R.id.linkedin_post_meeting_people_url_tag_id))) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        // The VIEW intent is limited to the package named by the model's account
                        // name, so the URL opens in that app.
                        intent.setPackage(LinkedInPostMeetingCardPresenter.this.model.getAccountName());
                        intent.setData(Uri.parse((String) view.getTag(R.id.linkedin_post_meeting_people_url_tag_id)));
                        intent.putExtra("android.intent.extra.REFERRER", "com.samsung.android.app.spage.card.linkedin");
                        LinkedInPostMeetingCardPresenter.this.launchActivity(LinkedInPostMeetingCardPresenter.this.itemView.getContext(), intent);
                    }
                }
            });
            this.profileImages[j] = (AnimatedImageView) connection.findViewById(R.id.linkedin_post_meeting_profile);
            this.nameViews[j] = (TextView) connection.findViewById(R.id.linkedin_post_meeting_name);
            this.initialViews[j] = (TextView) connection.findViewById(R.id.linkedin_post_meeting_initial_text);
            this.degreeViews[j] = (TextView) connection.findViewById(R.id.linkedin_post_meeting_connection_degree);
            this.descriptionViews[j] = (TextView) connection.findViewById(R.id.linkedin_post_meeting_description);
            this.funcButtons[j] = (ImageButton) connection.findViewById(R.id.linkedin_post_meeting_func_button);
            ++j;
        }

        this.dividers[0] = this.itemView.findViewById(R.id.linkedin_post_meeting_content_divider_01);
        this.dividers[1] = this.itemView.findViewById(R.id.linkedin_post_meeting_content_divider_02);
        this.moreButton = (CtaButton) this.itemView.findViewById(R.id.linkedin_more_button);
        this.moreButtonShadow = (ImageView) this.itemView.findViewById(R.id.linkedin_more_button_shadow);
        this.moreButton.setTag(R.id.tag_id_event_name, this.moreEventFormat);
        this.moreButton.setOnClickListener(new LoggingClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                // These arrays receive the screen coordinates of the card and of its root layout;
                // the second-screen activity gets them through SecondScreenViParams.
                int[] root = new int[2];
                int[] image = new int[2];
                Intent intent = new Intent(LinkedInPostMeetingCardPresenter.this.itemView.getContext(), SecondScreenActivity.class);
                intent.addFlags(268500992);
                intent.putExtra("fragment_id", 2);
                KeyguardManager km = (KeyguardManager) AppContext.getContext().getSystemService("keyguard");
                // While the keyguard is locked, the activity starts without a snapshot or position
                // data.
                if (km.isKeyguardLocked()) {
                    LinkedInPostMeetingCardPresenter.this.launchActivity(LinkedInPostMeetingCardPresenter.this.itemView.getContext(), intent);
                } else {
                    LinkedInPostMeetingCardPresenter.this.itemView.getLocationOnScreen(root);
                    LinkedInPostMeetingCardPresenter.this.rootLayout.getLocationOnScreen(image);
                    // The drawing cache has to be enabled before getDrawingCache can return the
                    // bitmap of rootLayout.
                    LinkedInPostMeetingCardPresenter.this.rootLayout.setDrawingCacheEnabled(true);
                    Bitmap snapshot = LinkedInPostMeetingCardPresenter.this.rootLayout.getDrawingCache();
                    // A copy goes into the image cache because the original bitmap is recycled a
                    // few lines below, and the copy does not depend on it.
                    ImageCacheManager.getInstance(LinkedInPostMeetingCardPresenter.this.itemView.getContext()).putBitmap("snapshot_for_second_screen_key", snapshot.copy(snapshot.getConfig(), false));
                    // Arguments: card top y, card height, root layout x and y, and snapshot width
                    // and height.
                    intent.putExtra("vi_params", new SecondScreenViParams(root[1], LinkedInPostMeetingCardPresenter.this.itemView.getHeight(), image[0], image[1], snapshot.getWidth(), snapshot.getHeight()));
                    LinkedInPostMeetingCardPresenter.this.launchActivity(LinkedInPostMeetingCardPresenter.this.itemView.getContext(), intent);
                    // Turning the cache off and recycling only after the activity is launched
                    // keeps the bitmap valid while its size is read for the parameters above.
                    LinkedInPostMeetingCardPresenter.this.rootLayout.setDrawingCacheEnabled(false);
                    snapshot.recycle();
                }
            }
        });
    }

    /**
     * Runs once, right after the auth stub is inflated. It builds the prompt text and connects the
     * later button to model.onAuthLater and the continue button to model.startAuth.
     */
    private void bindAuthViews() {
        this.authCardLayout = (LinearLayout) this.itemView.findViewById(R.id.linkedin_auth_card);
        String accountName = this.model.getAccountName();
        String appName = null;
        // The model's account name is used as a package name; the app label is looked up only when
        // that package is installed.
        if (accountName != null && PackageUtil.isPackageInstalled(this.itemView.getContext().getPackageManager(), accountName)) {
            appName = PackageUtil.getAppLabel(this.itemView.getContext().getPackageManager(), accountName);
        }

        // When the account name is null, the package is missing, or no label is returned, the
        // bundled app name string is used instead.
        if (appName == null) {
            appName = this.itemView.getResources().getString(R.string.app_name_linkedin);
        }

        TextView description = (TextView) this.authCardLayout.findViewById(R.id.linkedin_auth_description);
        // The auth_question resource is a format string whose single argument is the app name
        // resolved above.
        description.setText(String.format(Locale.getDefault(), this.itemView.getResources().getString(R.string.auth_question), appName));
        this.authLaterButton = (Button) this.authCardLayout.findViewById(R.id.linkedin_auth_later_button);
        this.authContinueButton = (Button) this.authCardLayout.findViewById(R.id.linkedin_auth_continue);
        this.authLaterButton.setOnClickListener(view -> this.model.onAuthLater());
        this.authContinueButton.setOnClickListener(view -> this.model.startAuth(this.itemView.getContext()));
    }

    /**
     * Sets the header and app-name text and registers a listener on main-activity resume. That
     * listener and the final call here both pass true to refreshData, which makes the profile rows
     * clickable again.
     */
    private void setUpTitle() {
        String title = this.itemView.getContext().getString(R.string.linkedin_postmeeting_card_title);
        this.headerView.setTitleDescription(title);
        this.appNameView = (TextView) this.itemView.findViewById(R.id.app_name);
        this.appNameView.setText(title);
        // The no-content state is requested through the UI thread, and reaching it inflates the
        // post-meeting stub, which fills the profileItems array that refreshData uses.
        ThreadUtil.runOnUi(() -> this.showView(LinkedInPostMeetingCardPresenter.ViewState.NO_CONTENT));
        this.lifecycleListener = new ActivityEventManager.LifecycleListener() {
            @Override
            public void onMainActivityResume() {
                Logger.debug("LinkedInPostMeetingCardPresenter", "onMainActivityResume");
                LinkedInPostMeetingCardPresenter.this.refreshData(true);
            }
        };
        ActivityEventManager.getInstance().addListener(this.lifecycleListener);
        // refreshData indexes profileItems 0 to 2, so those slots must be bound by the time its
        // runnable runs.
        this.refreshData(true);
    }

    /**
     * Returns the given view unchanged when it is not null. Otherwise it inflates the stub with
     * the given id and binds that layout's views. When the stub is already gone it finds the
     * inflated layout by its id without binding again. Ids other than the two known stubs give
     * null.
     */
    private View inflateStub(View view, int layout) {
        if (view == null) {
            Logger.debug("LinkedInPostMeetingCardPresenter", "inflate");
            ViewStub stub = (ViewStub) this.itemView.findViewById(layout);
            // findViewById no longer finds a stub after it is inflated, because the inflated
            // layout replaces it in the hierarchy.
            if (stub == null) {
                switch (layout) {
                    case R.id.linkedin_post_meeting_viewstub:
                        view = this.itemView.findViewById(R.id.linkedin_post_meeting_card);
                        break;
                    case R.id.linkedin_auth_viewstub:
                        view = this.itemView.findViewById(R.id.linkedin_auth_card);
                        break;
                    default:
                        view = null;
                        break;
                }
            } else {
                // The bind methods run only on this path, so click listeners and the cached
                // references are set up once for each stub.
                view = stub.inflate();
                switch (layout) {
                    case R.id.linkedin_post_meeting_viewstub:
                        this.bindPostMeetingViews();
                        break;
                    case R.id.linkedin_auth_viewstub:
                        this.bindAuthViews();
                }
            }
        }
        return view;
    }

    @Override
    protected void onUpdateData() {
        // While the card is visible, an AUTH_COMPLETE state leads to one of three outcomes.
        // Meeting data with at least one attendee is bound. Otherwise the no-content view is shown
        // if the model allows it, and if it does not the card is dismissed.
        if (!this.isHidden()) {
            if (this.model.getSignInState() == CardModel.SignInState.AUTH_COMPLETE) {
                this.eventData = this.model.getEventData();
                if (this.eventData != null && this.eventData.getAttendeeCount() > 0) {
                    Logger.debug("LinkedInPostMeetingCardPresenter", "setData");
                    this.setData(this.eventData);
                } else if (this.model.shouldShowNoContent()) {
                    Logger.debug("LinkedInPostMeetingCardPresenter", "no content");
                    this.showView(LinkedInPostMeetingCardPresenter.ViewState.NO_CONTENT);
                } else {
                    Logger.debug("LinkedInPostMeetingCardPresenter", "dismiss");
                    this.model.dismiss();
                }
            } else {
                // Any sign-in state other than AUTH_COMPLETE shows the auth prompt, whatever
                // meeting data exists.
                this.showView(LinkedInPostMeetingCardPresenter.ViewState.AUTH);
            }
        }
    }

    @Override
    protected void onLockScreenStateChanged(boolean detached) {
        super.onLockScreenStateChanged(detached);
        ThreadUtil.runOnUi(() -> {
            if (detached) {
                Logger.debug("LinkedInPostMeetingCardPresenter", "HIDDEN : disabled to show on lock");
                this.showView(LinkedInPostMeetingCardPresenter.ViewState.CARD_HIDDEN);
            } else if (this.eventData == null && this.viewState == LinkedInPostMeetingCardPresenter.ViewState.CARD_HIDDEN) {
                this.eventData = this.model.getEventData();
                if (this.eventData != null && this.eventData.getAttendeeCount() > 0) {
                    Logger.debug("LinkedInPostMeetingCardPresenter", "setData");
                    this.setData(this.eventData);
                } else if (this.model.shouldShowNoContent()) {
                    Logger.debug("LinkedInPostMeetingCardPresenter", "no content");
                    this.showView(LinkedInPostMeetingCardPresenter.ViewState.NO_CONTENT);
                } else {
                    Logger.debug("LinkedInPostMeetingCardPresenter", "dismiss");
                    this.model.dismiss();
                }
            } else if (this.eventData != null) {
                this.showView(LinkedInPostMeetingCardPresenter.ViewState.POST_MEETING);
            }
        });
    }

    @Override
    public void onCardClick() {
        this.openLinkedInHome();
        this.refreshData(false);
    }

    /**
     * Binds one meeting to the post-meeting layout. c is the attendee count, or 0 for a null
     * event. Only a non-null event with at least one attendee reaches the content path; every
     * other case shows the no-content view.
     */
    private void setData(MeetingEventData event) {
        int c = 0;
        if (event != null) {
            c = event.getAttendeeCount();
        }

        // An int flag for whether an event was given, 1 when it is present and 0 otherwise, used
        // in the log call and the check below.
        int eventData = 0;
        if (event != null) {
            eventData = 1;
        }

        if (this.isHidden()) {
            Logger.debug("LinkedInPostMeetingCardPresenter", "hide card");
        } else {
            Logger.debug("LinkedInPostMeetingCardPresenter", "setData", c, eventData != 0 ? event.getAttendeeCount() : 0);
            if (eventData != 0 && c != 0) {
                this.showView(LinkedInPostMeetingCardPresenter.ViewState.POST_MEETING);
                // The title is set in a posted runnable, so it is applied after the layout pass
                // that showView above started. An empty title falls back to the my_event string.
                this.itemView.post(() -> {
                    String title = event.getTitle();
                    if (TextUtils.isEmpty(event.getTitle())) {
                        title = this.itemView.getContext().getString(R.string.my_event);
                    }
                    this.itemView.findViewById(R.id.linkedin_post_meeting_title_wrapper).setContentDescription(title);
                    this.titleView.setText(title);
                });

                // showView has just made all three rows visible. Rows at or past the attendee
                // count are hidden later through post, after that visibility change. For c = 2,
                // slots 0 and 1 are bound and slot 2 is hidden.
                for (int i = 0; i < 3; ++i) {
                    if (i < c) {
                        MeetingEventData.Attendee profile = event.getAttendee(i);
                        this.bindProfile(profile.getImageUrl(), profile.getName(), i, profile.getConnectionDegree(), profile.getTitle(), profile.getPeopleId());
                        // The row's click listener set in bindPostMeetingViews reads this URL from
                        // the tag when the row is tapped.
                        this.profileItems[i].setTag(R.id.linkedin_post_meeting_people_url_tag_id, event.getAttendee(i).getProfileUrl());
                        this.profileItems[i].setTag(R.id.tag_id_event_name, this.itemEventFormat);
                    } else {
                        final int hiddenIndex = i;
                        this.itemView.post(() -> ViewUtil.setVisibility(this.profileItems[hiddenIndex], 8));
                    }
                }

                // The more button appears only when some attendees cannot fit in the three rows.
                // For c = 5 it is shown, and for c = 3 it is hidden.
                if (c <= 3) {
                    ViewUtil.setVisibility(this.moreButton, 8);
                    ViewUtil.setVisibility(this.moreButtonShadow, 8);
                } else {
                    ViewUtil.setVisibility(this.moreButton, 0);
                    ViewUtil.setVisibility(this.moreButtonShadow, 0);
                }

                // Divider visibility follows the count: one attendee hides both dividers, two show
                // only the first, and three or more show both.
                switch (c) {
                    case 0:
                    default:
                        ViewUtil.setVisibility(this.dividers[0], 0);
                        ViewUtil.setVisibility(this.dividers[1], 0);
                        break;
                    case 1:
                        ViewUtil.setVisibility(this.dividers[0], 8);
                        ViewUtil.setVisibility(this.dividers[1], 8);
                        break;
                    case 2:
                        ViewUtil.setVisibility(this.dividers[0], 0);
                        ViewUtil.setVisibility(this.dividers[1], 8);
                }

                Logger.debug("LinkedInPostMeetingCardPresenter", "COUNT : ", String.format(Locale.US, "%d", c));
                Logger.debug("LinkedInPostMeetingCardPresenter", "set view");
            } else {
                this.showView(LinkedInPostMeetingCardPresenter.ViewState.NO_CONTENT);
                Logger.debug("LinkedInPostMeetingCardPresenter", "set no content");
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindProfile(final String url, final String name, final int index, final int connectionDegree, final String title, final String peopleId) {
        ThreadUtil.runOnUi(new Runnable() {
            @Override
            public void run() {
                LinkedInPostMeetingCardPresenter.this.nameViews[index].setText(name);
                // The button's tag carries peopleId, and the click handler reads it back from the
                // view instead of capturing it.
                if (connectionDegree != 1) {
                    ViewUtil.setVisibility(LinkedInPostMeetingCardPresenter.this.funcButtons[index], 8);
                } else {
                    ViewUtil.setVisibility(LinkedInPostMeetingCardPresenter.this.funcButtons[index], 0);
                    LinkedInPostMeetingCardPresenter.this.funcButtons[index].setTag(R.id.linkedin_post_meeting_people_id_tag_id, peopleId);
                    LinkedInPostMeetingCardPresenter.this.funcButtons[index].setTag(R.id.tag_id_event_name, LinkedInPostMeetingCardPresenter.this.messageEventFormat);
                    LinkedInPostMeetingCardPresenter.this.funcButtons[index].setOnClickListener(new LoggingClickListener() {
                        @Override
                        public void onClick(View view) {
                            super.onClick(view);
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            // The compose intent is limited to the package reported by
                            // LinkedInDataManager, not to the model's account name used by the
                            // other intents.
                            intent.setPackage(LinkedInDataManager.getInstance().getPackageName());
                            intent.setData(Uri.parse("https://www.linkedin.com/messaging/compose/" + view.getTag(R.id.linkedin_post_meeting_people_id_tag_id)));
                            LinkedInPostMeetingCardPresenter.this.launchActivity(LinkedInPostMeetingCardPresenter.this.itemView.getContext(), intent);
                        }
                    });
                }
            }
        });
        // The profile description resource is a format string that takes the attendee name.
        this.profileItems[index].setContentDescription(String.format(Locale.getDefault(),
                this.itemView.getContext().getResources().getString(R.string.linkedin_post_meeting_card_profile_description), name));
        // A non-empty URL loads the photo through the shared Volley ImageLoader and hides the
        // initial letter. With no URL, the first character of the name is shown instead, so the
        // name must not be empty on that path.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader imageLoader = ImageCacheManager.getInstance(this.itemView.getContext()).getImageLoader();
            ThreadUtil.runOnUi(() -> {
                this.profileImages[index].setImageUrl(url, imageLoader);
                ViewUtil.setVisibility(this.initialViews[index], 8);
            });
        } else {
            ThreadUtil.runOnUi(() -> {
                this.initialViews[index].setText(name.substring(0, 1));
                ViewUtil.setVisibility(this.initialViews[index], 0);
            });
        }

        ThreadUtil.runOnUi(() -> {
            ViewUtil.setVisibility(this.degreeViews[index], 0);
            switch (connectionDegree) {
                case 1: {
                    String degree = this.itemView.getResources().getString(R.string.linkedin_people_connection_degree_1);
                    this.degreeViews[index].setText("\u00b7 " + degree);
                    break;
                }
                case 2: {
                    String degree = this.itemView.getResources().getString(R.string.linkedin_people_connection_degree_2);
                    this.degreeViews[index].setText("\u00b7 " + degree);
                    break;
                }
                case 3: {
                    String degree = this.itemView.getResources().getString(R.string.linkedin_people_connection_degree_3);
                    this.degreeViews[index].setText("\u00b7 " + degree);
                    break;
                }
                default:
                    ViewUtil.setVisibility(this.degreeViews[index], 8);
                    break;
            }
            // Degree 1 gets the message icon and description; every other degree gets the contact
            // icon, although the first runnable keeps that button hidden.
            if (connectionDegree == 1) {
                this.funcButtons[index].setImageResource(R.drawable.page_linkedin_btn_message);
                this.funcButtons[index].setContentDescription(this.itemView.getContext().getString(R.string.message));
            } else {
                this.funcButtons[index].setImageResource(R.drawable.page_linkedin_btn_contact);
                this.funcButtons[index].setContentDescription(this.itemView.getContext().getString(R.string.contact));
            }
            this.descriptionViews[index].setText(title);
        });
    }

    /**
     * Switches between the four screens. Calls for the state already shown do nothing, and the two
     * stubs are inflated only when a state first needs them. Each branch sets which of the card
     * view, the stub roots and the content layouts are visible.
     */
    private void showView(LinkedInPostMeetingCardPresenter.ViewState viewType) {
        if (this.viewState != viewType) {
            this.viewState = viewType;
            // Clears both the list root and the no-content layout first, so each branch only has
            // to turn on its own layout.
            this.hideContentViews();
            switch (viewType) {
                case POST_MEETING:
                    Logger.debug("LinkedInPostMeetingCardPresenter", "Viewtype", "Post Meeting View");
                    this.postMeetingLayout =
                            (LinearLayout) this.inflateStub(this.postMeetingLayout, R.id.linkedin_post_meeting_viewstub);
                    ViewUtil.setVisibility(this.postMeetingLayout, 0);
                    // The auth layout may never have been inflated, so it is hidden only when
                    // present.
                    ViewUtil.setVisibilityIfPresent(this.authCardLayout, 8);
                    ViewUtil.setVisibility(this.rootLayout, 0);

                    for (int i = 0; i < 3; ++i) {
                        ViewUtil.setVisibility(this.profileItems[i], 0);
                    }

                    ViewUtil.setVisibility(this.contentLayout, 0);
                    ViewUtil.setVisibility(this.cardView, 0);
                    break;
                case NO_CONTENT:
                    Logger.debug("LinkedInPostMeetingCardPresenter", "Viewtype", "No Content View");
                    this.postMeetingLayout =
                            (LinearLayout) this.inflateStub(this.postMeetingLayout, R.id.linkedin_post_meeting_viewstub);
                    ViewUtil.setVisibility(this.postMeetingLayout, 0);
                    ViewUtil.setVisibilityIfPresent(this.authCardLayout, 8);
                    // Shares the post-meeting stub with POST_MEETING but shows the no-content
                    // layout in place of the list root.
                    ViewUtil.setVisibility(this.noContentLayout, 0);
                    ViewUtil.setVisibility(this.contentLayout, 0);
                    ViewUtil.setVisibility(this.cardView, 0);
                    break;
                // Hides the whole card view, and the stub roots only if they were inflated.
                case CARD_HIDDEN:
                    Logger.debug("LinkedInPostMeetingCardPresenter", "Viewtype", "Hidden View");
                    ViewUtil.setVisibilityIfPresent(this.authCardLayout, 8);
                    ViewUtil.setVisibilityIfPresent(this.postMeetingLayout, 8);
                    ViewUtil.setVisibility(this.contentLayout, 8);
                    ViewUtil.setVisibility(this.cardView, 8);
                    break;
                // Inflating the auth stub here runs bindAuthViews the first time, which sets up
                // the prompt text and its buttons.
                case AUTH:
                    Logger.debug("LinkedInPostMeetingCardPresenter", "Viewtype", "Auth View");
                    ViewUtil.setVisibilityIfPresent(this.postMeetingLayout, 8);
                    this.authCardLayout = (LinearLayout) this.inflateStub(this.authCardLayout, R.id.linkedin_auth_viewstub);
                    ViewUtil.setVisibility(this.authCardLayout, 0);
                    ViewUtil.setVisibility(this.cardView, 0);
                    break;
                default:
                    for (int i = 0; i < 3; ++i) {
                        ViewUtil.setVisibility(this.profileItems[i], 0);
                    }
            }
        }
    }

    /**
     * These references exist only after the post-meeting stub is bound, so before that nothing is
     * hidden.
     */
    private void hideContentViews() {
        if (this.postMeetingLayout != null) {
            ViewUtil.setVisibility(this.rootLayout, 8);
            ViewUtil.setVisibility(this.noContentLayout, 8);
        }
    }

    /**
     * Opens the home URL in the package named by the model's account name, with the same referrer
     * extra used by the profile-row clicks.
     */
    private void openLinkedInHome() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setPackage(this.model.getAccountName());
        intent.setData(Uri.parse("https://www.linkedin.com/hp"));
        intent.putExtra("android.intent.extra.REFERRER", "com.samsung.android.app.spage.card.linkedin");
        this.launchActivity(this.itemView.getContext(), intent);
    }

    /**
     * Sets whether the three profile rows can be clicked. setUpTitle and the resume listener pass
     * true, while card and row clicks pass false.
     */
    private void refreshData(boolean showProgress) {
        ThreadUtil.runOnUi(() -> {
            for (int i = 0; i < 3; ++i) {
                this.profileItems[i].setClickable(showProgress);
            }
        });
    }

    /**
     * The four screens that showView can switch between.
     */
    public enum ViewState {
        POST_MEETING, NO_CONTENT, CARD_HIDDEN, AUTH
    }
}
