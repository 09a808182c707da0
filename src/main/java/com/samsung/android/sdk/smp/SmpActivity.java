package com.samsung.android.sdk.smp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.sdk.smp.common.constants.PushEventType;
import com.samsung.android.sdk.smp.common.exception.SmpRegistrationException;
import com.samsung.android.sdk.smp.common.sharedvariable.SharedVariableAccessor;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.display.DisplayType;

/**
 * Shows PopupDisplay's popup (extra_popup, a PopupNotification's bundle) in its template's layout:
 * body text, image or web page, the close button and up to two buttons. A button runs its links as
 * a notification tap does, close and back clear the message as a notification swipe does. While it
 * shows, its display id is the current popup id; the display result goes to SmpReceiver.
 * extra_clear only closes the shown popup (FLAG_ACTIVITY_CLEAR_TOP finishes it).
 */
public class SmpActivity extends Activity {
    public static final String TAG = "SmpActivity";

    private String messageId;
    private int displayId = -1;
    private boolean firstDisplay;
    // Set once the popup shows and cleared by the user's reaction; still set when it goes, the
    // popup went with no reaction.
    private boolean awaitingReaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle popup = getIntent().getBundleExtra("extra_popup");
        if (getIntent().getBooleanExtra("extra_clear", false) || popup == null) {
            finish();
            return;
        }
        messageId = popup.getString("mid");
        displayId = popup.getInt("displayid", -1);
        firstDisplay = getIntent().getBooleanExtra("extra_is_first_display", true);
        try {
            bind(popup);
        } catch (Exception | OutOfMemoryError e) {
            SmpLog.errorWithId(TAG, messageId, "fail to display. " + e);
            sendBroadcast(createResultIntent("fail")
                    .putExtra("feedback_event", PushEventType.CLIENT_INTERNAL_ERROR.getCode())
                    .putExtra("feedback_detail", e instanceof SmpRegistrationException ? "img_decode_fail" : null));
            finish();
            return;
        }
        SharedVariableAccessor.getInstance(this).setPopupCurrentDisplayId(displayId);
        awaitingReaction = true;
        sendBroadcast(createResultIntent("success")
                .putExtra("clear_time", getIntent().getLongExtra("extra_clear_time", -1)));
    }

    private void bind(Bundle popup) throws SmpRegistrationException {
        int type = popup.getInt("template_type");
        setContentView(type == 1 ? LayoutIds.pop_text_only : type == 2 ? LayoutIds.pop_image_only
                : type == 3 ? LayoutIds.pop_image_text : LayoutIds.pop_web_view);
        findViewById(ViewIds.pop_wrapper).setBackgroundColor(popup.getInt("color_bg"));

        TextView body = findViewById(ViewIds.ppmt_pop_body_message);
        if (body != null) {
            body.setText(popup.getCharSequence("body_text"));
            body.setTextColor(popup.getInt("color_body"));
        }
        ImageView image = findViewById(ViewIds.ppmt_pop_main_image);
        if (image != null) {
            image.setImageBitmap(DisplayType.loadBitmap(popup.getString("img_main")));
        }
        WebView web = findViewById(ViewIds.ppmt_pop_webview);
        if (web != null) {
            web.loadUrl(popup.getString("web"));
        }

        View close = findViewById(ViewIds.ppmt_pop_close_btn);
        close.setVisibility(popup.getBoolean("close_visible") ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> react(DisplayType.createClearIntent(this, messageId, "2", displayId)));

        if (popup.getBoolean("bottom_visible")) {
            View bottom = findViewById(ViewIds.ppmt_pop_bottom1);
            bottom.setVisibility(View.VISIBLE);
            bottom.setBackgroundColor(popup.getInt("color_bottom"));
            findViewById(ViewIds.ppmt_pop_line).setBackgroundColor(popup.getInt("color_line"));
            // btn_align 1 puts the buttons at the end, 3 at the start, 2 and 4 in the middle.
            int align = popup.getInt("btn_align", 1);
            ((LinearLayout) findViewById(ViewIds.ppmt_pop_button_layout)).setGravity(
                    align == 1 ? Gravity.END : align == 3 ? Gravity.START : Gravity.CENTER);
            bindButton(popup, ViewIds.ppmt_pop_button1_text, "btn1");
            bindButton(popup, ViewIds.ppmt_pop_button2_text, "btn2");
        }
    }

    private void bindButton(Bundle popup, int id, String name) {
        TextView button = findViewById(id);
        String text = popup.getString(name + "_text");
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setText(text);
        button.setTextColor(popup.getInt("color_btn_text"));
        button.setOnClickListener(v -> react(DisplayType.createClickIntent(this, messageId,
                popup.getBoolean("p_link"), DisplayType.getBundleList(popup, name + "_link"))));
    }

    /**
     * The user's reaction, handed to SmpReceiver. The popup stops being the current one first, so
     * that a clear does not come back to it.
     */
    private void react(Intent intent) {
        awaitingReaction = false;
        SharedVariableAccessor.getInstance(this).setPopupCurrentDisplayId(-1);
        sendBroadcast(intent);
        finish();
    }

    private Intent createResultIntent(String result) {
        Intent intent = new Intent(this, SmpReceiver.class);
        intent.setAction("com.samsung.android.sdk.smp.HANDLE_DISPLAY_RESULT");
        intent.putExtra("display_result", result);
        intent.putExtra("mid", messageId);
        intent.putExtra("is_first_display", firstDisplay);
        return intent;
    }

    @Override
    public void onBackPressed() {
        if (awaitingReaction) {
            react(DisplayType.createClearIntent(this, messageId, "2", displayId));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (awaitingReaction) {
            sendBroadcast(createResultIntent("no_action"));
        }
        // With no popup left on screen, the popup service stops.
        SharedVariableAccessor shared = SharedVariableAccessor.getInstance(this);
        int current = shared.getPopupCurrentDisplayId();
        if (current == displayId) {
            shared.setPopupCurrentDisplayId(-1);
        }
        if (current == displayId || current == -1) {
            stopService(new Intent(this, SmpService2.class));
        }
        super.onDestroy();
    }
}
