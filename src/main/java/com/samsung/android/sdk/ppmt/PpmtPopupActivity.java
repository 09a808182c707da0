/*
 * Shows a pushed popup message as an activity built from the "extra_popup" Bundle in its launch
 * intent. onCreate checks the ids and TTL, picks one of four layouts by template type, then binds
 * the background, margins, close button, bottom buttons, and the text, image or web content.
 * Display, failure and dismissal are reported through DisplayResultHandler, and user choices go
 * out as broadcasts built by PopupIntents just before the activity finishes. The awaitingReaction
 * flag starts true only on a first display and is cleared by any reaction or reported failure; if
 * it is still set in onDestroy, a "gone_no_reaction" result is broadcast to PpmtReceiver.
 */
package com.samsung.android.sdk.ppmt;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.samsung.android.sdk.ppmt.common.Logger;
import com.samsung.android.sdk.ppmt.common.RtlUtil;
import com.samsung.android.sdk.ppmt.popup.DisplayResultHandler;
import com.samsung.android.sdk.ppmt.popup.PopupDisplayTracker;
import com.samsung.android.sdk.ppmt.popup.PopupIntents;
import com.samsung.android.sdk.ppmt.exception.CardDataException;
import com.samsung.android.sdk.ppmt.feedback.FeedbackEvent;

import java.util.ArrayList;

public class PpmtPopupActivity extends Activity {
    public static final String TAG = PpmtPopupActivity.class.getSimpleName();

    private String messageId;
    private String targetId;
    /**
     * End of the message's time to live from "extra_ttlto". It is -1 when the intent lacks it, and
     * onCreate rejects that value.
     */
    private long ttlTo;
    private boolean isFirstDisplay;
    /**
     * Positive id from the bundle, -1 when missing. It is stored in PopupDisplayTracker when the
     * popup is shown and compared there again in onDestroy.
     */
    private int displayId;

    /**
     * Selects the layout in applyTemplateLayout: 1 text only, 2 image only, 3 image and text, 4
     * web view. Any other value, including 0 when the key is missing, is unsupported.
     */
    private int templateType;
    /**
     * True while a first display has had no click, back press or reported failure yet. It decides
     * whether onDestroy broadcasts "gone_no_reaction", so every exit path that reports its own
     * result clears it first.
     */
    private boolean awaitingReaction;

    private FrameLayout popupLayout;
    private View marginTopView;
    private View marginBottomView;
    private ImageView mainImageView;
    private WebView webView;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A popup that is already running closes when a new intent carries extra_clear; onCreate
        // handles the same flag for a fresh launch.
        if(intent != null && intent.getBooleanExtra("extra_clear", false)) {
            Logger.debug(TAG, "the activity is started to clear popup");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Logger.debug(TAG, "onCreate");

        Intent intent = getIntent();
        // A launch with no extras closes at once and reports nothing, because no message id is
        // known yet.
        if(intent == null || intent.getExtras() == null) {
            finish();
            return;
        } else if(intent.getBooleanExtra("extra_clear", false)) {
            Logger.debug(TAG, "the activity is started to clear popup");
            finish();
            return;
        }

        Bundle bundle = intent.getBundleExtra("extra_popup");
        isFirstDisplay = intent.getBooleanExtra("extra_is_first_display", true);
        // Only a first display waits for a reaction, so later redisplays never produce a
        // "gone_no_reaction" broadcast from onDestroy.
        awaitingReaction = isFirstDisplay;
        ttlTo = intent.getLongExtra("extra_ttlto", -1);

        if (bundle == null) {
            return;
        }

        templateType = bundle.getInt("template_type");
        messageId = bundle.getString("mid");
        targetId = bundle.getString("targetid");
        displayId = bundle.getInt("displayid", -1);

        // Missing values fall back to defaults that fail here: a null mid, a ttlTo of -1 or a
        // displayid of -1 all end the popup with CLIENT_INTERNAL_ERROR.
        if (messageId == null || ttlTo < 0 || displayId <= 0) {
            Logger.error(TAG, "fail to display popup. invalid params");
            finishWithResult(FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
            return;
        }

        // The layout must be set before bindContent, because bindContent looks up views inside it.
        // An image decode failure is reported as CLIENT_INTERNAL_ERROR with the info
        // "img_decode_fail".
        try {
            applyTemplateLayout();
            bindContent(bundle);
        } catch (CardDataException.UnsupportedCardTypeException e) {
            finishWithResult(FeedbackEvent.UNSUPPORTED_CARD_TYPE, null);
        } catch (CardDataException.InternalException e) {
            finishWithResult(FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
        } catch (CardDataException.ImageDecodeException e) {
            finishWithResult(FeedbackEvent.CLIENT_INTERNAL_ERROR, "img_decode_fail");
        }
    }

    /**
     * For templates 1 to 3 this runs right after binding; for the web template it runs from
     * onPageFinished once the page has loaded.
     */
    private void reportDisplayed(){
        // remember which popup is currently shown before reporting the display
        PopupDisplayTracker.setCurrentDisplayId(displayId);
        new DisplayResultHandler(messageId, targetId, ttlTo, isFirstDisplay).sendDisplayed(this);
    }

    /**
     * Reports the failure, then clears awaitingReaction so that onDestroy does not also broadcast
     * a no-reaction result for the same popup.
     */
    private void finishWithResult(FeedbackEvent result, String info) {
        new DisplayResultHandler(messageId, targetId, ttlTo, isFirstDisplay).sendFailure(this, result, info);
        awaitingReaction = false;
        finish();
    }

    /**
     * Reports a dismissal rather than a failure. It is used for web load errors outside the fixed
     * failure list.
     */
    private void finishWithDismiss() {
        new DisplayResultHandler(messageId, targetId, ttlTo, isFirstDisplay).sendDismissed(this);
        awaitingReaction = false;
        finish();
    }

    private void applyTemplateLayout() throws CardDataException.UnsupportedCardTypeException {
        // Maps templates 1 to 4 to their layouts. For example, a template_type of 5 throws, and
        // onCreate reports UNSUPPORTED_CARD_TYPE.
        switch (templateType) {
            case 1: setContentView(AppResources.LayoutRes.pop_text_only); break;
            case 2: setContentView(AppResources.LayoutRes.pop_image_only); break;
            case 3: setContentView(AppResources.LayoutRes.pop_image_text); break;
            case 4: setContentView(AppResources.LayoutRes.pop_web_view); break;
            default: throw new CardDataException.UnsupportedCardTypeException();
        }
    }

    // top/bottom margin of 15% of the screen height for text templates
    private int calculateMarginHeight(int templateType) {
        // Only templates 1 and 3 get a margin, and template 3 gets it only in portrait. For
        // example, a 1920-pixel-high display gives 1920 * 15 / 100 = 288 pixels on each side,
        // while templates 2 and 4, or template 3 in landscape, get 0.
        int marginHeight = 0;
        switch (templateType) {
            case 3 :
                // The orientation comes from the system Resources configuration rather than from
                // this activity's own resources.
                int orientation = Resources.getSystem().getConfiguration().orientation;
                if (Configuration.ORIENTATION_LANDSCAPE != orientation) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    marginHeight = metrics.heightPixels * 15 / 100;
                }

                break;
            case 1 :
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                marginHeight = metrics.heightPixels * 15 / 100;
                break;
        }
        return marginHeight;
    }

    private void bindContent(Bundle bundle) throws CardDataException.InternalException, CardDataException.ImageDecodeException {
        popupLayout = (FrameLayout) findViewById(AppResources.IdRes.ppmt_pop_layout);
        // The integer colors read throughout binding are used as given, and the literal is the
        // default when the key is absent.
        popupLayout.setBackgroundColor(bundle.getInt("color_bg", -328966));

        int marginHeight = calculateMarginHeight(templateType);
        marginTopView = findViewById(AppResources.IdRes.ppmt_pop_layout_margin_top);
        marginBottomView = findViewById(AppResources.IdRes.ppmt_pop_layout_margin_bottom);
        marginTopView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, marginHeight));
        marginBottomView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, marginHeight));

        ImageButton closeBtn = (ImageButton) findViewById(AppResources.IdRes.ppmt_pop_close_btn);

        boolean isCloseVisible = bundle.getBoolean("close_visible");
        if(isCloseVisible) {
            // In right-to-left locales the close button moves to the top-left corner; otherwise it
            // keeps the gravity set in the layout.
            if(RtlUtil.isRtl()) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) closeBtn.getLayoutParams();
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                closeBtn.setLayoutParams(layoutParams);
            }
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing counts as a reaction: the flag is cleared and a dismiss broadcast is
                    // sent instead of calling finishWithDismiss, so no DisplayResultHandler report
                    // is made here.
                    awaitingReaction = false;

                    Intent intent = PopupIntents.createDismissIntent(PpmtPopupActivity.this, messageId, targetId);
                    PpmtPopupActivity.this.sendBroadcast(intent);

                    finish();
                }
            });

        } else {
            closeBtn.setVisibility(View.GONE);
        }

        // Buttons are bound before the body, so an invalid button bundle throws before
        // reportDisplayed and the popup is never reported as shown.
        bindBottomButtons(bundle);

        // The web template reports its display later from the WebViewClient. The other templates
        // report as soon as their views are filled.
        if(4 == templateType) {
            bindWebView(bundle);
        } else {
            switch (templateType) {
                case 1:
                    bindBodyText(bundle);
                    break;
                case 2:
                    bindImage(bundle);
                    break;
                case 3:
                    bindBodyText(bundle);
                    bindImage(bundle);
                    break;
            }
            reportDisplayed();
        }
    }

    private void bindImage(Bundle bundle) throws CardDataException.InternalException, CardDataException.ImageDecodeException {
        String imgMain = bundle.getString("img_main");
        // A missing or empty "img_main" throws InternalException, which onCreate turns into
        // CLIENT_INTERNAL_ERROR.
        if (TextUtils.isEmpty(imgMain)) {
            Logger.error(TAG, "[" + messageId + "] fail to display. invalid bundle");
            throw new CardDataException.InternalException();
        }

        // Decoding is done by PopupIntents.decodeImage; a decode failure propagates as
        // ImageDecodeException.
        Bitmap mainBitmap = PopupIntents.decodeImage(imgMain);
        mainImageView = (ImageView) findViewById(AppResources.IdRes.ppmt_pop_main_image);
        mainImageView.setImageBitmap(mainBitmap);
    }

    private void bindBodyText(Bundle bundle) throws CardDataException.InternalException {
        CharSequence body = bundle.getCharSequence("body_text");

        if (TextUtils.isEmpty(body)) {
            Logger.error(TAG, "[" + messageId + "] fail to display. invalid bundle");
            throw new CardDataException.InternalException();
        }
        // The body color falls back to this literal when "color_body" is absent.
        int textColor = bundle.getInt("color_body", -570425344);

        TextView textView;
        // Right-to-left locales use a separate body TextView from the layout.
        if (RtlUtil.isRtl()) {
            textView = (TextView)findViewById(AppResources.IdRes.ppmt_pop_body_message_for_rtl);
        } else {
            textView = (TextView)findViewById(AppResources.IdRes.ppmt_pop_body_message);
        }
        textView.setText(body);
        textView.setTextColor(textColor);
    }

    private void bindWebView(Bundle bundle) throws CardDataException.InternalException {
        // The dim and the popup frame stay hidden until onPageFinished, so nothing is shown over a
        // page that has not finished loading or has failed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        popupLayout.setVisibility(View.GONE);
        String url = bundle.getString("web");
        if (TextUtils.isEmpty(url)) {
            Logger.error(TAG, "[" + messageId + "] fail to display. invalid bundle");
            throw new CardDataException.InternalException();
        }

        webView = (WebView)findViewById(AppResources.IdRes.ppmt_pop_webview);
        webView.setWebViewClient(new WebViewClient() {

            // Both flags live in this client instance, so they hold for the one URL loaded below
            // and make the error and display reports happen at most once.
            private boolean pageErrorHandled = false;
            private boolean pageDisplayed = false;

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                handleLoadError(errorCode, description);
            }

            @TargetApi(23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures count here; errors from subresources such as images or
                // scripts on the page are logged by nothing and ignored.
                if (request.isForMainFrame()) {
                    handleLoadError(error.getErrorCode(), error.getDescription());
                }
            }

            private void handleLoadError(int errorCode, CharSequence description) {
                Logger.warning(TAG, "[" + messageId + "] fail to display webview. error code:" + errorCode + " " + description);

                // Both onReceivedError overloads funnel into this method, and the flag keeps only
                // the first error from finishing the popup.
                if(!pageErrorHandled) {
                    switch (errorCode) {
                        case WebViewClient.ERROR_FILE_NOT_FOUND:
                        case WebViewClient.ERROR_BAD_URL:
                        case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                        case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                        case WebViewClient.ERROR_REDIRECT_LOOP:
                        case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                            // These codes report CONSUME_FAIL with "C" plus the code; for example
                            // ERROR_BAD_URL, which is -12, gives "C-12".
                            finishWithResult(FeedbackEvent.CONSUME_FAIL, "C" + errorCode);
                            break;
                        default:
                            // Any other error code, such as a timeout or a host lookup failure,
                            // closes the popup as a dismissal rather than a failure.
                            finishWithDismiss();
                            break;
                    }

                    pageErrorHandled = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once an error has been handled, a later onPageFinished for the error page does
                // not show the popup, and pageDisplayed keeps reportDisplayed from running twice.
                if(!pageErrorHandled && !pageDisplayed) {
                    pageDisplayed = true;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    popupLayout.setVisibility(View.VISIBLE);
                    reportDisplayed();
                }
            }
        });
        webView.loadUrl(url);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    private void bindBottomButtons(Bundle bundle) throws CardDataException.InternalException {
        // When "bottom_visible" is false or missing, no bottom bar is bound and the layout's
        // default visibility stays in place.
        boolean isBottomVisible = bundle.getBoolean("bottom_visible");

        if(isBottomVisible) {
            String btn1Text = bundle.getString("btn1_text");
            ArrayList<Bundle> action1 = PopupIntents.parseActions(bundle, "btn1_action");

            String btn2Text = bundle.getString("btn2_text");
            ArrayList<Bundle> action2 = PopupIntents.parseActions(bundle, "btn2_action");

            int buttonAlign = bundle.getInt("btn_align", 1);

            // Button 1 needs text and at least one action. Button 2 is optional, but if it has
            // text it must have an action; for example, btn2 text with an empty btn2_action list
            // throws InternalException.
            if (TextUtils.isEmpty(btn1Text) || action1.size() <= 0
                    || (!TextUtils.isEmpty(btn2Text) && action2.size() <= 0)) {
                Logger.error(TAG, "fail to display. invalid bundle");
                throw new CardDataException.InternalException();
            }

            LinearLayout bottomLayout1 = (LinearLayout) findViewById(AppResources.IdRes.ppmt_pop_bottom1);

            // Align 4 with two buttons puts each button in its own bottom bar, passing null for
            // the second button so that each bar gets a single button.
            if (buttonAlign == 4 && !TextUtils.isEmpty(btn2Text)) {
                LinearLayout bottomLayout2 = (LinearLayout) findViewById(AppResources.IdRes.ppmt_pop_bottom2);
                bindButton(bottomLayout1, bundle, btn1Text, action1, null, null, buttonAlign);
                bindButton(bottomLayout2, bundle, btn2Text, action2, null, null, buttonAlign);

            } else {
                // A lone button is forced to align 2, which stretches it across the bar with
                // weight 1.
                if (TextUtils.isEmpty(btn2Text)) {
                    buttonAlign = 2;
                }
                bindButton(bottomLayout1, bundle, btn1Text, action1, btn2Text, action2, buttonAlign);
            }
        }
    }

    private void bindButton(LinearLayout bottomLayout, Bundle bundle, String btn1Text, final ArrayList<Bundle> action1, String btn2Text, final ArrayList<Bundle> action2, int buttonAlign) {
        // The three colors fall back to these literals when their keys are absent.
        int bg_bottom_color = bundle.getInt("color_bottom", -657931);
        int line_color = bundle.getInt("color_line", -1644826);
        int btn_text_color = bundle.getInt("color_btn_text", -570425344);

        TextView btnText;
        LinearLayout buttonLayout;
        TextView btn2Text_tv;
        LinearLayout buttonLayout2;

        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.setBackgroundColor(bg_bottom_color);
        View horizontalLine = bottomLayout.findViewById(AppResources.IdRes.ppmt_pop_line);
        horizontalLine.setBackgroundColor(line_color);

        // In right-to-left locales the first button goes into the second slot, and the second
        // button below goes into the first, which mirrors their order.
        if (RtlUtil.isRtl()) {
            btnText = (TextView) bottomLayout.findViewById(AppResources.IdRes.ppmt_pop_button2_text);
            buttonLayout = (LinearLayout) bottomLayout.findViewById(AppResources.IdRes.ppmt_pop_button2);
        } else {
            btnText = (TextView) bottomLayout.findViewById(AppResources.IdRes.ppmt_pop_button1_text);
            buttonLayout = (LinearLayout) bottomLayout.findViewById(AppResources.IdRes.ppmt_pop_button1);
        }

        btnText.setText(btn1Text);
        btnText.setTextColor(btn_text_color);

        buttonLayout.setVisibility(View.VISIBLE);

        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any button click counts as a reaction, so it clears the flag before broadcasting
                // the button's actions and finishing.
                awaitingReaction = false;

                Intent intent = PopupIntents.createActionIntent(PpmtPopupActivity.this, messageId, targetId, action1);
                PpmtPopupActivity.this.sendBroadcast(intent);

                finish();
            }
        });

        // Aligns 2 and 4 give the first button weight 1 so that it fills its share of the bar.
        if (buttonAlign == 2 || buttonAlign == 4){
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1f);
            buttonLayout.setLayoutParams(param);
        }

        if (!TextUtils.isEmpty(btn2Text)) {
            if (RtlUtil.isRtl()) {
                btn2Text_tv = (TextView) bottomLayout.findViewById(AppResources.IdRes.ppmt_pop_button1_text);
                buttonLayout2 = (LinearLayout) bottomLayout.findViewById(AppResources.IdRes.ppmt_pop_button1);
            } else {
                btn2Text_tv = (TextView) bottomLayout.findViewById(AppResources.IdRes.ppmt_pop_button2_text);
                buttonLayout2 = (LinearLayout) bottomLayout.findViewById(AppResources.IdRes.ppmt_pop_button2);
            }
            // The text is read again from "btn2_text" rather than from the parameter. The call
            // with align 4 passes null for the second button, so this block is skipped there.
            btn2Text_tv.setText(bundle.getString("btn2_text"));
            btn2Text_tv.setTextColor(btn_text_color);
            buttonLayout2.setVisibility(View.VISIBLE);
            buttonLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    awaitingReaction = false;

                    Intent intent = PopupIntents.createActionIntent(PpmtPopupActivity.this, messageId, targetId, action2);
                    PpmtPopupActivity.this.sendBroadcast(intent);

                    finish();
                }
            });

            LinearLayout btnLayout = (LinearLayout) bottomLayout.findViewById(AppResources.IdRes.ppmt_pop_button_layout);
            // Align 1 right-aligns the buttons, align 3 left-aligns them, and both show the three
            // spacer views. Align 2 gives both buttons equal weight and shows a divider between
            // them.
            switch (buttonAlign) {
                case 1:
                    btnLayout.setGravity(Gravity.RIGHT);
                    bottomLayout.findViewById(AppResources.IdRes.ppmt_pop_button_margin1).setVisibility(View.VISIBLE);
                    bottomLayout.findViewById(AppResources.IdRes.ppmt_pop_button_margin2).setVisibility(View.VISIBLE);
                    bottomLayout.findViewById(AppResources.IdRes.ppmt_pop_button_margin3).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1f);
                    buttonLayout2.setLayoutParams(param);

                    View linelineView = bottomLayout.findViewById(AppResources.IdRes.ppmt_pop_line_for_centeralign);
                    linelineView.setVisibility(View.VISIBLE);
                    linelineView.setBackgroundColor(line_color);
                    break;
                case 3:
                    btnLayout.setGravity(Gravity.LEFT);
                    bottomLayout.findViewById(AppResources.IdRes.ppmt_pop_button_margin1).setVisibility(View.VISIBLE);
                    bottomLayout.findViewById(AppResources.IdRes.ppmt_pop_button_margin2).setVisibility(View.VISIBLE);
                    bottomLayout.findViewById(AppResources.IdRes.ppmt_pop_button_margin3).setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches whose coordinates fall outside the decor view's hit rectangle return false
        // without reaching super, so the activity does not handle them.
        Rect decorViewRect = new Rect();
        this.getWindow().getDecorView().getHitRect(decorViewRect);

        if (decorViewRect.contains((int)event.getX(), (int)event.getY())){
            return super.dispatchTouchEvent(event);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back counts as a dismissal only while a reaction is awaited. Clearing the flag keeps
        // onDestroy from also sending "gone_no_reaction".
        if(awaitingReaction) {
            awaitingReaction = false;
            Intent intent = PopupIntents.createDismissIntent(this, messageId, targetId);
            this.sendBroadcast(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The margin is recomputed on rotation; for template 3, turning to landscape drops both
        // margins to 0.
        int marginHeight = calculateMarginHeight(templateType);
        marginTopView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, marginHeight));
        marginBottomView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, marginHeight));
    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "onDestroy");

        // for large images
        mainImageView = null;
        webView = null;

        // Reached only when the popup goes away without a click, back press or reported result,
        // for example when it is cleared by another intent. The result goes straight to
        // PpmtReceiver as a "handle_display_result" event.
        if(awaitingReaction){
            Intent intent = new Intent(this, PpmtReceiver.class);
            intent.setAction("com.samsung.android.sdk.ppmt.RECEIVER_EVENTS");
            intent.putExtra("extra_action", "handle_display_result");
            intent.putExtra("display_result", "gone_no_reaction");
            intent.putExtra("mid", messageId);
            intent.putExtra("targetid", targetId);
            this.sendBroadcast(intent);
        }

        // clear the tracker only if no other popup has been shown since
        if(displayId == PopupDisplayTracker.getCurrentDisplayId()) {
            // -1 marks that no popup is currently shown.
            PopupDisplayTracker.setCurrentDisplayId(-1);
        }

        super.onDestroy();
    }

}
