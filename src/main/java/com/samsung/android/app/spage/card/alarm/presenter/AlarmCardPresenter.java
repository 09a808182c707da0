/*
 * Drives the alarm card. It wires the card's views, binds the model's current alarm (time, repeat
 * days, on/off switch, name, and up to three preset alarms plus a "+ n" overflow tile) and writes
 * user edits back to the model. Data flows from the model through bindData to bindDisplayData on
 * the view's message queue. Edits from the picker dialog, the switch and preset taps land in
 * alarmDate, repeatMask and the switch state; hasChanges compares these with model.currentAlarm
 * before saveAlarmIfChanged calls model.updateAlarm. onViewCreated must run first, because
 * initViews assigns every view the other methods use; attach and detach register and unregister
 * the alert receiver, and detach also saves pending edits.
 */
package com.samsung.android.app.spage.card.alarm.presenter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.animation.interpolator.EaseInterpolator;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.alarm.model.AlarmCardModel;
import com.samsung.android.app.spage.cardfw.cpi.concurrent.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.util.TypefaceUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.widget.CheckableTextView;
import com.samsung.android.app.spage.cardfw.internalcpi.util.time.TimeUtils;
import com.samsung.android.app.spage.common.analytics.AnalyticsLogger;
import com.samsung.android.app.spage.common.analytics.SafeClickListener;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.common.internal.IntentDispatcher;
import com.samsung.android.app.spage.log.AppLog2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as its own click, touch, switch, model-update and picker-dialog listener, so each
 * callback below tells sources apart by comparing the view argument with stored fields.
 */
public final class AlarmCardPresenter extends CardPresenter
        implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener,
        AlarmCardModel.UpdateListener, AlarmPickerDialog.Listener {
    private static final EaseInterpolator TRANSLATION_INTERPOLATOR = new EaseInterpolator();
    /**
     * Short day label string ids indexed Sunday = 0 to Saturday = 6, the same index used by
     * REPEAT_DAY_FLAGS and repeatDayDescriptions.
     */
    static final int[] DAY_SHORT_NAMES = {R.string.sun1, R.string.mon1,
            R.string.tue1, R.string.wed1, R.string.thu1, R.string.fri1,
            R.string.sat1};
    // Repeat-day bit flags, Sunday first, one nibble per day.
    public static final int[] REPEAT_DAY_FLAGS = new int[]{1 << 24, 1 << 20, 1 << 16, 1 << 12,
            1 << 8, 1 << 4, 1 << 0};
    /**
     * Day names appended to the repeat row's accessibility description, in the same Sunday-first
     * order.
     */
    private final int[] repeatDayDescriptions = new int[] {
            R.string.alarmrepeatsun, R.string.alarmrepeatmon,
            R.string.alarmrepeattue, R.string.alarmrepeatwen, R.string.alarmrepeatthu,
            R.string.alarmrepeatfri, R.string.alarmrepeatsat
    };

    /**
     * Slots for at most three preset alarms, filled by initViews; bindDisplayData hides the slots
     * beyond the alarm count.
     */
    final CheckableTextView[] presetViews = new CheckableTextView[3];
    final RelativeLayout[] presetContainers = new RelativeLayout[3];
    final AlarmCardModel model;
    private final SafeClickListener clickLogger = new SafeClickListener();
    private final int firstDayOfWeek;
    private final Context viewContext;
    private KeyguardManager keyguardManager;
    private TextView hourText;
    private TextView minuteText;
    private TextView colonText;
    private TextView ampmText;
    TextView nameText;
    private TextView noContentText;
    ViewGroup presetLayout;
    LinearLayout timeLayout;
    private ViewGroup repeatLayout;
    private List<CheckableTextView> repeatDayViews;
    Switch alarmSwitch;
    LinearLayout contentLayout;
    private LinearLayout alarmContainer;
    LinearLayout detailLayout;
    LinearLayout noContentLayout;
    private TextView dateText;
    LinearLayout repeatDaysLayout;
    final Locale locale;
    /**
     * Per-preset selection indicators: only the selected preset's divider is VISIBLE, and the
     * others are INVISIBLE so they keep their space in the layout.
     */
    final View[] presetDividers;
    /**
     * Alarm last fetched by bindDisplayData; its id is the one saveAlarmIfChanged writes to.
     */
    AlarmCardModel.AlarmState displayData;
    AlarmPickerDialog pickerDialog;
    /**
     * Time shown on the card, assigned only by bindSelectedDate; while it is null, hasChanges
     * reports false.
     */
    Date alarmDate;
    /**
     * Repeat-day bits currently shown, in REPEAT_DAY_FLAGS layout; -1 until updateRepeatDays first
     * runs.
     */
    int repeatMask;
    TextView currentStatusText;
    TextView suggestionText;
    CheckableTextView morePresetView;
    RelativeLayout morePresetContainer;
    ImageView ctaImage;
    LottieAnimationView noContentIcon;
    private BroadcastReceiver alertReceiver;
    private final String eventKeyFormat;
    /**
     * Scratch weekday index shared by the loops in initViews, updateRepeatDays and
     * onPickerChanged; each loop recomputes it, so it carries nothing between calls.
     */
    private int dayIndex;
    View moreDivider;
    private TranslateAnimation indicatorAnimation;
    /**
     * Slot whose divider is shown; moveSelectionIndicator animates away from this slot, so it must
     * follow every change of the visible divider.
     */
    int selectedPresetIndex;

    /**
     * Stores the analytics key under tag_id_event_name: for card id 7 and event 52 the tag is
     * "7_52". getEventTag reads it back in onCheckedChanged.
     */
    private void setEventTag(View view, int i) {
        view.setTag(R.id.tag_id_event_name, String.format(Locale.US, this.eventKeyFormat, i));
    }

    private String getEventTag(View view) {
        return (String) view.getTag(R.id.tag_id_event_name);
    }

    /**
     * Registered in onViewCreated; the listener unregisters itself when the activity is destroyed,
     * and its pause hook cancels the picker dialog.
     */
    private final ActivityEventManager.LifecycleListener lifecycleListener = new AlarmCardPresenter$1(this);

    private AlarmCardPresenter(AlarmCardModel alarmCardModel, Context context) {
        super(alarmCardModel, context);
        // Locale and first day of week are read once here, so this instance keeps using the values
        // from construction time.
        this.locale = Locale.getDefault();
        this.alarmDate = null;
        this.repeatMask = -1;
        this.firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
        this.viewContext = itemView.getContext();
        this.presetDividers = new View[3];
        this.model = alarmCardModel;
        // Event key template "<cardId>_<eventId>"
        this.eventKeyFormat = String.format(Locale.US, "%d_%%d", this.model.getCardId());
        AppLog2.debug("AlarmCardPresenter", "created");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_alarm_card;
    }

    @Override
    protected void onViewCreated() {
        // Views are assigned before the lifecycle listener is registered; every other method here
        // relies on initViews having run.
        super.onViewCreated();
        initViews();
        ActivityEventManager.getInstance().register(lifecycleListener);
    }

    @Override
    public void onCardClicked() {
        launchClockApp(itemView.getContext());
    }

    @Override
    protected void onBindDataOnMainThread() {
        AppLog2.debug("AlarmCardPresenter", "onBindDataOnMainThread");
        bindData();
    }

    @Override
    public void onCloseSystemDialog() {
        AppLog2.debug("AlarmCardPresenter", " onCloseSystemDialog : Alarm PickerDialog");
        if (pickerDialog != null) {
            pickerDialog.cancel();
        }
    }

    @Override
    protected void hideCard(boolean visible) {
        AppLog2.debug("AlarmCardPresenter", "hideCard: " + visible);
        super.hideCard(visible);
        int newVisibility = visible ? View.GONE : View.VISIBLE;
        if (newVisibility == View.VISIBLE && contentLayout.getVisibility() == View.GONE) {
            ViewUtils.setVisibility(contentLayout, newVisibility);
            cardFrame.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            bindData();
        } else if (newVisibility == View.GONE) {
            ViewUtils.setVisibility(contentLayout, newVisibility);
            noContentLayout.setVisibility(newVisibility);
            cardFrame.setMinimumHeight(0);
            cardFrame.setHeight("hidden");
        } else {
            cardFrame.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void bindData() {
        AppLog2.debug("AlarmCardPresenter", "bindData");
        if (!isHidden()) {
            // Posting defers bindDisplayData to the view's UI message queue. A hidden card is not
            // bound at all, and hideCard rebinds it when it is shown again.
            itemView.post(this::bindDisplayData);
        }
    }

    /**
     * Picks one of two layouts. With no alarms, the no-content icon is shown at the smaller card
     * height. Otherwise the time, repeat row, switch, name, guidance text, accessibility text and
     * preset strip are filled from displayData and model.presets.
     */
    private void bindDisplayData() {
        displayData = model.getDisplayData();
        // Nothing is drawn on this pass; the model is only asked to refresh.
        if (displayData == null) {
            AppLog2.debug("AlarmCardPresenter", "mAlarmDisplayData is null");
            model.requestRefresh();
        } else {
            Resources resources = itemView.getResources();
            int alarmCount = displayData.getAlarmCount();
            if (alarmCount == 0) {
                AppLog2.debug("AlarmCardPresenter", "Alarm card status: No Alarm");
                contentLayout.setVisibility(View.GONE);
                noContentLayout.setVisibility(View.VISIBLE);
                cardFrame.setMinimumHeight(resources.getDimensionPixelSize(R.dimen.alarm_card_height_type_0));
                noContentIcon.setAnimation("alarm_ico.json");
                noContentIcon.b();
            } else {
                AppLog2.debug("AlarmCardPresenter", "Alarm card status: Have " + alarmCount + " Alarm.");
                cardFrame.setMinimumHeight(resources.getDimensionPixelSize(R.dimen.alarm_card_height_type_1));
                updateTimeTextSize();
                noContentLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                // bindSelectedDate must come first, because updateRepeatDays formats alarmDate for
                // a one-off alarm's date text.
                bindSelectedDate(new Date(displayData.getAlarmTime()));
                updateRepeatDays(displayData.getRepeatDays());
                // setChecked fires onCheckedChanged when the state differs, which runs
                // saveAlarmIfChanged. alarmDate and repeatMask were already updated above, so that
                // comparison sees the newly bound values.
                alarmSwitch.setChecked(displayData.isActivated());
                setPresetsEnabled(displayData.isActivated());
                // Skips the thumb transition so that a rebind does not animate the switch.
                alarmSwitch.jumpDrawablesToCurrentState();
                String name = displayData.getName();
                boolean hasName = !TextUtils.isEmpty(name);
                StringBuilder contentDescription = new StringBuilder();
                if (!hasName) {
                    nameText.setVisibility(View.GONE);
                } else {
                    nameText.setVisibility(View.VISIBLE);
                    nameText.setText(name);
                    contentDescription.append(name + " ");
                }
                long eventTime = displayData.getEventTime();
                // A zero event time counts as no event; only a single alarm with an event shows
                // the event notice further down.
                boolean hasEvent = eventTime != 0L;
                // With several alarms, the preset guide is shown whether or not the alarm has a
                // name, and the content's bottom margin is set to the zero dimension.
                if (alarmCount > 1) {
                    if (hasName) {
                        AppLog2.debug("AlarmCardPresenter",
                                "Alarms_preset: isMultiAlarm && isExistName type4");
                        suggestionText.setVisibility(View.VISIBLE);
                        suggestionText.setText(itemView.getResources()
                                .getString(R.string.alarm_preset_guide));
                    } else {
                        AppLog2.debug("AlarmCardPresenter",
                                "Alarms_No title alarm_preset : isMultiAlarm && !isExistName type3");
                        suggestionText.setVisibility(View.VISIBLE);
                        suggestionText.setText(itemView.getResources()
                                .getString(R.string.alarm_preset_guide));
                    }
                    ViewGroup.MarginLayoutParams contentParams =
                            (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
                    contentParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.alarm_card_margin_zero);
                    contentLayout.setLayoutParams(contentParams);
                } else if (!hasName && !hasEvent) {
                    AppLog2.debug("AlarmCardPresenter", "Alarms_Single and !isExistName");
                    ViewGroup.MarginLayoutParams detailParams =
                            (ViewGroup.MarginLayoutParams) detailLayout.getLayoutParams();
                    detailParams.topMargin = resources.getDimensionPixelSize(R.dimen.alarm_card_margin_zero);
                    detailLayout.setLayoutParams(detailParams);
                }
                ViewGroup.MarginLayoutParams timeParams = (ViewGroup.MarginLayoutParams) timeLayout.getLayoutParams();
                // The time row is pushed down only when a name line sits above it.
                if (hasName) {
                    timeParams.topMargin = resources.getDimensionPixelSize(R.dimen.alarm_container_margin_top);
                } else {
                    timeParams.topMargin = resources.getDimensionPixelSize(R.dimen.alarm_card_margin_zero);
                }
                timeLayout.setLayoutParams(timeParams);
                // Accessibility text is built as "name time, days-or-date, double-tap hint"; the
                // name part is left out when the alarm has no name.
                contentDescription.append(formatTime(displayData.getAlarmTime()) + ", ");
                // Reuses the repeat row's description from updateRepeatDays when that row is
                // visible. For a one-off alarm, a date formatted by TimeUtils with its last flag
                // true is used instead.
                if (alarmCount >= 1 && !TextUtils.isEmpty(repeatDaysLayout.getContentDescription())) {
                    if (repeatDaysLayout.getVisibility() != View.VISIBLE) {
                        contentDescription.append(TimeUtils.formatDate(itemView.getContext(),
                                displayData.getAlarmTime(), true, true) + ", ");
                    } else {
                        contentDescription.append(repeatDaysLayout.getContentDescription() + ", ");
                    }
                }
                contentDescription.append(resources.getString(R.string.tts_double_tab_to_edit));
                detailLayout.setContentDescription(contentDescription.toString());
                if (alarmCount > 1) {
                    presetLayout.setVisibility(View.VISIBLE);
                    ctaImage.setVisibility(View.VISIBLE);
                    currentStatusText.setVisibility(View.GONE);
                    // Worked cases: 5 alarms give moreCount 2 and presetSize 3, so three presets
                    // and a "+ 2" tile are shown. 2 alarms give moreCount -1 and presetSize 2, so
                    // the third slot and the overflow tile are hidden.
                    int moreCount = alarmCount - 3;
                    int presetSize = Math.min(alarmCount, 3);
                    AppLog2.debug("AlarmCardPresenter", "presetSize", presetSize);
                    if (moreCount > 0) {
                        // When the overflow tile is present, the three presets lose their padding
                        // to make room.
                        for (int i = 0; i < 3; i++) {
                            presetViews[i].setPadding(0, 0, 0, 0);
                        }
                        morePresetView.setVisibility(View.VISIBLE);
                        ViewUtils.setVisibility(moreDivider, View.INVISIBLE);
                        morePresetView.setText(String.format(locale, "+ %d", moreCount));
                        morePresetContainer.setVisibility(View.VISIBLE);
                        // The overflow tile announces the plural "more alarms" string for
                        // moreCount, followed by the button label.
                        morePresetView.setContentDescription(resources.getQuantityString(R.plurals.more_alarm,
                                moreCount, moreCount) + ", "
                                + resources.getString(R.string.va_button));
                    } else {
                        morePresetView.setVisibility(View.GONE);
                        ViewUtils.setVisibility(moreDivider, View.GONE);
                        morePresetContainer.setVisibility(View.GONE);
                    }
                    // When no overflow tile follows, the last visible preset gets a 5-pixel right
                    // padding and its divider a 5-pixel right margin; for 2 alarms that is slot 1.
                    if (alarmCount <= 3) {
                        presetContainers[alarmCount - 1].setPadding(0, 0, 5, 0);
                        ViewGroup.MarginLayoutParams dividerParams =
                                (ViewGroup.MarginLayoutParams) presetDividers[alarmCount - 1].getLayoutParams();
                        dividerParams.rightMargin = 5;
                        presetDividers[alarmCount - 1].setLayoutParams(dividerParams);
                    }
                    for (int i = 0; i < 3; i++) {
                        if (i < presetSize) {
                            presetViews[i].setText(formatTime(model.presets[i].getAlarmTime()));
                            presetViews[i].setVisibility(View.VISIBLE);
                            presetContainers[i].setVisibility(View.VISIBLE);
                            presetViews[i].setContentDescription(formatTime(model.presets[i].getAlarmTime()) + ", "
                                    + resources.getString(R.string.va_button) + ", "
                                    + resources.getString(R.string.tts_double_tab_change_alarm));
                            // The preset whose id matches the displayed alarm is drawn opaque with
                            // its divider and becomes selectedPresetIndex; the other presets are
                            // dimmed to 0.6 alpha.
                            if (displayData.getId() == model.presets[i].getId()) {
                                presetViews[i].setAlpha(1.0F);
                                ViewUtils.setVisibility(presetDividers[i], View.VISIBLE);
                                selectedPresetIndex = i;
                            } else {
                                presetViews[i].setAlpha(0.6F);
                                ViewUtils.setVisibility(presetDividers[i], View.INVISIBLE);
                            }
                        } else {
                            ViewUtils.setVisibility(presetDividers[i], View.GONE);
                            presetViews[i].setVisibility(View.GONE);
                            presetContainers[i].setVisibility(View.GONE);
                        }
                    }
                } else if (alarmCount == 1) {
                    if (eventTime == 0L) {
                        currentStatusText.setVisibility(View.GONE);
                        suggestionText.setVisibility(View.GONE);
                    } else {
                        suggestionText.setVisibility(View.GONE);
                        currentStatusText.setVisibility(View.VISIBLE);
                        currentStatusText.setText(itemView.getResources()
                                .getString(R.string.alarm_event_noti_text));
                    }
                    presetLayout.setVisibility(View.GONE);
                    ctaImage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Re-read on every bind so that a switch between 12- and 24-hour format takes effect. Only the
     * 12-hour branch sizes the am/pm label, which bindSelectedDate hides in 24-hour mode.
     */
    final void updateTimeTextSize() {
        Resources resources = itemView.getResources();
        if (DateFormat.is24HourFormat(viewContext)) {
            hourText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.alarm_card_time_text_size));
            minuteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.alarm_card_time_text_size));
            colonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.alarm_card_time_text_size));

        } else {
            hourText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.alarm_card_time_text_size_12));
            minuteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.alarm_card_time_text_size_12));
            colonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.alarm_card_time_text_size_12));
            ampmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.alarm_card_text_switch_font_size_12));
        }
    }

    /**
     * Pattern choice: 24-hour "HH:mm" gives 07:05 or 19:05. The Japanese 12-hour pattern "K:mm a"
     * counts hours 0–11, so 12:30 shows as 0:30. Other 12-hour locales use "h:mm a" with hours
     * 1–12, giving 12:30. Each call builds a new formatter with the locale captured at
     * construction.
     */
    private String formatTime(long timeInMillis) {
        Date date = new Date(timeInMillis);
        SimpleDateFormat simpleDateFormat = null;
        if (DateFormat.is24HourFormat(itemView.getContext())) {
            simpleDateFormat = new SimpleDateFormat("HH:mm", locale);
        } else if (Locale.JAPAN.getLanguage().equals(locale.getLanguage())) {
            simpleDateFormat = new SimpleDateFormat("K:mm a", locale);
        } else {
            simpleDateFormat = new SimpleDateFormat("h:mm a", locale);
        }

        String text = simpleDateFormat.format(date);
        return text;
    }

    /**
     * Splits the time across the hour, minute and am/pm views using the same pattern rules as
     * formatTime. 19:05 shows "19" and "05" in 24-hour mode, or "7", "05" and the locale's PM
     * marker otherwise. alarmDate is what hasChanges later compares with the model.
     */
    private void bindSelectedDate(Date date) {
        alarmDate = date;
        SimpleDateFormat simpleDateFormat;

        if (DateFormat.is24HourFormat(itemView.getContext())) {
            simpleDateFormat = new SimpleDateFormat("HH", locale);
            hourText.setText(simpleDateFormat.format(alarmDate));
            simpleDateFormat = new SimpleDateFormat("mm", locale);
            minuteText.setText(simpleDateFormat.format(alarmDate));
            ampmText.setVisibility(View.GONE);

        } else {
            if (Locale.JAPAN.getLanguage().equals(locale.getLanguage())) {
                simpleDateFormat = new SimpleDateFormat("K", locale);
            } else {
                simpleDateFormat = new SimpleDateFormat("h", locale);
            }
            hourText.setText(simpleDateFormat.format(alarmDate));
            simpleDateFormat = new SimpleDateFormat("mm", locale);
            minuteText.setText(simpleDateFormat.format(alarmDate));
            simpleDateFormat = new SimpleDateFormat("a", locale);
            ampmText.setVisibility(View.VISIBLE);
            ampmText.setText(simpleDateFormat.format(alarmDate));
        }
    }

    /**
     * Stores the mask, then shows either a one-off date (mask 0) or the weekday row; for mask 0,
     * alarmDate must already be set.
     */
    private void updateRepeatDays(int repeatDays) {
        if (repeatMask != repeatDays) {
            repeatMask = repeatDays;
        }

        if (repeatDays == 0) {
            repeatDaysLayout.setVisibility(View.GONE);
            dateText.setVisibility(View.VISIBLE);
            dateText.setText(TimeUtils.formatDate(itemView.getContext(), alarmDate.getTime(),
                    true, false));
            repeatDaysLayout.setContentDescription(TimeUtils.formatDate(itemView.getContext(), alarmDate.getTime(),
                    true, false));
        } else {
            repeatDaysLayout.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.GONE);
            StringBuilder contentDescription = new StringBuilder();
            Resources resources = repeatDaysLayout.getResources();
            contentDescription.append(resources
                    .getString(R.string.alarmrepeat));

            boolean isChecked;
            int checkListSize = repeatDayViews.size();
            for (int i = 0; i < checkListSize; i++) {
                // Map the displayed column to a weekday index starting at Sunday
                dayIndex = (firstDayOfWeek + 6 + i) % 7;
                // Example: Monday plus Wednesday is 1<<20 | 1<<12. With a Monday week start
                // (Calendar value 2), column 0 gets dayIndex 1 and is checked, and column 6 gets
                // dayIndex 0 (Sunday) and is not.
                isChecked = (repeatMask & REPEAT_DAY_FLAGS[dayIndex]) == REPEAT_DAY_FLAGS[dayIndex];
                repeatDayViews.get(i).setChecked(isChecked);

                // Checked days switch to the regular typeface and unchecked days to medium; only
                // checked days are added to the spoken description.
                if (isChecked) {
                    repeatDayViews.get(i).setTypeface(
                            TypefaceUtils.getTypeface(TypefaceUtils.FontType.ROBOTO_REGULAR));
                    contentDescription.append(
                            ", " + resources.getString(repeatDayDescriptions[dayIndex]));
                } else {
                    repeatDayViews.get(i).setTypeface(
                            TypefaceUtils.getTypeface(TypefaceUtils.FontType.ROBOTO_MEDIUM));
                }
                repeatDaysLayout.setContentDescription(
                        contentDescription.toString());
            }
        }
    }

    /**
     * Assigns every view once and sets the analytics event numbers: 50 for the alarm container, 51
     * for the switch, 52 for each preset and 53 for the overflow tile.
     */
    private void initViews() {
        titleView.setText(model.getTitleResId());
        keyguardManager = (KeyguardManager) itemView.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        cardFrame.setTitleDescription(itemView.getContext().getString(
                model.getTitleResId()));
        moreIcon = (ImageView) itemView.findViewById(R.id.more_icon);
        noContentIcon = (LottieAnimationView) itemView.findViewById(R.id.alarm_no_content_icon);
        hourText = (TextView) itemView.findViewById(R.id.alarm_time_hour);
        minuteText = (TextView) itemView.findViewById(R.id.alarm_time_minute);
        colonText = (TextView) itemView.findViewById(R.id.alarm_time_colon);
        ampmText = (TextView) itemView.findViewById(R.id.alarm_ampm);
        nameText = (TextView) itemView.findViewById(R.id.alarm_name);
        noContentText = (TextView) itemView.findViewById(R.id.alarm_no_content);
        presetLayout = (ViewGroup) itemView.findViewById(R.id.alarm_preset_layout);
        presetViews[0] = (CheckableTextView) presetLayout.findViewById(R.id.alarm_preset_0);
        presetViews[1] = (CheckableTextView) presetLayout.findViewById(R.id.alarm_preset_1);
        presetViews[2] = (CheckableTextView) presetLayout.findViewById(R.id.alarm_preset_2);

        for(int i = 0; i < 3; i++) {
            presetViews[i].setOnClickListener(this);
            // The plain tag holds the slot index that onClick reads back; the event key sits under
            // a separate tag id, so the two do not collide.
            presetViews[i].setTag(i);
            setEventTag(presetViews[i], 52);
        }
        presetDividers[0] = itemView.findViewById(R.id.alarm_preset_divider_selected_0);
        presetDividers[1] = itemView.findViewById(R.id.alarm_preset_divider_selected_1);
        presetDividers[2] = itemView.findViewById(R.id.alarm_preset_divider_selected_2);
        moreDivider = itemView.findViewById(R.id.alarm_preset_divider_selected_3);
        morePresetView = (CheckableTextView) presetLayout.findViewById(R.id.alarm_preset_more);
        setEventTag(morePresetView, 53);
        morePresetView.setOnClickListener(this);
        presetContainers[0] = presetLayout.findViewById(R.id.alarm_preset_container_0);
        presetContainers[1] = presetLayout.findViewById(R.id.alarm_preset_container_1);
        presetContainers[2] = presetLayout.findViewById(R.id.alarm_preset_container_2);
        morePresetContainer = presetLayout.findViewById(R.id.alarm_preset_container_more);
        alarmSwitch = (Switch) itemView.findViewById(R.id.alarm_switch);
        repeatDayViews = new ArrayList<>();
        repeatDayViews.add((CheckableTextView) itemView.findViewById(R.id.alarm_repeat_sun));
        repeatDayViews.add((CheckableTextView) itemView.findViewById(R.id.alarm_repeat_mon));
        repeatDayViews.add((CheckableTextView) itemView.findViewById(R.id.alarm_repeat_tue));
        repeatDayViews.add((CheckableTextView) itemView.findViewById(R.id.alarm_repeat_wed));
        repeatDayViews.add((CheckableTextView) itemView.findViewById(R.id.alarm_repeat_thu));
        repeatDayViews.add((CheckableTextView) itemView.findViewById(R.id.alarm_repeat_fri));
        repeatDayViews.add((CheckableTextView) itemView.findViewById(R.id.alarm_repeat_sat));
        int listSize = repeatDayViews.size();
        for (int i = 0; i < listSize; i++) {
            // Labels use the same column-to-weekday mapping that updateRepeatDays uses for
            // checking, so each label matches its checked state. With a Sunday start (Calendar
            // value 1), column 0 maps to index 0, Sunday.
            dayIndex = (firstDayOfWeek + 6 + i) % 7;
            String checkString = itemView.getResources().getString(DAY_SHORT_NAMES[dayIndex]);
            SpannableString spannableString = new SpannableString(checkString);
            repeatDayViews.get(i).setText(spannableString);
        }
        ctaImage = (ImageView) itemView.findViewById(R.id.cta_image_view);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.alarm_content_layout);
        noContentLayout = (LinearLayout) itemView.findViewById(R.id.alarm_no_content_layout);
        alarmContainer = (LinearLayout) itemView.findViewById(R.id.alarm_container);
        setEventTag(alarmContainer, 50);
        detailLayout = (LinearLayout) itemView.findViewById(R.id.alarm_detail_layout);
        timeLayout = (LinearLayout) alarmContainer.findViewById(R.id.alarm_time_layout);
        repeatLayout = (ViewGroup) alarmContainer.findViewById(R.id.alarm_repeat_layout);
        repeatDaysLayout = (LinearLayout) itemView.findViewById(R.id.alarm_repeat);
        dateText = (TextView) itemView.findViewById(R.id.alarm_date);
        contentLayout.setOnClickListener(this);
        alarmSwitch.setOnCheckedChangeListener(this);
        alarmSwitch.setOnTouchListener(this);
        setEventTag(alarmSwitch, 51);
        currentStatusText = (TextView) itemView.findViewById(R.id.alarm_communication_message_text_current_status);
        suggestionText = (TextView) itemView.findViewById(R.id.alarm_communication_message_text_suggestion);
        cardFrame.setColorTheme("white");
        // Set last, once all view fields are assigned.
        model.setListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Every branch, including clicks from unmatched views, falls through to
        // clickLogger.onClick.
        if (v == morePresetView) {
            launchClockApp(v.getContext());
        } else if (v == contentLayout) {
            // A tap while the picker is open is ignored. On a locked screen the dialog opens from
            // a callback after unlock; otherwise it opens immediately with the shown date and
            // repeat mask.
            if (pickerDialog == null || !pickerDialog.isShowing()) {
                if (keyguardManager.isKeyguardLocked()) {
                    IntentDispatcher.ActionCallback callback = () -> showPickerDialog(v);
                    IntentDispatcher.getInstance().runAfterUnlock(itemView.getContext(), callback, model.getCardId());
                }
                else {
                    pickerDialog = new AlarmPickerDialog(this, v.getContext(), alarmDate, repeatMask);
                    pickerDialog.show();
                }
            }
        } else if (v == presetViews[0] || v == presetViews[1] || v == presetViews[2]) {
            // The model switches to the tapped slot's preset, the indicator slides over from the
            // previous slot, and the rebind redraws the card for that alarm.
            int newIndex = (int) v.getTag();
            model.selectPreset(newIndex);
            moveSelectionIndicator(newIndex, selectedPresetIndex);
            bindData();
        }
        clickLogger.onClick(v);
    }

    /**
     * Runs as the unlock callback, so it reads alarmDate and repeatMask when it runs rather than
     * when the tap happened.
     */
    private void showPickerDialog(View view) {
        pickerDialog = new AlarmPickerDialog(this, view.getContext(), alarmDate, repeatMask);
        pickerDialog.show();
    }

    private void moveSelectionIndicator(int newIndex, int oldIndex) {
        // The new divider starts at the old divider's offset and slides to its own place over 350
        // ms: if the old divider is at x = 100 and the new one at x = 300, it starts 200 pixels to
        // the left.
        indicatorAnimation = new TranslateAnimation(
                presetDividers[oldIndex].getX() - presetDividers[newIndex].getX(),
                0,
                0,
                0);
        indicatorAnimation.setDuration(350);
        ViewUtils.setVisibility(presetDividers[oldIndex], View.INVISIBLE);
        ViewUtils.setVisibility(presetDividers[newIndex], View.VISIBLE);
        presetDividers[newIndex].startAnimation(indicatorAnimation);
        this.selectedPresetIndex = newIndex;
    }

    /**
     * Does nothing when the package manager returns no launch intent for the clock package.
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context, and CLEAR_TASK replaces
     * any existing task of that app.
     */
    private void launchClockApp(Context context) {
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(
                        model.getClockPackageName());
        if (intent != null) {
            intent.putExtra("clockpackage.select.tab", 0);
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(context, intent);
        }
    }

    @Override
    public void onPickerChanged(Date date, int mask) {
        AppLog2.debug("AlarmCardPresenter", "onPickerChanged ");
        bindSelectedDate(date);
        updateRepeatDays(mask);
        if (!alarmSwitch.isChecked()) {
            alarmSwitch.setChecked(true);
        } else {
            saveAlarmIfChanged();
        }

        final int len = repeatDayViews.size();
        boolean isRepeatSet;
        StringBuilder sb = new StringBuilder();

        // Builds the analytics value from displayed column numbers, with column 0 written as 7.
        // With a Sunday start and Monday plus Wednesday chosen, it is "13on"; with no days chosen,
        // it is "0".
        for (int i = 0; i < len; i++) {
            dayIndex = (firstDayOfWeek + 6 + i) % 7;
            isRepeatSet = (REPEAT_DAY_FLAGS[dayIndex] & mask) == REPEAT_DAY_FLAGS[dayIndex];
            if (isRepeatSet) {
                sb.append(i == 0? "7": String.valueOf(i));
            }
        }

        String dayWise = TextUtils.isEmpty(sb.toString())? "0" : sb.append("on").toString();

        // Event 56 is logged twice: once bare and once with the day string.
        AnalyticsLogger.logEvent(String.format(Locale.US, eventKeyFormat, 56));
        AnalyticsLogger.logEvent(String.format(Locale.US, eventKeyFormat, 56), dayWise);
    }

    @Override
    public void onPickerDismissed() {
        // Event 55 marks the dismissal; saveAlarmIfChanged re-checks the difference before
        // writing.
        AnalyticsLogger.logEvent(String.format(Locale.US, eventKeyFormat, 55));
        if (hasChanges()) {
            saveAlarmIfChanged();
        }
    }

    /**
     * Writes the shown time, switch state and repeat mask under displayData's id, but only when
     * they differ from model.currentAlarm and that alarm is not empty.
     */
    private void saveAlarmIfChanged() {
        if (hasChanges() && !model.currentAlarm.isEmpty()) {
            model.updateAlarm(displayData.getId(),
                    alarmDate.getTime(), alarmSwitch.isChecked(), repeatMask);
        }
    }

    /**
     * Compares the time, then the repeat mask, then the activation state; returns false when
     * currentAlarm or alarmDate is null, as before the first bind.
     */
    private boolean hasChanges() {
        boolean hasChanges = false;
        if (model.currentAlarm != null && alarmDate != null) {
            if (model.currentAlarm.getAlarmTime() != alarmDate.getTime()) {
                hasChanges = true;
            } else if (model.currentAlarm.getRepeatDays() != repeatMask) {
                hasChanges = true;
            } else if (model.currentAlarm.isActivated() != alarmSwitch.isChecked()) {
                hasChanges = true;
            }
        }
        return hasChanges;
    }

    @Override
    public void onViewDetachedFromWindow() {
        AppLog2.debug("AlarmCardPresenter", "onViewDetachedFromWindow");
        saveAlarmIfChanged();
        super.onViewDetachedFromWindow();
        nameText.clearAnimation();
        timeLayout.clearAnimation();
        repeatLayout.clearAnimation();
        if (model.currentAlarm.isEmpty()) {
            noContentIcon.f();
        }
        unregisterAlertReceiver();
    }

    @Override
    public void onViewAttachedToWindow() {
        // Paired with onViewDetachedFromWindow: every attach re-registers the alert receiver.
        super.onViewAttachedToWindow();
        if (model.currentAlarm.isEmpty()) {
            noContentIcon.c();
        }
        registerAlertReceiver();
    }

    @Override
    protected void applyCardAnimation() {
        AppLog2.debug("AlarmCardPresenter", "applyCardAnimation");
        super.applyCardAnimation();

        nameText.setAlpha(0);
        timeLayout.setAlpha(0);
        repeatLayout.setAlpha(0);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator ob1 = ObjectAnimator.ofFloat(nameText, "translationX", 0);
        ob1.setInterpolator(TRANSLATION_INTERPOLATOR);
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(nameText, "alpha", 1);
        oa1.setInterpolator(ALPHA_INTERPOLATOR);
        ObjectAnimator ob2 = ObjectAnimator.ofFloat(timeLayout, "translationX", 0);
        ob2.setInterpolator(TRANSLATION_INTERPOLATOR);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(timeLayout, "alpha", 1);
        oa2.setInterpolator(ALPHA_INTERPOLATOR);
        animatorSet.playTogether(ob1, oa1, ob2, oa2);
        animatorSet.setStartDelay(167);
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // Blinks the colon twice once the time has slid in
            @Override
            public void onAnimationEnd(Animator animation) {
                // Sequence timing, with each fade lasting 133 ms: wait 467 ms then fade out, wait
                // 133 ms then fade in, wait 267 ms then fade out, wait 133 ms then fade in, ending
                // about 1532 ms after the slide.
                ObjectAnimator oa1 = ObjectAnimator.ofFloat(colonText, "alpha", 0);
                oa1.setInterpolator(ALPHA_INTERPOLATOR);
                oa1.setDuration(133);
                oa1.setStartDelay(467);
                ObjectAnimator oa2 = ObjectAnimator.ofFloat(colonText, "alpha", 1);
                oa2.setInterpolator(ALPHA_INTERPOLATOR);
                oa2.setDuration(133);
                oa2.setStartDelay(133);
                ObjectAnimator oa3 = ObjectAnimator.ofFloat(colonText, "alpha", 0);
                oa3.setInterpolator(ALPHA_INTERPOLATOR);
                oa3.setDuration(133);
                oa3.setStartDelay(267);
                ObjectAnimator oa4 = ObjectAnimator.ofFloat(colonText, "alpha", 1);
                oa4.setInterpolator(ALPHA_INTERPOLATOR);
                oa4.setDuration(133);
                oa4.setStartDelay(133);
                AnimatorSet wAnimatorSet = new AnimatorSet();
                wAnimatorSet.playSequentially(oa1, oa2, oa3, oa4);
                wAnimatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
        repeatLayout.animate().alpha(1).setStartDelay(167).setDuration(500).setInterpolator(ALPHA_INTERPOLATOR).start();
    }

    @Override
    public void onCheckedChanged(final CompoundButton button, final boolean checked) {
        AppLog2.debug("AlarmCardPresenter", "onCheckedChanged");
        setPresetsEnabled(checked);
        saveAlarmIfChanged();
        String value = checked ? "1" : "0";
        AnalyticsLogger.logEvent(getEventTag(button));
        AnalyticsLogger.logEvent(getEventTag(button), value);
    }

    /**
     * Sets the container's enabled state and the preset and overflow tiles' checked state to match
     * whether the alarm is on.
     */
    private void setPresetsEnabled(boolean checked) {
        alarmContainer.setEnabled(checked);
        for (CheckableTextView presetTextView : presetViews) {
            presetTextView.setChecked(checked);
        }
        morePresetView.setChecked(checked);
    }

    private void registerAlertReceiver() {
        AppLog2.debug("AlarmCardPresenter", "registerAlertReceiver");
        // The null check keeps repeated attaches from registering a second receiver.
        if (alertReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT");
            alertReceiver = new AlarmCardPresenter$3(this);
            itemView.getContext().registerReceiver(alertReceiver, intentFilter);
        }
    }

    private void unregisterAlertReceiver() {
        AppLog2.debug("AlarmCardPresenter", "unregisterAlertReceiver");
        // Clearing the field lets the next attach register again; an IllegalArgumentException from
        // the context is logged and swallowed.
        try {
            if (alertReceiver != null) {
                itemView.getContext().unregisterReceiver(alertReceiver);
                alertReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            AppLog2.error("AlarmCardPresenter", e, "already unregistered");
        }
    }

    // The switch only toggles on release; on a locked screen the click waits for unlock.
    @Override
    public boolean onTouch(final View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && view == alarmSwitch) {
            if (keyguardManager.isKeyguardLocked()) {
                IntentDispatcher.ActionCallback callback = () -> view.performClick();
                IntentDispatcher.getInstance().runAfterUnlock(itemView.getContext(), callback, model.getCardId());
            }
            else {
                view.performClick();
            }

        }
        // Returning true consumes every touch event, so the switch's own press and drag handling
        // never runs; performClick does the toggling instead.
        return true;
    }
}
