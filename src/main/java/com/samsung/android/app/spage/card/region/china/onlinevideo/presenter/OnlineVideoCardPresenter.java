/*
 * Renders the first three model items into a fixed card layout and turns taps into launches of the
 * video app or the player. initViews runs after inflation, caches the title, image and time view
 * of each of the three slots, wires one shared click listener and then registers with the model.
 * Both the initial bind and every model change go through scheduleBind, which posts bindData to
 * the item view. Each row carries its item index as its plain tag, and a click resolves that index
 * against the model's current list.
 */
package com.samsung.android.app.spage.card.region.china.onlinevideo.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.region.china.onlinevideo.model.OnlineVideoCardModel;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.common.listener.SafeClickListener;

import java.util.List;
import java.util.Locale;

/**
 * See {@link OnlineVideoCardModel}
 *
 */
public final class OnlineVideoCardPresenter extends CardPresenter implements OnlineVideoCardModel.CardDataListener {
    private static final String TAG = "OnlineVideoCardPresenter";
    /**
     * Typed reference to the same model passed to the base, so item access needs no cast.
     */
    private final OnlineVideoCardModel model;

    private View mainTouchArea;
    private ViewGroup listItem2;
    private ViewGroup listItem3;

    /**
     * Slot 0 is the large main item, and slots 1 and 2 are the two list rows. initViews fills all
     * three slots in each array.
     */
    private final TextView[] titleViews = new TextView[3];
    private final TextView[] timeViews = new TextView[3];
    private final AnimatedImageView[] imageViews = new AnimatedImageView[3];

    private final SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onClick(final View view) {
            super.onClick(view);

            switch (view.getId()) {
                case R.id.button_text_icon_view_more:
                    AppLog2.log(TAG, "onClick() view more");
                    launchOnlineVideoApp();
                    break;

                case R.id.video_main_touch_area:
                case R.id.online_video_2:
                case R.id.online_video_3:
                    final Object tag = view.getTag();
                    // Rows get their index tag only in bindData, so a tap before any bind is
                    // ignored. A tap whose index is past the current list size is also ignored,
                    // for example tag 2 when only two items are loaded.
                    if (!(tag instanceof Integer) || (Integer) tag >= model.getItems().size()) {
                        break;
                    }
                    final int idx = (Integer) tag;
                    OnlineVideoCardModel.VideoItem item = model.getItems().get(idx);
                    playVideo(item.aid, item.tvid, item.h5Url);
                    break;
            }
        }
    };

    private OnlineVideoCardPresenter(final OnlineVideoCardModel model, final Context context) {
        super(model, context);
        this.model = model;
        AppLog2.log(TAG, "created");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_onlinevideo_card;
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        initViews();
    }

    @Override
    protected void onBindView() {
        // Uses the same posted path as data changes, so every bind happens through itemView.post.
        scheduleBind();
    }

    private void scheduleBind() {
        // Binding is posted to the item view's UI thread, for both the initial bind and every
        // data change.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                bindData();
            }
        });
    }

    private void bindData() {
        List<OnlineVideoCardModel.VideoItem> items = model.getItems();
        if (items.isEmpty()) {
            AppLog2.log(TAG, "no data to bind");
        } else {
            // With more than three items the rest are not shown. With fewer, only the first count
            // slots are written.
            final int count = Math.min(items.size(), 3);

            // Plain tags hold the item index. They are separate from the keyed event-name tags set
            // in initViews, so neither overwrites the other.
            mainTouchArea.setTag(0);
            listItem2.setTag(1);
            listItem3.setTag(2);

            for (int i = 0; i < count; i++) {
                OnlineVideoCardModel.VideoItem item = items.get(i);
                titleViews[i].setText(item.title);
                imageViews[i].setImageUrl(item.imageUrl, ImageLoaderProvider.from(itemView.getContext()).get());
                timeViews[i].setText(item.time);
            }
        }
    }

    @Override
    public void setHidden(boolean hidden) {
        super.setHidden(hidden);
        // Looked up on each call rather than cached. The child layout and footer are toggled
        // together with the container's height and background.
        View childLayout = itemView.findViewById(R.id.onlinevideo_suggested_child_layout);
        if (hidden) {
            ViewUtils.setVisibility(childLayout, View.GONE);
            ViewUtils.setVisibility(footerView, View.GONE);
            this.cardContainer.setHeight("hidden");
            this.cardContainer.setBackgroundStyle("white");
        } else {
            ViewUtils.setVisibility(childLayout, View.VISIBLE);
            ViewUtils.setVisibility(footerView, View.VISIBLE);
            this.cardContainer.setHeight(-1);
            this.cardContainer.setBackgroundStyle("contentbg");
        }
    }

    private void initViews() {
        final Context context = itemView.getContext();
        final PackageManager packageManager = context.getPackageManager();
        // The card title is the installed app label of the video package.
        this.cardContainer.setCardTitle(PackageUtils.getAppLabel(packageManager, "com.samsung.android.onlinevideo"));

        itemView.findViewById(R.id.button_text_icon_view_more).setOnClickListener(clickListener);
        // Event names embed the card id. Card id 12, for example, gives 12_90 for view more and
        // 12_50 for every video tap.
        itemView.findViewById(R.id.button_text_icon_view_more).setTag(R.id.tag_id_event_name, String.format(Locale.US, "%d_90", model.getCardId()));

        String eventName = String.format(Locale.US, "%d_50", model.getCardId());
        mainTouchArea = itemView.findViewById(R.id.video_main_touch_area);
        mainTouchArea.setTag(R.id.tag_id_event_name, eventName);
        mainTouchArea.setOnClickListener(clickListener);

        titleViews[0] = itemView.findViewById(R.id.online_video_title);

        listItem2 = itemView.findViewById(R.id.online_video_2);
        listItem2.setTag(R.id.tag_id_event_name, eventName);
        listItem2.setOnClickListener(clickListener);
        listItem3 = itemView.findViewById(R.id.online_video_3);
        listItem3.setTag(R.id.tag_id_event_name, eventName);
        listItem3.setOnClickListener(clickListener);

        titleViews[1] = listItem2.findViewById(R.id.onlinevideo_list_title);
        titleViews[2] = listItem3.findViewById(R.id.onlinevideo_list_title);

        imageViews[0] = itemView.findViewById(R.id.online_video_image);
        imageViews[1] = listItem2.findViewById(R.id.onlinevideo_list_image);
        imageViews[2] = listItem3.findViewById(R.id.onlinevideo_list_image);

        timeViews[0] = itemView.findViewById(R.id.online_video_time);
        timeViews[1] = listItem2.findViewById(R.id.onlinevideo_list_time);
        timeViews[2] = listItem3.findViewById(R.id.onlinevideo_list_time);

        // Registered last, once all view slots are assigned. The model holds this presenter only
        // weakly, so the registration does not keep it alive.
        model.setListener(this);
    }

    @Override
    public void onCardDataChanged() {
        scheduleBind();
    }

    // opens the online video app for the card's view-more action
    @Override
    public void onViewMore() {
        launchOnlineVideoApp();
    }

    private void launchOnlineVideoApp() {
        PackageManager packageManager = itemView.getContext().getPackageManager();
        // Null when the package has no launch activity or is not installed, in which case the tap
        // does nothing.
        Intent intent = packageManager.getLaunchIntentForPackage("com.samsung.android.onlinevideo");
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("onlinevideo.select.tab", 1);
            launchActivity(itemView.getContext(), intent);
        }
    }

    private void playVideo(long aid, long tvid, String h5Url) {
        Intent intent = new Intent();
        // Only the aid, tvid and h5Url values vary in this query string; the other parameters are
        // fixed.
        intent.setData(Uri.parse("qiyimobile://self/res.made?identifier=qymobile&aid=" + aid + "&tvid=" + tvid + "&to=1&from_type=27&from_sub_type=109&progress=0&h5_url=" + h5Url));
        // An explicit component sends the link straight to the player activity rather than through
        // intent resolution.
        ComponentName cn = new ComponentName("com.qiyi.video.oemplayer", "org.iqiyi.video.activity.PlayerActivity");
        intent.setComponent(cn);
        launchActivity(itemView.getContext(), intent);
    }
}
