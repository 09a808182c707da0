/*
 * Presents the tip card. On bind it looks up the views, formats the two description strings and
 * loads the image on a background thread, then posts a second task that applies them on the UI
 * thread. It also wires the close button to the model, so a tap dismisses the tip. The private
 * fields carry results from the background task to the UI task, and the nested posting makes the
 * writes happen before the reads.
 */
package com.samsung.android.app.spage.card.tip.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.tip.model.TipCardModel;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;

public class TipCardPresenter extends CardPresenter {

    /**
     * Kept as the concrete type so the close button can call closeTip.
     */
    private final TipCardModel cardModel;
    private TextView descriptionOneView;
    private TextView descriptionTwoView;
    private ImageView tipImage;
    /**
     * Written by the background task and read only by the UI task it posts afterwards.
     */
    private Drawable tipImageDrawable;
    private String descriptionOne;
    private String descriptionTwo;

    private TipCardPresenter(TipCardModel cardModel, Context context) {
        super(cardModel, context);
        this.cardModel = cardModel;
        AppLog2.log("TipCardPresenter", "created()");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_tip_card;
    }

    @Override
    protected void onBind() {
        super.onBind();
        initializeViews();
    }

    private void initializeViews() {
        AppLog2.log("TipCardPresenter", "initialize()");
        final Resources resources = this.itemView.getResources();
        // Views and resources are loaded off the UI thread, then applied on it
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                descriptionOneView = itemView.findViewById(R.id.tip_description_1);
                // The Bixby string is substituted as the format argument of each description.
                descriptionOne = resources.getString(R.string.tip_description_1, resources.getString(R.string.bixby));
                descriptionTwoView = itemView.findViewById(R.id.tip_description_2);
                descriptionTwo = resources.getString(R.string.tip_description_2, resources.getString(R.string.bixby));
                tipImage = itemView.findViewById(R.id.tip_image);
                tipImageDrawable = resources.getDrawable(R.drawable.page_setting_tip_image, itemView.getContext().getTheme());

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        descriptionOneView.setText(descriptionOne);
                        descriptionTwoView.setText(descriptionTwo);
                        tipImage.setImageDrawable(tipImageDrawable);
                        // The second description receives its text but is then hidden, so only the
                        // first one is visible.
                        descriptionTwoView.setVisibility(View.GONE);
                    }
                });
            }
        });
        // Runs on the calling thread right away, so the button responds even before the background
        // task finishes. Each bind sets a new listener.
        this.itemView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardModel.closeTip();
            }
        });
    }
}
