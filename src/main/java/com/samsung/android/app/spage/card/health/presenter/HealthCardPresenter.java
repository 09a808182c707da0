/*
 * Presents a health activity card that shows either the day's activity figures, with up to three
 * recent workouts, or a setup panel when there is no data. onLoadData reads the model's HealthData
 * and formats the count, rate, total, distance unit, record-max and update-time strings into
 * fields. onBindDataOnMainThread then copies those fields into the views. The workout and setup
 * panels live in ViewStubs inflated on first use by two inner helpers, which share the presenter's
 * model, resources, click listener and dataState. findViews, run from onViewInflated, must come
 * before binding, cancelAnimations or playEnterAnimation, since all three use the views it looks
 * up.
 */
package com.samsung.android.app.spage.card.health.presenter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.animation.interpolator.EaseInterpolator;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.health.broker.HealthBroker;
import com.samsung.android.app.spage.card.health.broker.HealthBrokerData;
import com.samsung.android.app.spage.card.health.model.HealthCardModel;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaSimpleButton;
import com.samsung.android.app.spage.cardfw.internalcpi.util.format.LocaleUtils;
import com.samsung.android.app.spage.common.device.DeviceFeatures;
import com.samsung.android.app.spage.common.listener.SafeClickListener;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Card presenter whose tap targets (the card, the trend block, workout rows, the "more" text and
 * the setup panel) lead either to the health app's launch intent or to reinitializing the health
 * broker.
 */
public final class HealthCardPresenter extends CardPresenter {

    private static final String TAG = "HealthCardPresenter";

    /**
     * Static, so one interpolator instance drives the slide-in of every card instance; fades use
     * the base class's alphaInterpolator instead.
     */
    private static final EaseInterpolator easeInterpolator = new EaseInterpolator();
    private final HealthCardModel model;
    private final Resources resources;

    private WorkoutView workoutView;
    private OobeView oobeView;
    /**
     * Set from the model only when there is no health data; OobeView reads 1 as the onboarding
     * state and 2 as the disconnected state.
     */
    private int dataState;

    /**
     * Cached by onLoadData and read during binding; null selects the setup panel instead of the
     * figures.
     */
    private HealthCardModel.HealthData healthData;

    /**
     * Starting horizontal offset in pixels for the views that slide in during playEnterAnimation,
     * read from a dimension resource in findViews.
     */
    private int animationOffsetX;

    private ViewGroup contentLayout;
    private ViewGroup dailyTrendLayout;

    private TextView recordText;
    private TextView recordMaxText;
    private TextView distanceText;
    private TextView distanceUnitText;
    private TextView calorieText;
    private TextView calorieUnitText;
    private TextView updateTimeText;

    /**
     * Filled in onLoadData and shown in bindHealthData; when healthData is null they keep their
     * previous values, and maxText also keeps its previous value when the count is zero.
     */
    private String unitText;
    private String countText;
    private String maxText;
    private String rateText;
    private String totalText;
    private String updateText;

    /**
     * One listener instance serves the trend layout, every workout row and the "more" text; each
     * of those views carries its own event-name tag.
     */
    private final SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onClick(View view) {
            super.onClick(view);
            openHealthApp();
        }
    };

    /**
     * Private, so instances come only from code inside this class; resources is taken from the
     * base class's itemView.
     */
    private HealthCardPresenter(HealthCardModel cardDataModel, Context context) {
        super(cardDataModel, context);
        this.model = cardDataModel;
        this.resources = itemView.getResources();
        AppLog2.debug(TAG, "created()");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_health_card;
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        findViews();
    }

    @Override
    protected void onLoadData() {
        // Logged before reassignment, so the log shows the previously loaded data rather than the
        // new data.
        AppLog2.debug(TAG, "mWorkoutDisplay data", healthData);

        healthData = this.model.getHealthData();
        if (healthData == null) {
            return;
        }

        double total = healthData.getTotal();
        // Truncates to two decimals instead of rounding, so 3.456 becomes floor(345.6)/100 = 3.45
        // and "%.2f" prints 3.45, not 3.46.
        total = Math.floor(total * 100) / 100;


        Locale locale = Locale.getDefault();
        // Formats with the default locale so the digits follow the device's language.
        countText = String.format(locale, "%d", healthData.getCount());
        // The cast drops the fraction, so a rate of 123.9 is shown as "123".
        rateText = String.format(locale, "%d", (int) healthData.getRate());
        totalText = String.format(locale, "%.2f", total);

        // Any label other than exactly "km", including null, falls through to the mile unit.
        if ("km".equals(healthData.getLabel())) {
            //km
            unitText = resources.getString(R.string.health_distance_km);
        } else {
            //mile
            unitText = resources.getString(R.string.health_distance_mile);
        }

        // Only refreshed for a nonzero count; with a zero count bindHealthData hides
        // recordMaxText, so the stale value is never seen.
        if (healthData.getCount() != 0) {
            maxText = resources.getString(R.string.health_default_record_max, healthData.getWorkoutCount());
        }

        updateText = formatUpdateTime(healthData.getTimestamp());
    }

    @Override
    protected void onBindDataOnMainThread() {
        AppLog2.debug(TAG, "onBindDataOnMainThread()");
        bindHealthData();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // A pull-to-refresh is passed on to the model as a health-service change.
        model.onHealthServiceChanged();
    }

    @Override
    protected void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        AppLog2.debug(TAG, "hidden: disabled to show on lock", model.getCardId());

        // Hiding the card removes both the header and the content; on showing again, updateCard
        // runs to bring the data up to date.
        int visibility = hidden ? View.GONE : View.VISIBLE;
        ViewUtils.setVisibility(getHeaderView(), visibility);
        ViewUtils.setVisibility(contentLayout, visibility);

        if (!hidden) {
            updateCard();
        }
    }

    @Override
    public void onCardClicked() {
        openHealthApp();
    }

    private void bindHealthData() {
        AppLog2.debug(TAG, "bindHealthData");
        // In the error state nothing is touched, so the views keep whatever the last successful
        // bind set.
        boolean error = isErrorState();
        if (!error) {
            setErrorVisible(false);

            if (healthData != null) {
                // Both panels are hidden first so that the workout panel reappears only when there
                // are exercises.
                oobeView.hide();
                workoutView.hide();
                ViewUtils.setVisibility(dailyTrendLayout, View.VISIBLE);
                ViewUtils.setVisibility(updateTimeText, View.VISIBLE);

                ViewUtils.setText(recordText, countText);
                ViewUtils.setText(calorieText, rateText);
                ViewUtils.setText(distanceText, totalText);
                ViewUtils.setText(distanceUnitText, unitText);

                if (healthData.getCount() == 0) {
                    ViewUtils.setVisibility(recordMaxText, View.GONE);
                } else {
                    ViewUtils.setVisibility(recordMaxText, View.VISIBLE);
                    ViewUtils.setText(recordMaxText, maxText);
                }

                ViewUtils.setText(updateTimeText, updateText);

                if (healthData.getExerciseCount() > 0) {
                    // show comes before bindWorkouts because bindWorkouts returns early while the
                    // stub is not yet inflated.
                    workoutView.show();
                    workoutView.bindWorkouts();
                }
            } else {
                ViewUtils.setVisibility(dailyTrendLayout, View.GONE);
                workoutView.hide();
                ViewUtils.setVisibility(updateTimeText, View.GONE);

                // Read before oobeView.show because show picks its texts from dataState.
                dataState = model.getDataState();
                oobeView.show();
            }
        }
    }

    /**
     * Picks one bucket by size: under a minute as seconds (45,500 ms gives 45), under an hour as
     * minutes, under a day as hours plus minutes, otherwise a fixed over-a-day string. For
     * example, 5,400,000 ms gives 1 hour and a remainder of 1,800,000 ms, so 30 minutes.
     */
    private String formatDuration(long millis) {
        String durationText;
        Resources resources = itemView.getResources();

        if (millis < 60000) {
            durationText = resources.getString(R.string.health_time_second, millis / 1000);
        } else if (millis < 3600000) { // 1 hr
            long durationMin = millis / 60000;
            durationText = resources.getQuantityString(R.plurals.health_time_min, (int) durationMin, durationMin);
        } else if (millis < 86400000) { // 1 day
            long durationHour = millis / 3600000;
            // Minutes left after whole hours; 7,200,000 ms gives 2 hours and 0 minutes, so only
            // the hour text is used.
            long durationMin = (millis - durationHour * 3600000) / 60000;
            String durationHourText = resources.getQuantityString(R.plurals.health_time_h, (int) durationHour, durationHour);
            if (durationMin > 0) {
                String durationMinText = resources.getQuantityString(R.plurals.health_time_min, (int) durationMin, durationMin);
                durationText = durationHourText + " " + durationMinText;
            } else {
                durationText = durationHourText;
            }
        } else {
            durationText = itemView.getContext().getString(R.string.health_time_over_day);
        }
        return durationText;
    }

    private String formatUpdateTime(long millis) {
        Context context = itemView.getContext();
        // Places the locale-formatted timestamp into the update-time template string.
        return context.getString(R.string.health_default_update_time, LocaleUtils.formatDateTime(context, millis, false, " "));
    }

    private void findViews() {
        getHeaderView().setVisibility(View.VISIBLE);
        contentLayout = itemView.findViewById(R.id.health_content_layout);
        animationOffsetX = resources.getDimensionPixelSize(R.dimen.health_animation_position_x);

        TextView titleText = itemView.findViewById(R.id.app_name);
        titleText.setText(resources.getString(R.string.card_name_health_activity));

        // Locale.US keeps the digits ASCII whatever the device language; card id 7 gives the event
        // name "7_50".
        String dailyTrendsEvent = String.format(Locale.US, "%d_50", model.getCardId());
        dailyTrendLayout = itemView.findViewById(R.id.health_daily_trend_layout);
        dailyTrendLayout.setTag(R.id.tag_id_event_name, dailyTrendsEvent);
        dailyTrendLayout.setOnClickListener(clickListener);

        recordText = itemView.findViewById(R.id.health_record_text);
        recordMaxText = itemView.findViewById(R.id.health_record_max_text);
        distanceText = itemView.findViewById(R.id.health_distance_text);
        distanceUnitText = itemView.findViewById(R.id.health_distance_text_unit);
        calorieText = itemView.findViewById(R.id.health_calorie_text);
        calorieUnitText = itemView.findViewById(R.id.health_calorie_text_unit);
        updateTimeText = itemView.findViewById(R.id.health_update_time);

        // The helpers keep only their ViewStubs here; inflation waits until a panel is first
        // shown.
        workoutView = new WorkoutView(itemView);
        oobeView = new OobeView(itemView);
    }

    /**
     * Attaches a detail value next to the event-name tag set on the same view.
     */
    private void setEventDetail(View view, String detail) {
        view.setTag(R.id.tag_id_event_detail, detail);
    }

    private void openHealthApp() {
        Context context = itemView.getContext();
        // When the package has no launch intent the method does nothing; the new-task flag lets
        // the activity start from a context that may not be an Activity.
        Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(model.getPackageName());
        if (appIntent != null) {
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent(context, appIntent);
        }
    }

    @Override
    public void cancelAnimations() {
        super.cancelAnimations();

        dailyTrendLayout.clearAnimation();
        recordText.clearAnimation();
        recordMaxText.clearAnimation();
        distanceText.clearAnimation();
        distanceUnitText.clearAnimation();
        calorieText.clearAnimation();
        calorieUnitText.clearAnimation();
        updateTimeText.clearAnimation();

        workoutView.cancelAnimation();
    }

    @Override
    protected void playEnterAnimation() {
        super.playEnterAnimation();

        // Only the trend block, record and record-max text slide in; the distance, calorie and
        // update texts only fade.
        dailyTrendLayout.setTranslationX(animationOffsetX);
        recordText.setTranslationX(animationOffsetX);
        recordMaxText.setTranslationX(animationOffsetX);

        dailyTrendLayout.setAlpha(0f);
        recordText.setAlpha(0f);
        recordMaxText.setAlpha(0f);
        distanceText.setAlpha(0f);
        distanceUnitText.setAlpha(0f);
        calorieText.setAlpha(0f);
        calorieUnitText.setAlpha(0f);
        updateTimeText.setAlpha(0f);

        // The workout panel fades on its own and only if it is inflated and visible.
        workoutView.playAppearAnimation();

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator trendAnimatorX = ObjectAnimator.ofFloat(dailyTrendLayout, View.TRANSLATION_X, 0F);
        trendAnimatorX.setInterpolator(easeInterpolator);
        ObjectAnimator trendAnimatorAlpha = ObjectAnimator.ofFloat(dailyTrendLayout, View.ALPHA, 1F);
        trendAnimatorAlpha.setInterpolator(alphaInterpolator);

        ObjectAnimator recordAnimatorX = ObjectAnimator.ofFloat(recordText, View.TRANSLATION_X, 0F);
        recordAnimatorX.setInterpolator(easeInterpolator);
        ObjectAnimator recordAnimatorAlpha = ObjectAnimator.ofFloat(recordText, View.ALPHA, 1F);
        recordAnimatorAlpha.setInterpolator(alphaInterpolator);

        ObjectAnimator maxAnimatorX = ObjectAnimator.ofFloat(recordMaxText, View.TRANSLATION_X, 0F);
        maxAnimatorX.setInterpolator(easeInterpolator);
        ObjectAnimator maxAnimatorAlpha = ObjectAnimator.ofFloat(recordMaxText, View.ALPHA, 1F);
        maxAnimatorAlpha.setInterpolator(alphaInterpolator);

        animatorSet.playTogether(trendAnimatorX, trendAnimatorAlpha,
                recordAnimatorX, recordAnimatorAlpha,
                maxAnimatorX, maxAnimatorAlpha);
        // The slides and fades in this set start after 167 ms and last 500 ms, ending at 667 ms;
        // the separate fades below start after 167 ms and last 333 ms, ending at 500 ms.
        animatorSet.setStartDelay(167);
        animatorSet.setDuration(500);
        animatorSet.start();

        distanceText.animate().alpha(1f).setStartDelay(167).setDuration(333).setInterpolator(alphaInterpolator).start();
        distanceUnitText.animate().alpha(1f).setStartDelay(167).setDuration(333).setInterpolator(alphaInterpolator).start();
        calorieText.animate().alpha(1f).setStartDelay(167).setDuration(333).setInterpolator(alphaInterpolator).start();
        calorieUnitText.animate().alpha(1f).setStartDelay(167).setDuration(333).setInterpolator(alphaInterpolator).start();
        updateTimeText.animate().alpha(1f).setStartDelay(167).setDuration(333).setInterpolator(alphaInterpolator).start();

    }

    /**
     * Manages the workout panel: three fixed slots filled from the model's workout list, plus a
     * "more" label for any further exercises.
     */
    private class WorkoutView {
        private View rootView;
        private final ViewStub viewStub;

        /**
         * Slot arrays of length three, indexed by slot and filled together in ensureInflated.
         */
        private final LinearLayout[] workoutLayouts = new LinearLayout[3];
        private final TextView[] stateTexts = new TextView[3];
        private final TextView[] dataTexts = new TextView[3];
        private final ImageView[] iconViews = new ImageView[3];
        private TextView moreText;

        WorkoutView(View root) {
            viewStub = root.findViewById(R.id.health_workout_layout_view_stub);
        }

        /**
         * The null check runs inflate only once; a ViewStub can be inflated only once, and later
         * calls just reuse rootView.
         */
        private void ensureInflated() {
            if (rootView == null) {
                rootView = viewStub.inflate();

                // All three rows share the "_52" event name; the "more" label uses "_53".
                String workoutDataEvent = String.format(Locale.US, "%d_52", model.getCardId());
                String workoutMoreEvent = String.format(Locale.US, "%d_53", model.getCardId());

                workoutLayouts[0] = itemView.findViewById(R.id.health_workout_1);
                workoutLayouts[1] = itemView.findViewById(R.id.health_workout_2);
                workoutLayouts[2] = itemView.findViewById(R.id.health_workout_3);

                for (int i = 0; i < 3; i++) {
                    workoutLayouts[i].setTag(R.id.tag_id_event_name, workoutDataEvent);
                    workoutLayouts[i].setOnClickListener(clickListener);
                    stateTexts[i] = workoutLayouts[i].findViewById(R.id.health_workout_state);
                    dataTexts[i] = workoutLayouts[i].findViewById(R.id.health_workout_data);
                    iconViews[i] = workoutLayouts[i].findViewById(R.id.health_workout_icon);
                }

                moreText = itemView.findViewById(R.id.health_workout_more);
                moreText.setTag(R.id.tag_id_event_name, workoutMoreEvent);
                moreText.setOnClickListener(clickListener);
            }
        }

        void show() {
            ensureInflated();
            rootView.setVisibility(View.VISIBLE);

        }

        void hide() {
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
            }
        }

        void bindWorkouts() {
            if (rootView == null) {
                AppLog2.debug(TAG, "not inflated yet");
                return;
            }

            // Works on a copy of the model's list, so indexing here is not affected by later
            // changes to the model's list.
            List<HealthBrokerData.WorkoutRecord> workoutList = new ArrayList<>(model.getWorkouts());

            final int NUM = 3;
            final int workoutCount = Math.min(workoutList.size(), NUM);
            // Exactly three shown workouts switch to the vertical layout: five workouts cap to 3
            // and go vertical, while two go horizontal.
            final boolean isVertical = (workoutCount == NUM);


            if (isVertical) {
                ((LinearLayout) rootView).setOrientation(LinearLayout.VERTICAL);
                ((LinearLayout) rootView).setGravity(Gravity.CENTER);

                LinearLayout detailLayout = rootView.findViewById(R.id.health_workout_detail_layout);
                detailLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            } else {
                // In the horizontal case every slot is hidden first, so slots past workoutCount
                // stay hidden; the vertical case uses all three slots.
                workoutLayouts[0].setVisibility(View.GONE);
                workoutLayouts[1].setVisibility(View.GONE);
                workoutLayouts[2].setVisibility(View.GONE);
            }


            for (int i = 0; i < workoutCount; i++) {
                workoutLayouts[i].setVisibility(View.VISIBLE);
                if (isVertical) {
                    workoutLayouts[i].setOrientation(LinearLayout.VERTICAL);
                    workoutLayouts[i].setGravity(Gravity.CENTER);
                    LinearLayout detailLayout = workoutLayouts[i].findViewById(R.id.health_workout_detail_layout);
                    detailLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    // Vertical rows also lose the padding on their detail block.
                    workoutLayouts[i].findViewById(R.id.health_workout_detail_layout).setPadding(0, 0, 0, 0);
                } else {
                    workoutLayouts[i].setOrientation(LinearLayout.HORIZONTAL);
                    workoutLayouts[i].setGravity(Gravity.CENTER_VERTICAL);
                    LinearLayout detailLayout = workoutLayouts[i].findViewById(R.id.health_workout_detail_layout);
                    detailLayout.setGravity(Gravity.START);
                }

                HealthBrokerData.WorkoutRecord workout = workoutList.get(i);
                long duration = workout.duration;

                stateTexts[i].setText(workout.name);
                setEventDetail(stateTexts[i], workout.name);
                iconViews[i].setImageDrawable(workout.icon);
                // A negative duration leaves the slot's previous data text in place.
                if (duration >= 0) {
                    dataTexts[i].setText(formatDuration(duration));
                }

                AppLog2.debug(TAG, "idx :", i, "id :", workout.id, "time: ", workout.duration);
            }

            AppLog2.debug(TAG, "mWorkoutDisplayData.getExerciseCount()", healthData.getExerciseCount(), "NUM", NUM);
            // The overflow is based on the exercise count from healthData, not on the list size;
            // an exercise count of 5 gives remain 2, shown through the plus-number string and
            // tagged as detail "2".
            if (healthData.getExerciseCount() > NUM) {
                int remain = healthData.getExerciseCount() - NUM;
                moreText.setText(resources.getString(R.string.plus_with_number, remain));
                setEventDetail(moreText, String.valueOf(remain));
                ViewUtils.setVisibility(moreText, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(moreText, View.GONE);
            }
        }

        void cancelAnimation() {
            // Nothing to clear before the stub is inflated.
            if (rootView != null) {
                rootView.clearAnimation();
            }
        }

        void playAppearAnimation() {
            // Uses the same 167 ms delay and 333 ms fade as the other texts, so all fades finish
            // together.
            if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
                rootView.setAlpha(0);
                rootView.animate().alpha(1).setStartDelay(167).setDuration(333).setInterpolator(alphaInterpolator).start();
            }
        }
    }

    /**
     * Lazily inflated setup panel whose description and button text depend on dataState; it acts
     * as the click listener for its own start button.
     */
    private class OobeView implements View.OnClickListener {
        private final ViewStub viewStub;
        private View rootView;
        private TextView descriptionText;
        private CtaSimpleButton startButton;

        OobeView(View root) {
            viewStub = root.findViewById(R.id.health_oobe_view_stub);
        }

        private void ensureInflated() {
            if (rootView == null) {
                rootView = viewStub.inflate();
                descriptionText = rootView.findViewById(R.id.service_description);
                startButton = rootView.findViewById(R.id.health_start_btn);
                startButton.setOnClickListener(this);
            }
        }

        void show() {
            AppLog2.debug(TAG, "make oobe visible");
            ensureInflated();
            rootView.setVisibility(View.VISIBLE);

            // A dataState other than 1 or 2 leaves the texts as they were last set, or at their
            // layout defaults.
            if (dataState == 1) {
                descriptionText.setText(resources.getString(R.string.health_oobe_content));
                startButton.setText(resources.getString(R.string.health_oobe_start));
            } else if (dataState == 2) {
                // On Japanese builds the disconnected message names the app with a separate string
                // resource.
                if (DeviceFeatures.IS_JAPAN) {
                    descriptionText.setText(resources.getString(R.string.health_service_disconnected, resources.getString(R.string.app_name_shealth_jp)));
                } else {
                    descriptionText.setText(resources.getString(R.string.health_service_disconnected, resources.getString(R.string.app_name_shealth)));
                }
                startButton.setText(resources.getString(R.string.health_connect_retry));
            }
        }

        void hide() {
            AppLog2.debug(TAG, "make oobe gone");
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Only the start button in the disconnected state reinitializes the broker; in any
            // other state the tap opens the health app instead.
            if (v == startButton && dataState == 2) {
                AppLog2.debug(TAG, "disconnect -> init");
                HealthBroker.getInstance().initialize();
            } else {
                openHealthApp();
            }
        }
    }

}
