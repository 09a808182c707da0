/*
 * Parses the "button" array of a message JSON into MessageButtons objects, each holding a title
 * and the actions parsed from the same button object. A missing or empty array yields an empty
 * list, while a button without a title throws JSONException. toBundle packs the title and at most
 * five actions for passing through Android components.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.smp.common.exception.SmpConfigException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageButtons {
    private String title;
    private ArrayList<MarketingAction> buttons;

    public static ArrayList<MessageButtons> parseButtons(Context context, String mid, JSONObject jo) throws SmpConfigException, JSONException {
        ArrayList<MessageButtons> messageButtons = new ArrayList<>();

        JSONArray jsonArray = jo.optJSONArray("button");
        // Entries are kept in array order, so list index matches the JSON position.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject button = jsonArray.getJSONObject(i);
                MessageButtons mb = new MessageButtons();
                mb.title = button.getString("title");
                mb.buttons = MarketingAction.parseActions(context, mid, button);
                messageButtons.add(mb);
            }
        }

        return messageButtons;
    }

    public ArrayList<MarketingAction> getButtons() {
        return buttons;
    }

    /**
     * Action bundles go under keys click_link0 to click_link4; any action beyond the fifth is
     * dropped.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("title", this.title);

        for (int i = 0; (i < 5) && (i < this.getButtons().size()); i++) {
            MarketingAction action = this.getButtons().get(i);
            bundle.putBundle("click_link" + i, action.toBundle());
        }

        return bundle;
    }
}
