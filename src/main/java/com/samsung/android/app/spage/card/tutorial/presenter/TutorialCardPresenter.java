/*
 * Shows a tutorial card in one of three stages (intro, start, tutorials) read from
 * TutorialCardModel, each stage in its own layout inflated lazily from a ViewStub. onCreate sets
 * the card title and icon, finds the three stubs and installs one click handler for the whole
 * card. On each bind, updateContentView2 reads the model's current stage, then on the main thread
 * showStateLayout makes that stage's layout visible and hides the others before the stage's update
 * method fills in texts, images and button listeners. Clicks and menu items call back into the
 * model to open pages, complete the intro, dismiss content or open settings.
 */
package com.samsung.android.app.spage.card.tutorial.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.tutorial.data.TutorialData;
import com.samsung.android.app.spage.card.tutorial.data.TutorialDataKinds;
import com.samsung.android.app.spage.card.tutorial.phrase.TutorialIntroState;
import com.samsung.android.app.spage.card.tutorial.model.TutorialCardModel;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaSimpleButton;
import com.samsung.android.app.spage.cardfw.cpi.widget.VideoPlayer;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.bixby.BixbySettings;
import com.samsung.android.app.spage.common.device.DeviceFeatures;

/**
 * Presenter for the tutorial card.
 */

public class TutorialCardPresenter extends CardPresenter {
    private static final String TAG = "TutorialCardPresenter";

    /**
     * Typed reference to the same model handed to the superclass, so stage, content and navigation
     * methods can be called without casting.
     */
    private final TutorialCardModel model;

    /**
     * Found once in setupViews; each stub is inflated at most once, the first time its stage is
     * shown.
     */
    private ViewStub startStub;
    private ViewStub tutorialsStub;
    private ViewStub introStub;

    /**
     * Null until the matching stage is first shown; showStateLayout uses null to choose between
     * inflating and only changing visibility.
     */
    private LinearLayout startLayout;
    private LinearLayout tutorialsLayout;
    private LinearLayout introLayout;

    /**
     * Null-checked before every use; stopped on an intro click and whenever the intro layout is
     * hidden.
     */
    private VideoPlayer videoPlayer;

    /**
     * Holds the image view of whichever start or tutorials layout was bound last, so the cancel
     * menu item can clear its drawable.
     */
    private ImageView itemImage;

    private TutorialCardPresenter(TutorialCardModel model, Context context) {
        super(model, context);
        this.model = model;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_tutorial_card;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setupViews();
    }

    private void setupViews() {
        cardView.setCardTitle(R.string.card_name_tutorial);
        cardView.setCardIcon(itemView.getResources().getDrawable(R.drawable.bixby_level_card_ic_logo, null));

        startStub = (ViewStub)itemView.findViewById(R.id.tutorial_start_view_item);
        tutorialsStub = (ViewStub)itemView.findViewById(R.id.tutorial_tutorials_view_item);
        introStub = (ViewStub)itemView.findViewById(R.id.tutorial_card_intro_item);

        // START opens the tutorial page. TUTORIALS opens the tips page only when the data kind is
        // FEEDBACK; null data or any other kind opens the tutorial page. INTRO stops the video and
        // completes the intro only when a video player is set; without one the click does nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TutorialCardModel.TutorialStage contentItem = model.getCurrentContent();
                if (TutorialCardModel.TutorialStage.START.equals(contentItem)) {
                    model.openTutorialPage2(v.getContext());
                } else if (TutorialCardModel.TutorialStage.TUTORIALS.equals(contentItem)) {
                    TutorialData tutorialData = model.getTutorialData();
                    if (tutorialData != null && TutorialDataKinds.TutorialDataKind.FEEDBACK.getKey().equals(tutorialData.getKind())) {
                        model.openTipsPage2(v.getContext());
                    } else {
                        model.openTutorialPage2(v.getContext());
                    }
                } else if (TutorialCardModel.TutorialStage.INTRO.equals(contentItem)) {
                    if (videoPlayer != null) {
                        videoPlayer.stop();
                        model.completeIntro();
                    }
                }
            }
        });
    }

    /**
     * The stage is read on the calling thread and captured as final, so the posted runnable works
     * with the stage seen at bind time.
     */
    private void updateContentView2() {
        final TutorialCardModel.TutorialStage tutorialData = model.getCurrentContent();
        AppLog2.a(TAG, "updateContentView() : data = " + tutorialData.getKey());

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Must run first: each update method returns early while its layout is still null,
                // i.e. not yet inflated.
                showStateLayout(tutorialData);

                if (TutorialCardModel.TutorialStage.INTRO.equals(tutorialData)) {
                    updateIntroView2();
                } else if (TutorialCardModel.TutorialStage.START.equals(tutorialData)) {
                    updateStartView2();
                } else if (TutorialCardModel.TutorialStage.TUTORIALS.equals(tutorialData)) {
                    updateTutorialsView2();
                }
            }
        });
    }

    /**
     * For the given stage, inflates its stub on first use and otherwise only makes it visible,
     * then hides any other layout that exists. Example: INTRO inflates the intro layout; a later
     * START stops the video, hides intro and inflates start, while tutorials stays null and is
     * skipped. A stage matching none of the three changes nothing.
     */
    private void showStateLayout(TutorialCardModel.TutorialStage tutorialData) {
        if (TutorialCardModel.TutorialStage.INTRO.equals(tutorialData)) {
            if (introLayout == null) {
                // A ViewStub can be inflated only once; keeping the returned layout lets later
                // binds skip inflate and just set visibility.
                introLayout = (LinearLayout)introStub.inflate();
                introLayout.setVisibility(View.VISIBLE);
            } else {
                introLayout.setVisibility(View.VISIBLE);
            }

            if (startLayout != null) {
                startLayout.setVisibility(View.GONE);
            }

            if (tutorialsLayout != null) {
                tutorialsLayout.setVisibility(View.GONE);
            }
        } else if (TutorialCardModel.TutorialStage.START.equals(tutorialData)) {
            if (introLayout != null) {
                if (videoPlayer != null) {
                    videoPlayer.stop();
                }

                introLayout.setVisibility(View.GONE);
            }

            if (startLayout == null) {
                startLayout = (LinearLayout)startStub.inflate();
                startLayout.setVisibility(View.VISIBLE);
            } else {
                startLayout.setVisibility(View.VISIBLE);
            }

            if (tutorialsLayout != null) {
                tutorialsLayout.setVisibility(View.GONE);
            }
        } else if (TutorialCardModel.TutorialStage.TUTORIALS.equals(tutorialData)) {
            if (introLayout != null) {
                if (videoPlayer != null) {
                    videoPlayer.stop();
                }

                introLayout.setVisibility(View.GONE);
            }

            if (startLayout != null) {
                startLayout.setVisibility(View.GONE);
            }

            if (tutorialsLayout == null) {
                tutorialsLayout = (LinearLayout)tutorialsStub.inflate();
                tutorialsLayout.setVisibility(View.VISIBLE);
            } else {
                tutorialsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns if the intro layout has not been inflated. The close button's listener is set again
     * on every bind, replacing the previous one.
     */
    private void updateIntroView2() {
        if (introLayout == null) {
            AppLog2.a(TAG, "updateIntroView() : mIntroLayout is null.");
            return;
        }

        startVideo();

        introLayout.findViewById(R.id.tutorial_intro_item_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.completeIntro();
            }
        });
    }

    private void updateStartView2() {
        AppLog2.a(TAG, "updateStartView()");

        if (startLayout == null) {
            AppLog2.a(TAG, "updateStartView() : mStartLayout is null.");
            return;
        }

        // Used only for the TALK_BIXBY phrases below.
        String bixbyLanguage = BixbySettings.getLanguage(itemView.getContext());
        AppLog2.a(TAG, "updateStartView() : bixbyLanguage = " + bixbyLanguage);

        Resources resources = itemView.getResources();

        TutorialCardModel.StartContent startContent = model.getStartContent();
        AppLog2.a(TAG, "updateStartView() : status = " + startContent.getContent());

        TextView title = (TextView)startLayout.findViewById(R.id.tutorial_start_item_title);
        TextView description = (TextView)startLayout.findViewById(R.id.tutorial_start_item_description);
        itemImage = (ImageView) startLayout.findViewById(R.id.tutorial_start_item_image);

        // SHOW_BIXBY: the RTL check comes first, so RTL devices get the RTL description and image
        // even on China devices; in LTR the global description is used, with a China-specific
        // image when DeviceFeatures.isChina(). A step matching neither branch leaves the previous
        // text and image in place.
        if (TutorialCardModel.StartContent.BixbyStep.SHOW_BIXBY.equals(startContent.getContent())) {
            title.setText(resources.getText(R.string.tutorial_title_show_bixby_home));

            if (itemImage.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                description.setText(R.string.tutorial_description_show_bixby_home_global_rtl);

                itemImage.setImageDrawable(resources.getDrawable(R.drawable.tutorials_illust_gettingstarted_tips_rtl_01,
                        itemView.getContext().getTheme()));
            } else {
                description.setText(R.string.tutorial_description_show_bixby_home_global);

                itemImage.setImageDrawable(resources.getDrawable(
                        DeviceFeatures.isChina() ? R.drawable.tutorials_illust_gettingstarted_tips_01_cn
                                : R.drawable.tutorials_illust_gettingstarted_tips_01,
                        itemView.getContext().getTheme()));
            }

        } else if (TutorialCardModel.StartContent.BixbyStep.TALK_BIXBY.equals(startContent.getContent())) {
            title.setText(resources.getText(R.string.tutorial_title_talk_to_bixby));
            // The ask-time phrase and the call phrase, both formatted for the Bixby language, fill
            // the description's format arguments in that order.
            description.setText(resources.getString(R.string.tutorial_description_talk_to_bixby_global,
                    TutorialIntroState.TalkPhrase.TALK_TO_BIXBY_ASK_TIME.format(bixbyLanguage),
                    TutorialIntroState.TalkPhrase.CALL_BIXBY.format(bixbyLanguage)));

            if (itemImage.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                itemImage.setImageDrawable(resources.getDrawable(R.drawable.tutorials_illust_gettingstarted_tips_rtl_02,
                        itemView.getContext().getTheme()));
            } else {
                itemImage.setImageDrawable(resources.getDrawable(
                        DeviceFeatures.isChina() ? R.drawable.tutorials_illust_gettingstarted_tips_02_cn
                                : R.drawable.tutorials_illust_gettingstarted_tips_02,
                        itemView.getContext().getTheme()));
            }
        }
    }

    /**
     * Returns without touching views when data is null (checked first) or the tutorials layout was
     * not inflated.
     */
    private void updateTutorialsView2() {
        Resources resources = itemView.getResources();

        TutorialData tutorialData = model.getTutorialData();
        if (tutorialData == null) {
            AppLog2.a(TAG, "updateTutorialsView() : Data is null.");
            return;
        }

        if (tutorialsLayout == null) {
            AppLog2.a(TAG, "updateTutorialsView() : mTutorialsLayout is null.");
            return;
        }

        String bixbyLanguage = BixbySettings.getLanguage(itemView.getContext());
        AppLog2.a(TAG, "updateStartView() : bixbyLanguage = " + bixbyLanguage);

        AppLog2.a(TAG, "updateTutorialsView() : data = " + tutorialData.getKind());

        TextView title = (TextView)tutorialsLayout.findViewById(R.id.tutorial_tutorials_item_title);
        TextView description = (TextView)tutorialsLayout.findViewById(R.id.tutorial_tutorials_item_description);
        itemImage = (ImageView)tutorialsLayout.findViewById(R.id.tutorial_tutorials_item_image);

        CtaSimpleButton settingButton = (CtaSimpleButton)tutorialsLayout.findViewById(R.id.tutorial_tutorials_item_settings_button);
        // Re-set on every bind; it applies whichever branch runs below, even though only
        // VOICE_WAKE_UP shows the button.
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.goToSettings2(v.getContext());
            }
        });

        // FEEDBACK fills the description with the thumbs-down then thumbs-up names, picks the
        // image via the RTL flag, shows the image and hides the settings button. VOICE_WAKE_UP
        // fills it with the call and wake-up phrases, hides the image and shows the button. Any
        // other kind leaves the views as they were.
        if (TutorialDataKinds.TutorialDataKind.FEEDBACK.getKey().equals(tutorialData.getKind())) {
            title.setText(resources.getText(tutorialData.getTitleRes()));
            description.setText(resources.getString(tutorialData.getDescriptionRes(),
                    resources.getString(R.string.tutorial_thumbs_down_name),
                    resources.getString(R.string.tutorial_thumbs_up_name)));
            itemImage.setImageDrawable(resources.getDrawable(tutorialData.getImageRes(itemImage.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL),
                    itemView.getContext().getTheme()));

            itemImage.setVisibility(View.VISIBLE);
            settingButton.setVisibility(View.GONE);
        } else if (TutorialDataKinds.TutorialDataKind.VOICE_WAKE_UP.getKey().equals(tutorialData.getKind())){
            title.setText(resources.getText(tutorialData.getTitleRes()));
            description.setText(resources.getString(tutorialData.getDescriptionRes(),
                    TutorialIntroState.TalkPhrase.CALL_BIXBY.format(bixbyLanguage),
                    TutorialIntroState.TalkPhrase.WAKE_UP_ASK_WEATHER.format(bixbyLanguage)));

            itemImage.setVisibility(View.GONE);
            settingButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCardClick() {
        // Runs the listener set in setupViews, so a card click and a direct view click take the
        // same stage-based path.
        itemView.callOnClick();
    }

    /**
     * cancel_to_show dismisses the model's current content, clears the last bound image and
     * reports the item as handled; any other item returns the superclass result.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean value = true;
        switch (item.getItemId()) {
            case R.id.cancel_to_show :
                model.dismissCurrentContent();

                if (itemImage != null) {
                    itemImage.setImageDrawable(null);
                }
                break;
            default:
                value = super.onMenuItemClick(item);
        }
        return value;
    }

    @Override
    protected void onBindDataOnMainThread3() {
        super.onBindDataOnMainThread3();
        AppLog2.a(TAG, "onBindDataOnMainThread()");

        updateContentView2();

    }

    /**
     * Only logs; no playback is started here.
     */
    private void startVideo() {
        AppLog2.a(TAG, "startVideo()");
    }
}
