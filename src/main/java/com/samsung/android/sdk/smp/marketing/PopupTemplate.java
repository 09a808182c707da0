/*
 * Parses popup marketing messages in three stages. applyUserData reads layout flags and colors
 * from the message's content JSON. parseTypeSpecific reads body or web text and the button labels
 * and actions from the resource's "pop" object. onPostProcess finds the main image file on disk.
 * The 1-based template type set in applyUserData picks the rows of the
 * ContentConstants.LayoutFields tables that the later stages walk, so applyUserData must run
 * first. Malformed data surfaces as SmpProtocolException, and null arguments surface as
 * SmpServerException.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.ContentConstants;
import com.samsung.android.sdk.smp.common.exception.SmpConfigException;
import com.samsung.android.sdk.smp.common.exception.SmpProtocolException;
import com.samsung.android.sdk.smp.common.exception.SmpServerException;
import com.samsung.android.sdk.smp.common.util.FileUtil;
import com.samsung.android.sdk.smp.common.util.PathUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupTemplate extends MarketingParser {

    /**
     * Returns the fallback for an empty string and for anything Color.parseColor rejects. For
     * example, "#12" yields the fallback, while "#ff0000" yields 0xffff0000.
     */
    public final int parseColor(String colorString, int fallback) {
        if (TextUtils.isEmpty(colorString)) {
            return fallback;
        }
        try {
            return Color.parseColor(colorString);
        } catch (Exception e) {
            return fallback;
        }
    }

    @Override
    public void applyUserData(Context context, MarketingMessage msg, JSONObject json)
            throws SmpProtocolException {
        super.applyUserData(context, msg, json);

        PopupNotification popup = (PopupNotification) msg;
        try {
            // Only the value 1 enables disturb. Test marketing forces it on whatever the JSON
            // says.
            popup.setDisturb(1 == json.optInt("disturb", 0));
            if (popup.isTestMarketing())
                popup.setDisturb(true);

            JSONObject originJson = popup.getContentJson();
            // getInt throws if "pop" is missing, and the catch below turns that into
            // SmpProtocolException. The bottom and close flags default to visible (1), and
            // btnalign defaults to 1.
            popup.setTemplateType(originJson.getInt("pop"));
            popup.setBottomVisible(
                    1 == originJson.optInt("bottom", 1));
            popup.setCloseVisible(
                    1 == originJson.optInt("close", 1));
            popup.setBtnAlign(originJson.optInt("btnalign", 1));

            JSONObject colorJson = originJson.optJSONObject("color");
            // These five defaults are the same ones parseColor falls back to for a single missing
            // or invalid entry. 0xde000000 is black with alpha 0xde, which is 222/255, about 87%
            // opaque.
            if (colorJson == null) {
                popup.setColorBg(0xfffafafa);
                popup.setColorBottom(0xfff5f5f5);
                popup.setColorBody(0xde000000);
                popup.setColorBtnText(0xde000000);
                popup.setColorLine(0xffe6e6e6);
            } else {
                popup.setColorBg(parseColor(
                        colorJson.optString("bg"), 0xfffafafa));
                popup.setColorBottom(parseColor(
                        colorJson.optString("bottom"), 0xfff5f5f5));
                popup.setColorBody(parseColor(
                        colorJson.optString("text"), 0xde000000));
                popup.setColorBtnText(parseColor(
                        colorJson.optString("btntext"), 0xde000000));
                popup.setColorLine(parseColor(
                        colorJson.optString("line"), 0xffe6e6e6));
            }
        } catch (Exception e) {
            // Any exception in the block, JSON errors included, is logged and rethrown as
            // SmpProtocolException.
            SmpLog.error(TAG, msg.getMarketingId(), "invalid userdata. " + e.toString());
            throw new SmpProtocolException();
        }
    }

    @Override
    public void onPostProcess(Context context, MarketingMessage msgBase)
            throws SmpServerException, SmpProtocolException {
        if (context == null || msgBase == null)
            throw new SmpServerException();

        String path = PathUtil.getImagePath(context, msgBase.getMarketingId());
        PopupNotification msg = (PopupNotification) msgBase;

        // resolving main image
        int typeIndex = msg.getTemplateType() - 1;
        // typeIndex is the template type minus 1, so type 1 reads row 0. A type outside the
        // table's range throws ArrayIndexOutOfBoundsException, which is not caught here.
        for (String section : ContentConstants.LayoutFields.POPUP_SECTIONS[typeIndex])
            loadMainResource(path, msg, section);
    }

    /**
     * Only the "popupmain" section does anything, and other sections are silently ignored. It asks
     * FileUtil.findExistingFile for a file under the image path that matches the section with one
     * of the image extensions. A null result means the required main image is absent, which raises
     * SmpProtocolException.
     */
    public final void loadMainResource(String path, PopupNotification msg, String section)
            throws SmpServerException, SmpProtocolException {
        if (TextUtils.isEmpty(path) || msg == null || TextUtils.isEmpty(section))
            throw new SmpServerException();

        if ("popupmain".equals(section)) {
            String filePath = FileUtil.findExistingFile(path, section,
                    ContentConstants.IMAGE_EXTENSIONS);
            if (filePath == null) {
                throw new SmpProtocolException();
            }
            msg.setImgMain(filePath);
        }
    }

    /**
     * For "body", the text gets a bidi mark through addBidiMark and is then rendered from HTML
     * into styled text. A "web" value is stored as is, and any other section does nothing. A
     * missing key throws JSONException to the caller.
     */
    public final void parseContent(PopupNotification msg, JSONObject imageJson, String section)
            throws SmpServerException, SmpProtocolException, JSONException {
        if (msg == null || imageJson == null || TextUtils.isEmpty(section))
            throw new SmpServerException();

        if ("body".equals(section)) {
            String bodyText = addBidiMark(imageJson.getString("body"), true);
            try {
                msg.setBodyText(Html.fromHtml(bodyText));
            } catch (Exception e) {
                throw new SmpProtocolException();
            }
        } else if ("web".equals(section)) {
            msg.setWeb(imageJson.getString(section));
        }
    }

    @Override
    public void parseTypeSpecific(Context context, MarketingMessage msgBase,
            JSONObject marketingResourceJson)
            throws SmpServerException, SmpConfigException, SmpProtocolException {
        if (msgBase == null || marketingResourceJson == null)
            throw new SmpServerException();

        PopupNotification msg = (PopupNotification) msgBase;
        try {
            // The "pop" object is required, and its absence ends up as SmpProtocolException
            // through the catch below.
            JSONObject popupJson = marketingResourceJson.getJSONObject("pop");

            int typeIndex = msg.getTemplateType() - 1;
            // Walks the body sections for this template type, using the same 1-based to 0-based
            // index shift as onPostProcess.
            for (String parser : ContentConstants.LayoutFields.BODY_SECTIONS[typeIndex])
                parseContent(msg, popupJson, parser);

            // Buttons are parsed only when the bottom bar is visible. Then btn1 is required and
            // btn2 is optional.
            if (msg.isBottomVisible()) {
                JSONObject btn1 = popupJson.getJSONObject("btn1");
                String btnTxt = btn1.getString("text");
                // Labels are cut to their first 10 characters, so "Learn more now" (14) becomes
                // "Learn more".
                msg.setBtn1Text(
                        btnTxt.length() > 10 ? btnTxt.substring(0, 10) : btnTxt);
                msg.setBtn1Links(MarketingAction.parseActions(context, msg.getMarketingId(), btn1));
                // All of the button's actions must pass allValid with "2", or the whole resource
                // is rejected.
                if (!MarketingAction.allValid(msg.getBtn1Links(), "2")) {
                    SmpLog.error(TAG, msg.getMarketingId(),
                            "fail to parse resource. invalid landing page");
                    throw new SmpProtocolException();
                }
                JSONObject btn2 = popupJson.optJSONObject("btn2");
                if (btn2 != null) {
                    btnTxt = btn2.getString("text");
                    msg.setBtn2Text(
                            btnTxt.length() > 10 ? btnTxt.substring(0, 10) : btnTxt);
                    msg.setBtn2Links(
                            MarketingAction.parseActions(context, msg.getMarketingId(), btn2));
                    if (!MarketingAction.allValid(msg.getBtn2Links(), "2")) {
                        SmpLog.error(TAG, msg.getMarketingId(),
                                "fail to parse resource. invalid landing page");
                        throw new SmpProtocolException();
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException from this method or from parseContent is logged and converted, so
            // callers see only SmpProtocolException.
            SmpLog.error(TAG, msgBase.getMarketingId(), "invalid resource file. " + e.toString());
            throw new SmpProtocolException();
        }
    }

}
