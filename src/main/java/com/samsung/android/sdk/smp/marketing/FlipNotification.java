/*
 * Holds the content of a flipping notification message and turns it into a Bundle for display.
 * That content is text, icon and image file paths, two sets of flip image paths with a period and
 * animation each, click links and buttons. FlipNotificationParser fills the fields through the
 * setters and add methods, and the fType/eType pair decides which fields apply. isSupportedType
 * rejects pairs that NotificationFields does not list, and the display and resource checks add to
 * the MarketingMessage ones the need to show notifications on the channel. clear() records a
 * feedback event for a displayed message, then hands cleanup to the superclass and releases the
 * database.
 */
package com.samsung.android.sdk.smp.marketing;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.smp.common.constants.ContentConstants;
import com.samsung.android.sdk.smp.common.constants.DisplayStatus;
import com.samsung.android.sdk.smp.common.constants.PushEventType;
import com.samsung.android.sdk.smp.common.database.SmpDatabase;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class FlipNotification extends MarketingMessage{
    public static final String TAG8 = NotificationManager.class.getSimpleName();
    public String ticker;
    public String contentTitle;   //  title
    public String contentText;    //  body
    public String subContentText;  //  subTitle
    public String smallIcon;
    public String largeIcon;
    public String bigPicture;
    public String banner;
    public boolean notiBigIcon;
    /**
     * Type code read from content key "f"; indexes the text and image field tables as fType - 1,
     * and the value 3 turns on the f flip image set.
     */
    public int fType;
    /**
     * Style code read from content key "e"; indexes the field tables as eType - 1, and the value 5
     * turns on the e flip image set.
     */
    public int eType;
    /**
     * Set only for flip types; the parser rejects a value of 0 or less, so a bundled period is
     * always positive.
     */
    public int fFlipPeriod;
    public int eFlipPeriod;
    /**
     * Final and created in the constructor, so addFFlipPath never meets null; filled in file order
     * flip_f1, flip_f2 and so on, at most ten paths.
     */
    public final ArrayList<String> fFlipPaths;
    public int fFlipAnim;
    public final ArrayList<String> eFlipPaths;
    public int eFlipAnim;
    /**
     * Stays null until the parser sets it, which is why toBundle checks for null before walking
     * it.
     */
    public ArrayList<MarketingAction> clickLinks;
    public ArrayList<MessageButtons> buttons;

    /**
     * Only the two flip path lists are created here; every other field keeps its default (null, 0
     * or false) until the parser sets it.
     */
    public FlipNotification(String messageId, String messageType, String contentJson, int channeltype) {
        super(messageId, messageType, contentJson, channeltype);
        fFlipPaths = new ArrayList<>();
        eFlipPaths = new ArrayList<>();
    }


    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setSubContentText(String subContentText) {
        this.subContentText = subContentText;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    /**
     * Asks DeviceUtil whether a notification with this message's display id is on screen now.
     */
    public boolean isVisibleToUser(Context context) {
        return DeviceUtil.isNotificationVisible(context, getDisplayId());
    }

    public String getBanner() {
        return banner;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public String getContentText() {
        return contentText;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public int getEFlipAnim() {
        return eFlipAnim;
    }

    public int getEFlipPeriod() {
        return eFlipPeriod;
    }

    @Override
    public boolean isSupportedType() {
        // Both checks must pass; an fType/eType pair that the NotificationFields table rejects
        // makes the message unsupported even if the base type is fine.
        return super.isSupportedType() && ContentConstants.NotificationFields.isValidTypeAndStyle(fType, eType);
    }

    /**
     * Returns the field itself, so toBundle can hand the same list to putStringArrayList.
     */
    public ArrayList getEFlipPaths() {
        return eFlipPaths;
    }

    public int getEType() {
        return eType;
    }

    public  int getFFlipAnim() {
        return fFlipAnim;
    }

    public int getFFlipPeriod() {
        return fFlipPeriod;
    }

    public ArrayList getFFlipPaths() {
        return fFlipPaths;
    }

    public int getFType() {
        return fType;
    }

    public boolean getNotiBigIcon() {
        return notiBigIcon;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public ArrayList<MessageButtons> getButtons() {
        return buttons;
    }

    public ArrayList<MarketingAction> getClickLinks() {
        return clickLinks;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public String getSubContentText() {
        return subContentText;
    }

    public String getTicker() {
        return ticker;
    }

    public void addEFlipPath(String path) {
        eFlipPaths.add(path);
    }

    public void addFFlipPath(String path) {
        fFlipPaths.add(path);
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    /**
     * Gives feedback only when the stored card state is DISPLAYED; a message that never reached
     * the screen is cleared with no feedback. If the database cannot be opened the method returns
     * before super.clear, so nothing is cleared.
     */
    @Override
    public void clear(@NonNull Context context) {
        SmpDatabase db = SmpDatabase.getInstance(context);
        if (db == null) {
            SmpLog.e(TAG8, "fail to clear. db open fail");
            return;
        }
        if(DisplayStatus.DISPLAYED.equals(db.getCardState(getMarketingId()))) {
            // Both the app's target SDK and the running OS must be Android 12 or newer; if either
            // is older, the else branch always reports NONE_REACTION.
            if(DeviceUtil.getTargetSdkVersion(context) >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                boolean isVisible = isVisibleToUser(context);
                boolean isRedirected = db.isLandingRedirected(getMarketingId());
                SmpLog.i(TAG8, getMarketingId(), "clearDisplayedMarketing. visible to user:" + isVisible + ", isRedirected:" + isRedirected);

                // Still on screen means the user left it alone, so NONE_REACTION is sent.
                if(isVisible) {
                    FeedbackManager.addFeedback(context, getMarketingId(), PushEventType.NONE_REACTION, null);
                }
                else {
                    // Gone from the screen and not redirected to a landing page gives CLICKED; for
                    // example visible false and redirected true sends no feedback at all.
                    if(!db.isLandingRedirected(getMarketingId())) {
                        FeedbackManager.addFeedback(context, getMarketingId(), PushEventType.CLICKED, null);
                    }
                }
            }
            else {
                SmpLog.i(TAG8, getMarketingId(), "clearDisplayedMarketing. generate none_reaction feedback");
                FeedbackManager.addFeedback(context, getMarketingId(), PushEventType.NONE_REACTION, null);
            }
        }
        // Runs whether or not feedback was added; the database handle is released only after the
        // superclass cleanup.
        super.clear(context);
        db.release();
    }

    public void setBigPicture(String bigPicture) { this.bigPicture = bigPicture; }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    @Override
    public boolean canDisplay(Context context) {
        // A message whose notification is already on screen is not displayed again, because
        // isVisibleToUser must return false.
        return super.canDisplay(context) && canShowNotification(context, getChannelType()) && isVisibleToUser(context) == false;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    @Override
    public boolean canRequestStatus(Context context) {
        return super.canRequestStatus(context);
    }

    public void setEFlipAnim(int eFlipAnim) {
        this.eFlipAnim = eFlipAnim;
    }

    @Override
    public boolean canRequestResource(Context context) {
        // Resources are fetched only when notifications can be shown on this message's channel.
        return super.canRequestResource(context) && canShowNotification(context, getChannelType());
    }

    public void setEFlipPeriod(int eFlipPeriod) {
        this.eFlipPeriod = eFlipPeriod;
    }

    public void setEType(int eType) {
        this.eType = eType;
    }

    public void setFFlipAnim(int fFlipAnim) {
        this.fFlipAnim = fFlipAnim;
    }

    public void setFFlipPeriod(int fFlipPeriod) {
        this.fFlipPeriod = fFlipPeriod;
    }

    public void setFType(int fType) {
        this.fType = fType;
    }

    @NonNull
    @Override
    public Bundle toBundle() {

        // Starts from the superclass bundle, so the base keys are present next to the ones added
        // below.
        Bundle bundle = super.toBundle();
        bundle.putString("ticker", getTicker());
        bundle.putInt("f_type", getFType());
        bundle.putInt("e_type", getEType());
        bundle.putString("content_title", getContentTitle());
        bundle.putString("content_text", getContentText());

        bundle.putString("sub_content_text", getSubContentText());
        bundle.putString("small_icon", getSmallIcon());
        bundle.putString("large_icon", getLargeIcon());
        bundle.putString("big_picture", getBigPicture());
        bundle.putString("banner", getBanner());

        bundle.putBoolean("noti_big_icon", getNotiBigIcon());

        // Flip keys appear only when at least one path was found; with no paths the receiver sees
        // no period or animation either.
        if(!getFFlipPaths().isEmpty()) {
            bundle.putStringArrayList("f_flip_path", getFFlipPaths());
            bundle.putInt("f_flip_period", getFFlipPeriod());
            bundle.putInt("f_flip_anim", getFFlipAnim());
        }

        if(!getEFlipPaths().isEmpty()) {
            bundle.putStringArrayList("e_flip_path", getEFlipPaths());
            bundle.putInt("e_flip_period", getEFlipPeriod());
            bundle.putInt("e_flip_anim",getEFlipAnim());
        }

        // at most 5 click links
        if(getClickLinks() != null) {
            ArrayList<String> uris = new ArrayList<>();
            // Stops at five even if more links exist: with seven links only click_link0 to
            // click_link4 are written, and link_uris holds the non-empty targets of those five.
            for(int i = 0; i < 5 && i < getClickLinks().size(); i++) {
                MarketingAction action = getClickLinks().get(i);
                bundle.putBundle("click_link" + i, action.toBundle());
                String uri = action.getTarget();
                if (!TextUtils.isEmpty(uri)) {
                    uris.add(uri);
                }
            }
            // The link_uris key is left out when none of the bundled links has a target.
            if (!uris.isEmpty()) {
                bundle.putStringArray("link_uris", uris.toArray(new String[0]));
            }
        }

        // at most 3 notification buttons
        if(getButtons()!= null) {
            ArrayList<String> uris = new ArrayList<>();
            // Writes at most three buttons, as noti_button0 to noti_button2.
            for(int i = 0; i < 3 && i < getButtons().size(); i++) {
                MessageButtons button = getButtons().get(i);
                bundle.putBundle("noti_button" + i, button.toBundle());

                // This inner walk over each button's actions has no cap; every non-empty target is
                // collected.
                for(int j = 0; j < button.getButtons().size(); j++) {
                    MarketingAction action = button.getButtons().get(j);
                    String uri = action.getTarget();
                    if (!TextUtils.isEmpty(uri)) {
                        uris.add(uri);
                    }
                }
            }
        }

        return bundle;
    }

    public void setNotiBigIcon(boolean notiBigIcon) {
        this.notiBigIcon = notiBigIcon;
    }

    public void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setButtons(ArrayList<MessageButtons> buttons) {
        this.buttons = buttons;
    }

    public void setClickLinks(ArrayList<MarketingAction> clickLinks) {
        this.clickLinks = clickLinks;
    }
}
