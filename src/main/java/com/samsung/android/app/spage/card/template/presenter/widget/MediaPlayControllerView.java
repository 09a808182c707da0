/*
 * Prev, play/pause and next buttons for a media card. Each tap sends a named event through
 * sendEvent, and the play button sends pause or play depending on the stored state. Icons and the
 * layout come from styled attributes read once in the constructor. setState swaps the play icon
 * and its description and, in the compact style, shows prev and next only while state is 1.
 * applyFlags enables or disables each button from bits of a flag word.
 */
package com.samsung.android.app.spage.card.template.presenter.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.cpi.view.ViewUtils;
import com.samsung.android.app.spage.common.ui.SafeClickListener;
import com.samsung.android.app.spage.AppResources;

public class MediaPlayControllerView extends BaseControllerView {

    private int playIconRes;
    private int pauseIconRes;
    private ImageView prevButton;
    private ImageView nextButton;
    private ImageView playButton;
    /**
     * Starts at -1 so the setState(0) call in initViews is not skipped by the same-state check.
     */
    private int state = -1;
    private String layoutStyle;
    private final SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onClick(View v) {
            super.onClick(v);

            switch (v.getId()) {
                case R.id.media_play_controller_prev:
                    sendEvent("SPAGE_ON_MEDIA_PREV");
                    break;

                case R.id.media_play_controller_next:
                    sendEvent("SPAGE_ON_MEDIA_NEXT");
                    break;

                case R.id.media_play_controller_play:
                    // Only state 1 sends PAUSE; every other state sends PLAY.
                    sendEvent(state == 1 ? "SPAGE_ON_MEDIA_PAUSE" : "SPAGE_ON_MEDIA_PLAY");
                    break;
            }
        }
    };

    public MediaPlayControllerView(Context context) {
        this(context, null);
    }

    public MediaPlayControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaPlayControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs, defStyleAttr);
    }

    /**
     * Styled attribute indices 0 to 3 are the play, pause, prev and next icons, each with a
     * bundled default. Index 4 is the layout to inflate into this view, and that layout must
     * contain all three button ids.
     */
    private void initViews(AttributeSet attrs, int defStyleAttr) {
        Context context = getContext();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.MediaPlayControllerView, defStyleAttr, 0);
        playIconRes = typedArray.getResourceId(0, R.drawable.controller_btn_play);
        pauseIconRes = typedArray.getResourceId(1, R.drawable.controller_btn_pause);
        int prevIconRes = typedArray.getResourceId(2, R.drawable.controller_btn_prev);
        int nextIconRes = typedArray.getResourceId(3, R.drawable.controller_btn_next);
        int layoutId = typedArray.getResourceId(4, 0);
        // Any non-empty string at index 5 selects "compact", whatever its text; an empty or
        // missing value gives "basic".
        layoutStyle = TextUtils.isEmpty(typedArray.getString(5)) ? "basic" : "compact";
        typedArray.recycle();

        LayoutInflater.from(context).inflate(layoutId, this);

        prevButton = (ImageView) findViewById(R.id.media_play_controller_prev);
        prevButton.setImageResource(prevIconRes);
        prevButton.setOnClickListener(clickListener);

        nextButton = (ImageView) findViewById(R.id.media_play_controller_next);
        nextButton.setImageResource(nextIconRes);
        nextButton.setOnClickListener(clickListener);

        playButton = (ImageView) findViewById(R.id.media_play_controller_play);
        playButton.setImageResource(playIconRes);
        playButton.setOnClickListener(clickListener);

        setState(0);
    }

    /**
     * A set bit disables its button: 4 for prev, 1 for next, 2 for play. Example: flags 5 disables
     * prev and next and leaves play enabled.
     */
    @Override
    protected void applyFlags(int controllerFlags) {
        setButtonEnabled(prevButton, (controllerFlags & 4) == 0);
        setButtonEnabled(nextButton, (controllerFlags & 1) == 0);
        setButtonEnabled(playButton, (controllerFlags & 2) == 0);
    }

    /**
     * Acts and animates only when the enabled state actually changes, so repeated flags cause no
     * extra animation.
     */
    private void setButtonEnabled(View button, boolean enabled) {
        if (button.isEnabled() != enabled) {
            button.setEnabled(enabled);
            createEnableAnimator(button, enabled).start();
        }
    }

    @Override
    public void setTint(int tint) {
        // A tint of 0 falls back to the default template tint color.
        if (tint == 0) {
            tint = getResources().getColor(R.color.template_default_tint, null);
        }
        ColorStateList stateList = ColorStateList.valueOf(tint);

        prevButton.setImageTintList(stateList);
        nextButton.setImageTintList(stateList);
        playButton.setImageTintList(stateList);
    }

    /**
     * Only state 1 counts as playing: it shows the pause icon and pause description, and every
     * other value shows play. The compact style hides prev and next in the non-playing case.
     */
    @Override
    public void setState(int state) {
        if (this.state == state) {
            return;
        }

        int playResId;
        switch (state) {
            case 1:
                playResId = pauseIconRes;
                playButton.setContentDescription(getResources().getString(R.string.media_play_content_desc_pause));
                if (TextUtils.equals(layoutStyle, "compact")) {
                    ViewUtils.setVisibility(prevButton, View.VISIBLE);
                    ViewUtils.setVisibility(nextButton, View.VISIBLE);
                }
                break;

            default:
                playResId = playIconRes;
                playButton.setContentDescription(getResources().getString(R.string.media_play_content_desc_play));
                if (TextUtils.equals(layoutStyle, "compact")) {
                    ViewUtils.setVisibility(prevButton, View.GONE);
                    ViewUtils.setVisibility(nextButton, View.GONE);
                }
                break;
        }

        this.state = state;
        playButton.setImageResource(playResId);
    }

}
