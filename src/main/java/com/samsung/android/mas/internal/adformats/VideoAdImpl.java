/*
 * Holds the content of a video ad and creates, when asked, the player that plays it, forwarding
 * player callbacks and app calls to an EventDispatcher. A loader fills the assets, URLs and event
 * handler through setters; most event and metadata methods read the handler, so it must be set
 * first. getVideoPlayer reuses the current VideoPlayerImpl while it reports itself usable, and
 * otherwise builds a new one from the cached video URL. release frees the icon, thumbnail and
 * player, and the measurement methods do nothing until setOmSession is called.
 */
package com.samsung.android.mas.internal.adformats;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.samsung.android.mas.ads.VideoAd;
import com.samsung.android.mas.ads.VideoPlayer;
import com.samsung.android.mas.internal.adassets.AdAssets;
import com.samsung.android.mas.internal.adassets.VideoAsset;
import com.samsung.android.mas.internal.adevent.EventDispatcher;
import com.samsung.android.mas.internal.om.VideoOmAdSession;
import com.samsung.android.mas.internal.utils.AdLinkManager;
import com.samsung.android.mas.internal.utils.DurationParser;
import com.samsung.android.mas.internal.videocache.VideoCache;
import com.samsung.android.mas.internal.videoplayer.VideoAdListener;
import com.samsung.android.mas.internal.videoplayer.VideoPlayerImpl;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.ToastNotifier;

import java.util.ArrayList;
import java.util.List;

public class VideoAdImpl extends VideoAd implements PrivacyInfoDelegate {

    private static final String TAG = "VideoAdImpl";
    private VideoAsset videoAsset;
    private EventDispatcher eventHandler;
    private AdAssets adIcon, thumbImage;
    private String landingUrl;
    private String policyPageUrl;
    private VideoPlayerImpl videoPlayer;
    private List<Long> trackingTimes;
    private String title;
    private String developer;
    private String packageName;
    private VideoOmAdSession omSession;
    private final Context context;

    public VideoAdImpl(Context context) {
        this.context = context;
    }

    public void setAdIcon(AdAssets adIcon) {
        this.adIcon = adIcon;
    }

    public void setVideoAsset(VideoAsset videoAsset) {
        this.videoAsset = videoAsset;
    }

    public void setEventHandler(EventDispatcher eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setThumbImage(AdAssets thumbImage) {
        this.thumbImage = thumbImage;
    }

    public void setTrackingTimes(List<String> trackingTimes, long totalDuration) {
        // for time-based events, parse all durations to millis
        this.trackingTimes = DurationParser.parseDurationsToMillis(trackingTimes, totalDuration);
    }

    public List<Long> getTrackingTimes() {
        return trackingTimes;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPolicyPageUrl(String policyPageUrl) {
        this.policyPageUrl = policyPageUrl;
    }

    public void setEventTimestamp(long timestamp) {
        // Throws NullPointerException if setEventHandler has not run.
        eventHandler.setStartTime(timestamp);
    }

    public void release() {
        if (adIcon != null) {
            adIcon.recycleImage();
        }
        thumbImage.recycleImage();

        // The player is released only while it still reports usable, so a player that is already
        // released is not released again, and the next getVideoPlayer call builds a new one.
        if (videoPlayer != null && videoPlayer.isUsable()) {
            videoPlayer.release();
        }
    }

    @Override
    public Bitmap getAdIcon() {
        return adIcon == null ? null : adIcon.getImage();
    }

    @Override
    public String getAdLandingUrl() {
        return landingUrl;
    }

    @Override
    public String getDeveloper() {
        return developer;
    }

    @Override
    public long getDuration() {
        return videoAsset.getDuration();
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getProductType() {
        // The product type is the raw deal type string taken from the dispatcher's params, not a
        // numeric code.
        return eventHandler.getParams().dealType;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getVideoHeight() {
        return videoAsset.height;
    }

    @Override
    public int getVideoWidth() {
        return videoAsset.width;
    }

    @Override
    public String getVideoUrl() {
        return videoAsset.source;
    }

    public String getCachedVideoUrl() {
        String url = getVideoUrl();
        // The player gets this VideoCache lookup, made through the ad's context, instead of the
        // raw source URL.
        return VideoCache.getCachedUrl(context, url);
    }

    @Override
    public VideoPlayer getVideoPlayer() {
        // For example, a first call with no player creates one; later calls return that same
        // instance until it stops being usable, such as after release, and then a replacement is
        // created.
        return (videoPlayer == null || !videoPlayer.isUsable()) ? createVideoPlayer() : videoPlayer;
    }

    private VideoPlayerImpl createVideoPlayer() {
        Logger.logDebug(TAG, "getVideoPlayerNewInstance...");
        // Replaces the stored player, so release and later getVideoPlayer calls work on this new
        // instance.
        videoPlayer = new VideoPlayerImpl();
        videoPlayer.setSource(getCachedVideoUrl());
        videoPlayer.addAdListener(createPlayerListener());
        return videoPlayer;
    }

    /**
     * Each call creates a new listener. Its callbacks read the ad's current event handler through
     * the static accessors at call time, so a handler set after the listener was made is still
     * used.
     */
    public VideoAdListener createPlayerListener() {
        return new VideoAdListener() {

            @Override
            public void onAdEventWithArg(int event, int position) {
                // If the dispatcher holds an event object, the player position is stored on it
                // before the event is sent; if not, the event is sent without a position.
                if (getEventHandler(VideoAdImpl.this).getEvent() != null) {
                    getEventHandler(VideoAdImpl.this).getEvent().setState(position);
                }
                getEventHandler(VideoAdImpl.this).sendEvent(getContext(VideoAdImpl.this), event);
            }

            @Override
            public void onAdEvent(int event) {
                getEventHandler(VideoAdImpl.this).sendEvent(getContext(VideoAdImpl.this), event);
            }
        };
    }

    @Override
    public Bitmap getVideoThumbImage() {
        return thumbImage.getImage();
    }

    public List<AdAssets> getAssets() {
        List<AdAssets> assets = new ArrayList<>();
        // The icon comes first when it is present and the thumbnail is always last, so the list
        // holds one or two entries.
        if (adIcon != null) {
            assets.add(adIcon);
        }
        assets.add(thumbImage);
        return assets;
    }

    @Override
    public void openCcpaPortal() {
        Logger.logDebug(TAG, "openCcpaPortal called...");
        // This overload offers no custom-tab choice, unlike the banner ad's.
        showCcpaPage(context);
    }

    @Override
    public void openPolicyPage() {
        Logger.logDebug(TAG, "openAboutAdPage called...");
        // Passes the stored URL to the delegate, which opens the policy page through this ad's
        // context.
        showPolicyPage(context, policyPageUrl);
    }

    @Override
    public void setImpressionEvent() {
        Logger.logDebug(TAG, "setImpressionEvent called...");
        // 1 = impression event
        eventHandler.sendEvent(context, 1);
        ToastNotifier.showImpressionToast(context);
    }

    @Override
    public void setClickEvent(boolean sendClickUrl) {
        Logger.logDebugWithCaller("setClickEvent called with openAUrl : " + sendClickUrl);
        // The landing page opens only on request, but the click event and toast follow in every
        // case.
        if (sendClickUrl) {
            sendClickToLanding();
        }
        // 2 = click event
        eventHandler.sendEvent(context, 2);
        ToastNotifier.showClickToast(context);
    }

    private void sendClickToLanding() {
        AdLinkManager linkManager = new AdLinkManager(context);
        // Uses the single-argument openUrl, so the caller cannot choose a custom tab here.
        linkManager.openUrl(landingUrl);
    }

    @Override
    public void addObstructionViews(List<View> views) {
        if (omSession != null) {
            omSession.registerViews(views);
        }
    }

    @Override
    public void finishOmSession() {
        if (omSession != null) {
            omSession.endSession();
        }
    }

    @Override
    public void startOmSession(View view, boolean autoPlay) {
        if (omSession != null) {
            // Autoplay is set on the session before it starts, so the session already has the
            // setting when startSession runs.
            omSession.setAutoPlay(autoPlay);
            omSession.startSession(view);
        }
    }

    @Override
    public void setOmSession(VideoOmAdSession omSession) {
        this.omSession = omSession;
        // From here on, the dispatcher's sendEvent also reaches the measurement session's
        // listeners.
        eventHandler.addListeners(omSession.getEventListeners());
    }

    @Override
    public boolean shouldHideAdInfo() {
        // Uses the dispatcher's params as the ad context, so this needs the event handler to be
        // set.
        return isAdInfoHidden(context, eventHandler.getParams());
    }

    /**
     * These static accessors let the anonymous player listener read this ad's context and current
     * handler.
     */
    public static Context getContext(VideoAdImpl object){
        return object.context;
    }

    public static EventDispatcher getEventHandler(VideoAdImpl object) {
        return object.eventHandler;
    }
}
