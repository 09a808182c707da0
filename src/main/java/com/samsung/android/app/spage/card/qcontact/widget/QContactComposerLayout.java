/*
 * SMS compose box shown inside a contact card, holding an edit field with send, close and, below
 * Android 8.0, emoticon buttons. The watcher keeps the text within a single SMS, and the text is
 * sent to the phone number of the QContactData passed to showComposer. A send swaps the buttons
 * for a progress bar and registers an SmsSentReceiver with this view as its callback. onSmsSent
 * and onSmsSendFailed each restore the controls and unregister it, and stopListener does the same
 * when the main activity stops. ComposerListener hears show and hide, and ComposerHelper is
 * attached when shown and dismissed on hide.
 */
package com.samsung.android.app.spage.card.qcontact.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.qcontact.data.QContactData;
import com.samsung.android.app.spage.card.qcontact.helper.ComposerHelper;
import com.samsung.android.app.spage.card.qcontact.receiver.SmsSentReceiver;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.common.internal.IntentDispatcher;
import com.samsung.android.app.spage.common.listener.SafeClickListener;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.ArrayList;
import java.util.Locale;

public final class QContactComposerLayout extends FrameLayout
        implements SmsSentReceiver.SmsSendCallback {

    /**
     * Shared by the close, send, emoticon and edit views, but only send and close have an action
     * here; clicks on the other two fall through both branches.
     */
    private final SafeClickListener clickListener = new SafeClickListener() {
        @Override public void onClick(View v) {
            super.onClick(v);
            if (v == sendButton) {
                sendMessage();
            } else if (v == closeButton) {
                // Passing false discards the typed text.
                QContactComposerLayout.this.hideComposerLayout(false);
            }
        }
    };
    /**
     * Created at the end of initialize; the emoticon check listener needs it, so it must exist
     * before that button is toggled.
     */
    ComposerHelper composerHelper;
    private EditText messageEdit;
    private CheckBox emoticonButton;
    private ImageButton closeButton;
    private Button sendButton;
    private ProgressBar progressBar;
    private int editPaddingBottom;
    private int editMinPaddingBottom;
    /**
     * Last text that fit in one SMS, put back when an edit goes over; null until the first edit
     * that fits.
     */
    private String lastValidText;
    private ComposerListener listener;
    private Toast limitToast;
    /**
     * Contact whose phone number receives the SMS; set on every showComposer call.
     */
    private QContactData cardData;
    /**
     * Non-null only while a send is pending; register and unregister use it as their guard, so at
     * most one receiver is registered.
     */
    private SmsSentReceiver sentReceiver;
    /**
     * Pattern such as "801_%d" that setViewEventName fills with a view's log id.
     */
    private String eventNameFormat;
    /**
     * The sent receiver is removed when the main activity stops. After that no send result reaches
     * onSmsSent or onSmsSendFailed, so a pending send gives the input and buttons back here.
     */
    private final ActivityEventManager.LifecycleListener stopListener =
            new ActivityEventManager.LifecycleListener() {
                @Override public void onStop() {
                    AppLog2.debug("QContactComposerLayout", "onMainActivityStop");
                    if (sentReceiver != null) {
                        messageEdit.setEnabled(true);
                        ViewUtils.setVisibility(sendButton, View.VISIBLE);
                        ViewUtils.setVisibility(closeButton, View.VISIBLE);
                        /* show emoticon button under Android 8.0 only */
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            ViewUtils.setVisibility(emoticonButton, View.VISIBLE);
                        }
                        ViewUtils.setVisibility(progressBar, View.GONE);
                    }
                    // Runs whether or not a send is pending; with no receiver it does nothing.
                    QContactComposerLayout.this.unregisterSentReceiver();
                }
            };

    public QContactComposerLayout(Context context) {
        super(context);
        initialize();
    }

    public QContactComposerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public QContactComposerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initialize() {
        AppLog2.debug("QContactComposerLayout", "initialize");
        Context context = getContext();
        Resources res = getResources();

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false, so the inflated layout becomes a child only when addView runs at
        // the end of initialize.
        View layout = inflater.inflate(R.layout.view_qcontact_composer, this, false);

        // Registers stopListener with the shared ActivityEventManager so a pending send is
        // released when the main activity stops.
        ActivityEventManager.getInstance().addListener(stopListener);

        messageEdit = layout.findViewById(R.id.message_edit_text);
        emoticonButton = layout.findViewById(R.id.message_emoticon_button);
        emoticonButton.semSetHoverPopupType(0);

        /* show emoticon button under Android 8.0 only */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Hidden from the start on 8.0 and later; the restore paths below show it again only
            // on older releases.
            ViewUtils.setVisibility(emoticonButton, View.GONE);
        }

        closeButton = layout.findViewById(R.id.message_close_button);
        closeButton.semSetHoverPopupType(0);

        sendButton = layout.findViewById(R.id.message_send_button);
        sendButton.semSetHoverPopupType(0);
        progressBar = layout.findViewById(R.id.progress_send);

        // The bottom padding of the edit box shrinks as its line count grows.
        editPaddingBottom =
                res.getDimensionPixelOffset(R.dimen.qcontact_send_message_edit_padding_bottom);
        editMinPaddingBottom =
                res.getDimensionPixelOffset(R.dimen.qcontact_send_message_edit_min_padding_bottom);

        messageEdit.addTextChangedListener(new TextWatcher() {

            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override public void onTextChanged(CharSequence newText, int start, int before,
                    int count) {
                String composeText = "" + messageEdit.getText().toString();
                // Index 0 of SmsMessage.calculateLength is the number of SMS parts needed; more
                // than one part means the text no longer fits a single message.
                int[] utf16CharParams = SmsMessage.calculateLength(composeText, false);
                if (utf16CharParams.length > 0 && utf16CharParams[0] > 1) {
                    // Undoes the edit by putting back the last fitting text with the cursor at its
                    // end; setText runs this listener again, which then stores the same text.
                    // Unchecking the emoticon button first hides its panel through the check
                    // listener.
                    if (lastValidText != null) {
                        if (emoticonButton.isChecked()) {
                            emoticonButton.setChecked(false);
                        }
                        messageEdit.setText(lastValidText);
                        messageEdit.setSelection(lastValidText.length());
                    }
                    // Example with 7-bit text: typing a 161st character gives 2 parts and a length
                    // of 161, so the toast shows 160. If lastValidText is null, the text stays as
                    // typed and only the toast appears.
                    showExceedLimitToast(composeText.length() - 1);
                } else {
                    // Stored only after the check passes, so it always holds text that fits one
                    // SMS.
                    lastValidText = messageEdit.getText().toString();
                }
            }

            @Override public void afterTextChanged(Editable arg0) {
                // Send is enabled only while there is text.
                if (TextUtils.isEmpty(arg0)) {
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setEnabled(true);
                }
                // Each line beyond the first takes one line height off the bottom padding, clamped
                // below at the minimum. For example, padding 40, line height 15 and 3 lines give
                // 40 - 2*15 = 10, which a minimum of 12 raises to 12.
                int editNeedPaddingBottom = editPaddingBottom
                        - (messageEdit.getLineCount() <= 0 ? 0 : (messageEdit.getLineCount() - 1))
                        * messageEdit.getLineHeight();
                if (editNeedPaddingBottom < editMinPaddingBottom) {
                    editNeedPaddingBottom = editMinPaddingBottom;
                }
                messageEdit.setPadding(messageEdit.getPaddingLeft(), messageEdit.getPaddingTop(),
                        messageEdit.getPaddingRight(), editNeedPaddingBottom);
                messageEdit.requestLayout();
            }
        });

        closeButton.setOnClickListener(clickListener);

        emoticonButton.setOnClickListener(clickListener);
        emoticonButton.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                // This runs only on a check change, which comes after composerHelper is created
                // later in initialize.
                composerHelper.showEmoticonPanel(getContext());
            } else {
                composerHelper.hideEmoticonPanel(getContext());
            }
        });

        sendButton.setOnClickListener(clickListener);

        messageEdit.setOnClickListener(clickListener);

        composerHelper = new ComposerHelper();
        addView(layout);
    }

    /**
     * Acts as a toggle: a hidden composer gets event names and is shown through IntentDispatcher
     * with onComposerShown as the callback, while a visible one is closed with its text cleared.
     * cardData is replaced in both cases.
     */
    public void showComposer(int requestCode, QContactData data) {
        cardData = data;
        if (getVisibility() == View.INVISIBLE || getVisibility() == View.GONE) {
            initEventNames(data);
            IntentDispatcher.getInstance().dispatch(getContext(), this::onComposerShown, requestCode);
        } else {
            hideComposerLayout(false);
        }
    }

    private void initEventNames(QContactData data) {
        // type 1: recent call card (801), type 2: rejected call card (802)
        if (data.getType() == 1) {
            // %%d comes out of formatting as %d, so the result is "801_%d" (or "802_%d" for type
            // 2), ready for setViewEventName to fill.
            eventNameFormat = String.format(Locale.US, "%d_%%d", 801);
        } else if (data.getType() == 2) {
            eventNameFormat = String.format(Locale.US, "%d_%%d", 802);
        }

        // Example: with type 1 the edit box is tagged "801_54".
        setViewEventName(messageEdit, 54);
        setViewEventName(closeButton, 57);
        setViewEventName(emoticonButton, 56);
        setViewEventName(sendButton, 55);
    }

    /**
     * One Toast is kept and its text replaced, so repeated overflows reuse it instead of creating
     * a new toast each time.
     */
    @SuppressLint("ShowToast") private void showExceedLimitToast(int limit) {
        String toastMessage =
                getResources().getString(R.string.qcontact_exceed_text_limit_toast, limit);
        if (limitToast == null) {
            limitToast = Toast.makeText(getContext(), toastMessage, Toast.LENGTH_LONG);
        }
        limitToast.setText(toastMessage);
        limitToast.show();
    }

    /**
     * Puts the controls in their idle state with the progress bar hidden, attaches ComposerHelper
     * to the edit field, then tells the listener.
     */
    final void onComposerShown() {
        messageEdit.requestFocus();

        ViewUtils.setVisibility(sendButton, View.VISIBLE);
        ViewUtils.setVisibility(closeButton, View.VISIBLE);
        /* show emoticon button under Android 8.0 only */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ViewUtils.setVisibility(emoticonButton, View.VISIBLE);
        }
        ViewUtils.setVisibility(progressBar, View.GONE);

        composerHelper.attach(getContext(), messageEdit);

        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * With isKeepText true and text present, the text stays and the listener is not told to hide.
     * In every case the helper is dismissed and the emoticon button unchecked, and its check
     * listener hides the panel if it was checked.
     */
    public void hideComposerLayout(boolean isKeepText) {
        AppLog2.debug("QContactComposerLayout", "hideComposerLayout");
        if (isKeepText) {
            if (TextUtils.isEmpty(messageEdit.getText())) {
                notifyListenerHide();
            } else {
                AppLog2.debug("QContactComposerLayout",
                        "do not hide composer because there are text contents");
            }
        } else {
            messageEdit.setText("");
            notifyListenerHide();
        }

        composerHelper.dismiss(getContext());
        emoticonButton.setChecked(false);
        // Snaps the button drawable to the unchecked state without the transition animation.
        emoticonButton.jumpDrawablesToCurrentState();
    }

    private void notifyListenerHide() {
        if (listener != null) {
            listener.onHide();
        }
    }

    public void setListener(ComposerListener listener) {
        this.listener = listener;
    }

    public void showSoftInput() {
        if (messageEdit != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(messageEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public void hideSoftInput() {
        if (messageEdit != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Uses the edit box's window token, so it has effect only while the box is
                // attached to a window.
                imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
            }
        }
    }

    private void sendMessage() {
        // Without a contact or phone number, nothing is sent and the controls stay as they are.
        if (cardData == null || TextUtils.isEmpty(cardData.getPhoneNumber())) {
            AppLog2.warn("QContactComposerLayout", "sendMessage failed, because data is null");
            return;
        }
        String message = messageEdit.getText().toString();
        SmsManager manager = SmsManager.getDefault();
        // Empty text is ignored; the send button is disabled in that state anyway.
        if (!TextUtils.isEmpty(message)) {
            ViewUtils.setVisibility(sendButton, View.INVISIBLE);
            ViewUtils.setVisibility(closeButton, View.INVISIBLE);
            /* show emoticon button under Android 8.0 only */
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                ViewUtils.setVisibility(emoticonButton, View.INVISIBLE);
            }
            ViewUtils.setVisibility(progressBar, View.VISIBLE);
            // Registered before the send call so the "sent_message" result broadcast has a
            // receiver waiting.
            registerSentReceiver();

            // divideMessage splits the text into SMS-sized parts; the text watcher holds it to one
            // part.
            ArrayList<String> messages = manager.divideMessage(message);
            ArrayList<PendingIntent> sentPendingIntents = new ArrayList<>(messages.size());

            // Its action matches the IntentFilter in registerSentReceiver, so the send result is
            // delivered to SmsSentReceiver.
            Intent sentIntent = new Intent("sent_message");
            sentPendingIntents.add(
                    PendingIntent.getBroadcast(getContext(), 0, sentIntent, 0));

            try {
                // param[SMS number, SMSC number, content, sent intent, delivery intent]
                manager.sendMultipartTextMessage(cardData.getPhoneNumber(), null, messages,
                        sentPendingIntents, null);
                // Input is locked only after the send call returns; the result callbacks or
                // stopListener unlock it.
                messageEdit.setEnabled(false);
                hideSoftInput();
            } catch (IllegalArgumentException e) {
                AppLog2.error("QContactComposerLayout", e, "sms send failed");
                // Takes the same path as a reported failure, which restores the controls and
                // unregisters the receiver.
                onSmsSendFailed();
            }
        }
    }

    /* SMS Callback start */

    @Override public void onSmsSent() {
        // Unregistered first so no later broadcast reaches this view.
        unregisterSentReceiver();

        // Notify observers of the SMS provider that its content changed
        getContext().getContentResolver().notifyChange(Telephony.Sms.CONTENT_URI, null);

        messageEdit.setEnabled(true);

        ViewUtils.setVisibility(sendButton, View.VISIBLE);
        ViewUtils.setVisibility(closeButton, View.VISIBLE);
        /* show emoticon button under Android 8.0 only */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ViewUtils.setVisibility(emoticonButton, View.VISIBLE);
        }
        ViewUtils.setVisibility(progressBar, View.GONE);

        // After the controls are restored, this clears the text and tells the listener to hide.
        hideComposerLayout(false);
    }

    @Override public void onSmsSendFailed() {
        // Unlike onSmsSent, the text is kept and the composer stays open, so the user can send
        // again.
        messageEdit.setEnabled(true);

        ViewUtils.setVisibility(sendButton, View.VISIBLE);
        ViewUtils.setVisibility(closeButton, View.VISIBLE);
        /* show emoticon button under Android 8.0 only */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ViewUtils.setVisibility(emoticonButton, View.VISIBLE);
        }
        ViewUtils.setVisibility(progressBar, View.GONE);

        Toast.makeText(getContext(), getContext().getString(R.string.qcontact_message_sent_fail),
                Toast.LENGTH_SHORT).show();
        unregisterSentReceiver();
    }

    private void registerSentReceiver() {
        if (sentReceiver == null) {
            sentReceiver = new SmsSentReceiver(this);
            IntentFilter intentFilter = new IntentFilter("sent_message");
            getContext().registerReceiver(sentReceiver, intentFilter);
        }
    }

    private void unregisterSentReceiver() {
        if (sentReceiver != null) {
            getContext().unregisterReceiver(sentReceiver);
            sentReceiver = null;
        }
    }

    /* SMS Callback end */

    private void setViewEventName(View view, int logId) {
        // Tags the view with eventNameFormat filled with logId; initEventNames must have set the
        // format before this runs.
        view.setTag(R.id.tag_id_event_name, String.format(Locale.US, eventNameFormat, logId));
    }

    /**
     * Told when the composer has been shown and when it hides.
     */
    public interface ComposerListener {

        void onShow();

        void onHide();
    }
}
