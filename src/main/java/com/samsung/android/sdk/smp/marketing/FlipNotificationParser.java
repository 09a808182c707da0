/*
 * Parses a flip notification in three stages. applyUserData reads the type and style from the
 * content JSON and the per-user options, parseTypeSpecific reads the ticker, texts, click links
 * and buttons, and onPostProcess finds the downloaded image files. Field tables in
 * NotificationFields, indexed by type - 1 and style - 1, decide which texts and images the later
 * stages ask for. This means applyUserData must set fType and eType first, since the default 0
 * gives index -1. A missing required value ends in SmpProtocolException, and null or empty
 * arguments give SmpServerException.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.samsung.android.sdk.smp.common.constants.ContentConstants;
import com.samsung.android.sdk.smp.common.exception.SmpConfigException;
import com.samsung.android.sdk.smp.common.exception.SmpProtocolException;
import com.samsung.android.sdk.smp.common.exception.SmpServerException;
import com.samsung.android.sdk.smp.common.util.FileUtil;
import com.samsung.android.sdk.smp.common.util.PathUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FlipNotificationParser extends MarketingParser {

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Override
    public void applyUserData(@NonNull Context context, MarketingMessage receivedMessage, JSONObject userData) throws SmpProtocolException {
        super.applyUserData(context, receivedMessage, userData);

        FlipNotification notification = (FlipNotification)receivedMessage;
        try {
            // 1. set default(required) data
            JSONObject content = notification.getContentJson();
            // The required "f" and "e" keys come from the content JSON, not from userData; a
            // missing key throws a JSONException, which the catch below turns into a protocol
            // error.
            notification.setFType(content.getInt("f"));
            notification.setEType(content.getInt("e"));
            // Defaults to true when userData has no "icon" key.
            notification.setNotiBigIcon(userData.optBoolean("icon", true));

            // Optional; when "fa" is absent the animation values keep their default 0.
            JSONObject jaExecutionOption = userData.optJSONObject("fa");

            /// Style specific parsing routine.
            if(notification.getEType() == 5) {
                    // For style 5 the "fp" object is required; for example fp {"e": 3} gives a
                    // period of 3, while 0 or a negative value is rejected.
                    notification.setEFlipPeriod(userData.getJSONObject("fp").getInt("e"));
                if(notification.getEFlipPeriod() <= 0) {
                    SmpLog.w(TAG, receivedMessage.getMarketingId(), "invalid flipping period");
                    throw new SmpProtocolException();
                }
                if(jaExecutionOption != null)
                    notification.setEFlipAnim(jaExecutionOption.optInt("e"));

            }
            /// Type specific parsing routine.
            if(notification.getFType() == 3) {
                // For type 3 the same "fp" object supplies the f period under key "f", checked the
                // same way.
                notification.setFFlipPeriod(userData.getJSONObject("fp").getInt("f"));
                if(notification.getFFlipPeriod() <= 0) {
                    SmpLog.w(TAG, receivedMessage.getMarketingId(), "invalid flipping period");
                    throw new SmpProtocolException();
                }

                if(jaExecutionOption != null)
                    notification.setFFlipAnim(jaExecutionOption.optInt("f"));
            }
        } catch (Exception e) {
            SmpLog.w(TAG, receivedMessage.getMarketingId(), "invalid userdata. " + e.toString());
            throw new SmpProtocolException();
        }
    }

    /**
     * Looks up image files under imagePath with any of the IMAGE_EXTENSIONS and stores the found
     * paths on the notification according to field.
     */
    public final void parseFlipOrImage(String imagePath, FlipNotification notification, String field)
            throws SmpServerException, SmpProtocolException {
        if (TextUtils.isEmpty(imagePath) || notification == null || TextUtils.isEmpty(field)) {
            throw new SmpServerException();
        }

        // flip images are numbered from 1 up to 10; the first one is required
        if ("flip_f".equals(field) || "flip_e".equals(field)) {
            // For example, if flip_f1 and flip_f2 exist but flip_f3 does not, two paths are added
            // and the search stops; a gap ends the search even if flip_f4 exists.
            for (int i = 1; i <= 10; i++) {
                String path = FileUtil.findExistingFile(imagePath, field + i, ContentConstants.IMAGE_EXTENSIONS);
                if (path == null) {
                    // The first flip image is required; without it the message is rejected.
                    if (i == 1) {
                        throw new SmpProtocolException();
                    }
                    break;
                }
                if ("flip_f".equals(field)) {
                    notification.addFFlipPath(path);
                }
                else {
                    notification.addEFlipPath(path);
                }
            }
        }
        else {
            // Large and small icons are optional and may be stored as null, while bigPicture and
            // banner must exist. Any other field name that resolves to a file sets nothing.
            String path = FileUtil.findExistingFile(imagePath, field, ContentConstants.IMAGE_EXTENSIONS);
            if ("largeIcon".equals(field) == true) {
                notification.setLargeIcon(path);
            }
            else if("smallIcon".equals(field) == true) {
                notification.setSmallIcon(path);
            }
            else {
                if (path == null) {
                    throw new SmpProtocolException();
                }
                if("bigPicture".equals(field) == true) {
                    notification.setBigPicture(path);
                }
                else if("banner".equals(field) == true) {
                    notification.setBanner(path);
                }
            }
        }

    }

    /**
     * Sets the text named by field, passing it through addBidiMark; field names other than the
     * three cases are ignored.
     */
    public final void parseText(FlipNotification notification, JSONObject content, String field) throws SmpServerException, JSONException {
        if (notification == null || content == null || TextUtils.isEmpty(field)) {
            throw new SmpServerException();
        }

        switch (field) {
            case "contentTitle":
                // getString throws JSONException when the key is missing, so the title and text
                // are required.
                notification.setContentTitle(addBidiMark(content.getString(field), false));
                break;
            case "contentText":
                notification.setContentText(addBidiMark(content.getString(field), false));
                break;
            case "subContentText":
                // optString with a null default makes the sub text optional; a missing key passes
                // null to addBidiMark.
                notification.setSubContentText(addBidiMark(content.optString(field, null), false));
                break;
        }
    }


    @Override
    public void onPostProcess(@NonNull Context context, @NonNull MarketingMessage message)
            throws SmpServerException, SmpProtocolException {
        if(context == null || message == null)
            throw new SmpServerException();

        // Images for each message are looked up under a folder derived from its marketing id.
        String imageRootPath = PathUtil.getImagePath(context, message.getMarketingId());
        FlipNotification notification = (FlipNotification)message;
        int type = notification.getFType();
        int style = notification.getEType();

        /// parse images
        for (int i = 0; i < ContentConstants.NotificationFields.IMAGE_FIELDS_BY_TYPE[type-1].length; i++) {
            String field = ContentConstants.NotificationFields.IMAGE_FIELDS_BY_TYPE[type-1][i];
            parseFlipOrImage(imageRootPath, notification, field);
        }

        for (int i = 0; i < ContentConstants.NotificationFields.IMAGE_FIELDS_BY_STYLE[style-1].length; i++) {
            String field = ContentConstants.NotificationFields.IMAGE_FIELDS_BY_STYLE[style-1][i];
            parseFlipOrImage(imageRootPath, notification, field);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Override
    public void parseTypeSpecific(@NonNull Context context, @NonNull MarketingMessage receivedMessage, @NonNull JSONObject messageJson)
            throws SmpServerException, SmpConfigException, SmpProtocolException {
        // Checks that the message and JSON are not null; with either missing, the method throws
        // before the cast.
        if (receivedMessage == null || messageJson == null) {
            throw new SmpServerException();
        }

        FlipNotification notification = (FlipNotification)receivedMessage;
        try {
            // 1. parse text
            notification.setTicker(messageJson.getString("ticker").replaceAll("\n"," "));

            // 2. parse resource fields
            int type = notification.getFType();
            int style = notification.getEType();

            // Relies on fType and eType set by applyUserData; a type value outside the table
            // throws ArrayIndexOutOfBoundsException, which this catch does not handle.
            for (int i = 0; i < ContentConstants.NotificationFields.TEXT_FIELDS_BY_TYPE[type - 1].length; i++) {
                String field = ContentConstants.NotificationFields.TEXT_FIELDS_BY_TYPE[type - 1][i];
                parseText(notification, messageJson, field);
            }

            for (int i = 0; i < ContentConstants.NotificationFields.TEXT_FIELDS_BY_STYLE[style - 1].length; i++) {
                String field = ContentConstants.NotificationFields.TEXT_FIELDS_BY_STYLE[style - 1][i];
                parseText(notification, messageJson, field);
            }

            ArrayList<MarketingAction> clickLinks = MarketingAction.parseActions(context, receivedMessage.getMarketingId(), messageJson);
            // Every parsed click link must pass allValid with "1"; one bad link rejects the whole
            // message.
            if (!MarketingAction.allValid(clickLinks, "1")) {
                SmpLog.w(TAG, receivedMessage.getMarketingId(), "fail to parse resource. invalid landing page");
                throw new SmpProtocolException();
            }
            notification.setClickLinks(clickLinks);
            // Buttons are stored as parsed, with no validity check at this point.
            notification.setButtons(MessageButtons.parseButtons(context, receivedMessage.getMarketingId(), messageJson));

        } catch (JSONException e) {
            SmpLog.w(TAG, receivedMessage.getMarketingId(), "fail to parse resource. " + e.toString());
            throw new SmpProtocolException();
        }
    }

}
