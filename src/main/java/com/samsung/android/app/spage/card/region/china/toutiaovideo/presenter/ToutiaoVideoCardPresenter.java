/*
 * Shows up to three video entries and a view-more button on a card, and opens a deep link when one
 * is tapped. On refresh the model's requestData is posted through TaskRunner, and the model
 * reports back through onDataLoaded. Both onDataLoaded and onBind post bindVideoList, which fills
 * the text and image views and builds two link tables: one for when the target package is
 * installed and one for when it is not. updateLinks copies one of these tables into currentLinks,
 * which the click listener and onOpenApp read, so taps only open a link after a bind. initViews
 * runs from onViewCreated and must finish before any bind, because binding writes into the view
 * arrays it fills.
 */
package com.samsung.android.app.spage.card.region.china.toutiaovideo.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.region.china.toutiaovideo.model.ToutiaoVideoCardModel;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextHolder;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageRequestManager;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.task.TaskRunner;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardFrameLayout;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaSimpleButton;
import com.samsung.android.app.spage.common.ui.EventClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 今日头条视频卡-UI
 */

public final class ToutiaoVideoCardPresenter extends CardPresenter implements ToutiaoVideoCardModel.Listener {
    private final ToutiaoVideoCardModel model; // 数据模型
    private final TextView[] contentViews = new TextView[3]; // 文字内容
    private final TextView[] timeViews = new TextView[3]; // 文章发布时间
    private final TextView[] durationViews = new TextView[3]; // 视频时长
    private final ViewGroup[] itemLayouts = new ViewGroup[3]; // 整体布局
    private final AnimatedImageView[] imageViews = new AnimatedImageView[3]; // 视频图片

    /**
     * Slots 0 to 2 hold per-video detail links built from each item's groupId, and slot 3 holds
     * the list link; all are filled in bindVideoList.
     */
    private final String[] appLinks = new String[4]; // 保存进入今日头条视频列表/进入视频文章页的deeplink，0为头条，3为视频列表
    private final String[] fallbackLinks = new String[4]; // 保存未安装今日头条时使用的链接，3为应用商店的deeplink
    /**
     * Holds a copy of either appLinks or fallbackLinks. Entries stay null until the first bind,
     * and openLink skips null, so taps before then open nothing.
     */
    private final String[] currentLinks = new String[4]; // 保存最后一次判断是否安装今日头条时的deeplink
    private final EventClickListener clickListener = new EventClickListener() {
        // 根据点击的区域打开对应链接
        @Override
        public void onClick(View view) {
            super.onClick(view);
            // Slot index follows the view order: first, second and third item, then slot 3 for the
            // view-more button.
            switch (view.getId()) {
                case R.id.toutiao_video_1:
                    openLink(currentLinks[0]);
                    break;
                case R.id.toutiao_video_2:
                    openLink(currentLinks[1]);
                    break;
                case R.id.toutiao_video_3:
                    openLink(currentLinks[2]);
                    break;
                case R.id.button_text_icon_view_more:
                    openLink(currentLinks[3]);
                    break;
                default:
                    break;
            }
        }
    }; // 设置卡片点击事件

    private CtaSimpleButton viewMoreButton; // 查看更多按钮
    private View lastDivider; // 底部分割线，只在展示三条内容时被展示
    /**
     * Starting at -1 makes the first showItems call always apply visibility, since no real count
     * equals it.
     */
    private int shownCount = -1; // 用于记录当前展示内容的个数，最多三条
    /**
     * updateLinks compares this with the current install state to decide whether currentLinks must
     * be recopied.
     */
    private boolean wasInstalled = false; // 上一次绘制View时判断是否安装头条的标志，true表示安装

    private ToutiaoVideoCardPresenter(ToutiaoVideoCardModel model, Context context) {
        super(model, context);
        this.model = model;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_toutiao_video_card;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Registering here is what lets the model call onDataLoaded once requestData finishes.
        model.setListener((ToutiaoVideoCardModel.Listener) this);
        initViews();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                model.requestData();
            }
        });
    }

    @Override
    public void onOpenApp() {
        super.onOpenApp();
        // Opens the list link only when the target package is installed; otherwise this override
        // opens nothing beyond what the superclass does.
        if (isToutiaoInstalled()) {
            openLink(currentLinks[3]);
        }
    }

    private void openLink(String deeplink) {
        // A null link, such as a slot not yet filled by a bind, is ignored without launching
        // anything.
        if (deeplink != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(deeplink));
            launchIntent(itemView.getContext(), intent);
        }
    }

    // 初始化
    private void initViews() {
        getCardContentView().setVisibility(View.VISIBLE);
        initHeader();
        initContent();
    }

    // 设置头部
    private void initHeader() {
        CardFrameLayout cardFrameLayout = cardFrame;
        cardFrameLayout.setBackgroundType("contentbg");
        cardFrameLayout.setCardTitle(R.string.card_name_toutiao_video);
    }

    // 对内容部分进行初始化
    private void initContent() {
        // Event label built from the card id, so card id 7 gives "7_50"; all three items share it.
        String labelGd = String.format(Locale.US, "%d_50", model.getCardId());

        itemLayouts[0] = itemView.findViewById(R.id.toutiao_video_1);
        itemLayouts[1] = itemView.findViewById(R.id.toutiao_video_2);
        itemLayouts[2] = itemView.findViewById(R.id.toutiao_video_3);

        // 初始化主视频的文字内容和点击区域
        contentViews[0] = itemLayouts[0].findViewById(R.id.toutiao_main_video_content);
        timeViews[0] = itemLayouts[0].findViewById(R.id.toutiao_main_video_time);
        durationViews[0] = itemLayouts[0].findViewById(R.id.toutiao_main_video_duration);
        imageViews[0] = itemLayouts[0].findViewById(R.id.toutiao_main_video_image);
        itemLayouts[0].setTag(R.id.tag_id_event_name, labelGd);
        itemLayouts[0].setOnClickListener(clickListener);

        // 初始化列表视频的文字内容和点击区域
        for (int i = 1; i < 3; i++) {
            contentViews[i] = itemLayouts[i].findViewById(R.id.toutiao_list_video_content);
            this.timeViews[i] = itemLayouts[i].findViewById(R.id.toutiao_list_video_time);
            durationViews[i] = itemLayouts[i].findViewById(R.id.toutiao_list_video_duration);
            imageViews[i] = itemLayouts[i].findViewById(R.id.toutiao_list_video_image);
            itemLayouts[i].setTag(R.id.tag_id_event_name, labelGd);
            itemLayouts[i].setOnClickListener(clickListener);
        }

        // 设置查看更多按钮的文字内容和点击区域
        viewMoreButton = (CtaSimpleButton) itemView.findViewById(R.id.button_text_icon_view_more);
        viewMoreButton.setTag(R.id.tag_id_event_name, String.format(Locale.US, "%d_90", model.getCardId()));
        viewMoreButton.setOnClickListener(clickListener);
        lastDivider = itemView.findViewById(R.id.last_divider);
    }

    @Override
    protected void onBind() {
        updateContent();
    }

    private void updateContent() {
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                bindVideoList();
                setLoading(false);
            }
        });
    }

    private void bindVideoList() {
        List<ToutiaoVideoCardModel.VideoItem> videoList = model.getVideoList();
        // Caps the count at the three available slots: 5 items give 3. With 0 items the loop does
        // not run, and showItems hits its default case, so visibility stays unchanged.
        int videoSize = Math.min(videoList.size(), 3);
        showItems(videoSize);

        for (int i1 = 0; i1 < videoSize; i1++) {
            ToutiaoVideoCardModel.VideoItem video = videoList.get(i1);
            contentViews[i1].setText(video.content);
            durationViews[i1].setText(formatDuration(video.duration));
            timeViews[i1].setText(formatPublishTime(video.publishTime));
            // The first slot uses mainImageUrl and the others use listImageUrl, matching the two
            // layouts.
            if (i1 == 0) {
                imageViews[i1].setImageUrl(video.mainImageUrl, ImageRequestManager.getInstance(itemView.getContext()).getImageLoader());
            } else {
                imageViews[i1].setImageUrl(video.listImageUrl, ImageRequestManager.getInstance(itemView.getContext()).getImageLoader());
            }
            fallbackLinks[i1] = video.fallbackUrl;
            appLinks[i1] = "snssdk143://detail?groupid=" + videoList.get(i1).groupId + "&stay_tt=0";
        }
        // Slot 3 gets fixed links whatever the list size.
        fallbackLinks[3] = "samsungapps://ProductDetail/com.ss.android.article.news";
        appLinks[3] = "snssdk143://category_feed?category=video&gd_label=click_schems_samsung_g_api";
        // Passing true forces currentLinks to be refreshed from the new tables even when the
        // install state has not changed.
        updateLinks(true);
    }

    // 显示可用view
    private void showItems(int contentSize) {
        // Visibility is only touched when the count changes. The divider is shown only for three
        // items.
        if (shownCount != contentSize) {
            shownCount = contentSize;
            switch (contentSize) {
                case 1:
                    itemLayouts[0].setVisibility(View.VISIBLE);
                    itemLayouts[1].setVisibility(View.GONE);
                    itemLayouts[2].setVisibility(View.GONE);
                    lastDivider.setVisibility(View.GONE);
                    break;
                case 2:
                    itemLayouts[0].setVisibility(View.VISIBLE);
                    itemLayouts[1].setVisibility(View.VISIBLE);
                    itemLayouts[2].setVisibility(View.GONE);
                    lastDivider.setVisibility(View.GONE);
                    break;
                case 3:
                    itemLayouts[0].setVisibility(View.VISIBLE);
                    itemLayouts[1].setVisibility(View.VISIBLE);
                    itemLayouts[2].setVisibility(View.VISIBLE);
                    lastDivider.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setContentHidden(boolean enable) {
        super.setContentHidden(enable);
        // The parent view is looked up again on each call rather than cached.
        View parentView = itemView.findViewById(R.id.toutiaoVideo_parent_view);
        if (enable) {
            ViewUtils.setVisibility(parentView, View.GONE);
            ViewUtils.setVisibility(getCardContentView(), View.GONE);
            ViewUtils.setVisibility(cardBodyView, View.GONE);
            cardFrame.setBackgroundType("white");
            // Hidden state collapses the frame height and uses a white background; the else branch
            // restores contentbg and MATCH_PARENT.
            cardFrame.setHeight("hidden");
        } else {
            ViewUtils.setVisibility(parentView, View.VISIBLE);
            ViewUtils.setVisibility(getCardContentView(), View.VISIBLE);
            ViewUtils.setVisibility(cardBodyView, View.VISIBLE);
            cardFrame.setBackgroundType("contentbg");
            cardFrame.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    // 如果清求获取新闻视频数据刷新或者是安装软件状态改变了，则更新保存的deeplink数据
    private void updateLinks(boolean isChanged) {
        boolean isInstalled = isToutiaoInstalled();
        // Recopies when new data arrived or when the package was installed or removed since the
        // last check; otherwise currentLinks keep their last contents.
        if (isChanged || isInstalled != wasInstalled) {
            wasInstalled = isInstalled;
            if (isToutiaoInstalled()) {
                // All four slots are copied at once, so item links and the list link always come
                // from the same table.
                System.arraycopy(appLinks, 0, currentLinks, 0, 4);
            } else {
                System.arraycopy(fallbackLinks, 0, currentLinks, 0, 4);
            }
        }
    }

    private String formatPublishTime(String timeStamp) {
        long now = System.currentTimeMillis();
        // The timestamp is read as seconds and scaled to milliseconds. Long.parseLong throws
        // NumberFormatException on null or non-numeric input.
        long time = Long.parseLong(timeStamp) * 1000;
        DateUtils.getRelativeTimeSpanString(now, time, 0);
        // The returned text is an absolute date-time in this pattern, formatted in the device's
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(new Date(time));
    }

    private String formatDuration(String videoTime) {
        Long time = Long.parseLong(videoTime);
        String res;
        // A negative duration gives the placeholder instead of a time.
        if (time < 0) {
            res = "--:--:--";
        } else {
            // The duration is in seconds: 3725 gives 1 hour, 2 minutes and 5 seconds, so
            // "01:02:05". Hours are not wrapped, so 90000 gives "25:00:00".
            long second = time % 60;
            long minute = (time / 60) % 60;
            long hour = time / 3600;
            String text = String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
            res = String.format(Locale.US, "%s", text);
        }
        return res;
    }

    private boolean isToutiaoInstalled() {
        return PackageUtils.isPackageInstalled(AppContextHolder.getContext().getPackageManager(), "com.ss.android.article.news");
    }

    @Override
    public void onDataLoaded() {
        // A model callback, so each data load triggers a fresh bind and a link update.
        updateContent();
    }
}
