package com.samsung.android.sdk.ppmt.feedback;

import java.util.EnumSet;

/**
 * Feed-back event code.<br>
 * It used to send the feedback code to server when the card or some event occurs.
 */
public enum FeedbackEvent {

    /****************************** delivery ******************************/
    DELIVER(20),     // Push is received
    DOWNLOADED(40),  // Resource download is completed (included all the parts)
    CONSUMED(60),    // Card is consumed (displayed, canceled, error)
    CLICKED(80),    // Card is clicked
    /****************************** error codes ******************************/
    WRONG_PUSH_PLATFORM(-21),        // Platform Version not supported
    WRONG_META_DATA(-24),            // Push has wrong format of meta data (not json parsable)
    PUSH_CHANNEL_NOT_CREATED(-26),   // Push channel is not created
    DISAGREE(-32),                   // user disagrees AD push
    UNSUPPORTED_CARD_TYPE(-36),      // Unknown card type is received
    OVERCANCELRETRY(-39),            // card cancel retry count is over, then give up

    /******************** resource download error ********************/
    DOWNLOAD_FAIL(-40),              // Resource download is failed (The last failure)
    CONTENTS_FILE_ERROR(-42),        // Card has wrong contents (template file or image file ... etc)
    LOCALE_NOT_MATCHED(-43),         // Card language doesn't match to device language
    /******************** display error ********************/
    CONSUME_FAIL(-60),               // Card can't be consumed correctly
    BUSY(-61),                       // Card display is failed as the device is busy
    DISABLE_NOTI_OPTION(-65),        // Card display is failed as Notification option is off.
    NONE_REACTION(-70),              // Card is not clicked, but discarded because the other card is displayed.
    IGNORED(-80),                    // Card is not displayed, as the limited number of contents at same time
    /******************** client internal error ********************/
    FC_LIMIT_OVER(-110),             // Client internal error, limit is exceeded
    CLIENT_INTERNAL_ERROR(-120),     // Unknown error (error case is not defined)

    /******************************* FEEDBACK ************************************/
    CUSTOM_FEEDBACK(999);

    /**
     * Value sent to the server: positive for delivery steps, negative for errors, 999 for custom
     * feedback.
     */
    private final int code;
    
    FeedbackEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Returns null for a code with no constant. Codes must stay unique; with a duplicate, the
     * constant declared first wins, since EnumSet iterates in declaration order.
     */
    public static FeedbackEvent fromCode(int code) {
        EnumSet<FeedbackEvent> types = EnumSet.allOf(FeedbackEvent.class);
        for (FeedbackEvent type : types) {
            if(type.getCode() == code) {
                return type;
            }
        }
        return null;
    }

}
