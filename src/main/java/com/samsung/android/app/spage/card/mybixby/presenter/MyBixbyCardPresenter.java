/*
 * Fills the My Bixby card layout from its model and passes taps back to the model. onInitialize
 * looks the views up once and installs the click listener, so the bind and visibility methods rely
 * on it having run first. onBindData reads the model's current data and dismisses the card when
 * there is none; otherwise it writes the level, XP, rank and reward points. setHidden collapses
 * the level layout and refreshes content when the card is shown again. The two bind variants are
 * chosen by DeviceFeatures.isEnabled and differ only in the reward-point icon.
 */
package com.samsung.android.app.spage.card.mybixby.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.mybixby.data.MyBixbyData;
import com.samsung.android.app.spage.card.mybixby.model.MyBixbyCardModel;
import com.samsung.android.app.spage.cardfw.cpi.view.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.common.device.DeviceFeatures;

public class MyBixbyCardPresenter extends CardPresenter {
    private static final String TAG = "MyBixbyCardPresenter";

    /**
     * Kept with its concrete type so getCardData and launchMyBixby2 can be called without a cast.
     */
    final MyBixbyCardModel model;

    private TextView levelView;
    private TextView xpView;
    private TextView rankView;
    private TextView rewardsView;
    private View levelLayout;

    private MyBixbyCardPresenter(MyBixbyCardModel model, Context context) {
        super(model, context);
        this.model = model;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_my_bixby_card;
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        initViews();
    }

    /**
     * titleView and itemView are inherited. The bind methods use the fields set here without null
     * checks.
     */
    private void initViews() {
        titleView.setText(R.string.my_bixby_card_title);

        levelLayout = itemView.findViewById(R.id.my_bixby_card_level_layout);
        levelView = itemView.findViewById(R.id.my_bixby_card_level_content_level);
        xpView = itemView.findViewById(R.id.my_bixby_card_level_content_xp);
        rankView = itemView.findViewById(R.id.my_bixby_card_level_content_rank);
        rewardsView = itemView.findViewById(R.id.my_bixby_card_level_content_rewards_point);

        // The launch uses itemView's own context, and performClick reaches this same listener
        // through callOnClick.
        itemView.setOnClickListener(view -> model.launchMyBixby2(itemView.getContext()));
    }

    @Override
    protected void setHidden(boolean hidden) {
        super.setHidden(hidden);
        AppLog2.log(TAG, "hideCard = isHide : ", hidden);
        // Hiding only collapses the level layout; the bound text stays in the views until the next
        // bind.
        ViewUtils.setVisibility(levelLayout, hidden ? View.GONE : View.VISIBLE);
        if (!hidden) {
            refreshContent();
        }
    }

    @Override
    protected void onBindData() {
        super.onBindData();
        AppLog2.log(TAG, "onBindDataOnMainThread()");

        // When the inherited check says to skip, the views keep whatever they showed after the
        // last bind.
        if (shouldSkipBind()) {
            return;
        }
        MyBixbyData data = model.getCardData();

        // Missing data dismisses the card instead of leaving empty or stale values on screen.
        if (data == null) {
            AppLog2.log(TAG, "onBindDataOnMainThread() : data is null.");
            model.dismissCard2();
            return;
        }

        if (DeviceFeatures.isEnabled) {
            bindLevelCard(data);
        } else {
            bindLevelCardFallback(data);
        }
    }

    /**
     * Programmatic clicks go through the same listener as taps, so both end in launchMyBixby2.
     */
    @Override
    public void performClick() {
        super.performClick();
        itemView.callOnClick();
    }

    private void bindLevelCard(MyBixbyData data) {
        Resources res = itemView.getResources();
        Drawable pointIcon = null;

        // The level is passed as the format argument of the level string resource.
        levelView.setText(res.getString(R.string.my_bixby_card_level, data.getLevel()));
        xpView.setText(getXpText(res, data.getXp()));
        // Rank is shown and filled only when the data does not hide it; otherwise GONE removes it
        // from the layout.
        if (!data.isRankHidden()) {
            ViewUtils.setVisibility(rankView, View.VISIBLE);
            rankView.setText(getRankText(res, data.getRank()));
        } else {
            ViewUtils.setVisibility(rankView, View.GONE);
        }
        // The rewards view is shown with positive points. With zero or negative points it is set to
        // GONE.
        if (data.getRewardPoints() > 0) {
            // For 150 points the text is "150 " followed by the rewards string. The icon goes at
            // the start edge, which is the right side in right-to-left layouts.
            String points = data.getRewardPoints() + " "
                    + res.getString(R.string.my_bixby_card_samsung_rewards_points);
            pointIcon = res.getDrawable(R.drawable.bixby_level_card_ic_point_04, null);
            rewardsView.setText(points);
            rewardsView.setCompoundDrawablesRelativeWithIntrinsicBounds(pointIcon, null, null, null);
            ViewUtils.setVisibility(rewardsView, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(rewardsView, View.GONE);
        }
    }

    /**
     * Same steps as bindLevelCard; only the reward icon resource differs.
     */
    private void bindLevelCardFallback(MyBixbyData data) {
        Resources res = itemView.getResources();
        Drawable pointIcon = null;

        levelView.setText(res.getString(R.string.my_bixby_card_level, data.getLevel()));
        xpView.setText(getXpText(res, data.getXp()));
        if (!data.isRankHidden()) {
            ViewUtils.setVisibility(rankView, View.VISIBLE);
            rankView.setText(getRankText(res, data.getRank()));
        } else {
            ViewUtils.setVisibility(rankView, View.GONE);
        }
        if (data.getRewardPoints() > 0) {
            String points = data.getRewardPoints() + " "
                    + res.getString(R.string.my_bixby_card_samsung_rewards_points);
            pointIcon = res.getDrawable(R.drawable.bixby_level_card_ic_point_03, null);
            rewardsView.setText(points);
            rewardsView.setCompoundDrawablesRelativeWithIntrinsicBounds(pointIcon, null, null, null);
            ViewUtils.setVisibility(rewardsView, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(rewardsView, View.GONE);
        }
    }

    /**
     * The rank label comes before the number, as in label then 7, while getXpText puts the number
     * first, as in 340 then label.
     */
    private String getRankText(Resources res, long rank) {
        String rankPostfix = res.getString(R.string.my_bixby_card_rank);
        return rankPostfix + " " + String.valueOf(rank);
    }

    private String getXpText(Resources res, long xp) {
        String xpPostfix = res.getString(R.string.my_bixby_card_xp);
        return String.valueOf(xp) + " " + xpPostfix;
    }

}
