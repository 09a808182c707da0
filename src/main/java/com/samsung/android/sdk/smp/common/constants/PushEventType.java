/*
 * Gives each push event type a fixed integer code, which may be positive or negative. fromCode
 * maps a code back to its type, and allValues returns a new array of all 35 constants in
 * declaration order.
 */
package com.samsung.android.sdk.smp.common.constants;

import java.util.EnumSet;

public enum PushEventType {

    DELIVER(20),
    DOWNLOADED(40),
    CONSUMED(60),
    CLICKED(80),
    /**
     * The button codes come right after CLICKED's 80: 81, 82 and 83.
     */
    CLICKED_BUTTON_1(81),
    CLICKED_BUTTON_2(82),
    CLICKED_BUTTON_3(83),
    WRONG_META_DATA(-24),
    PUSH_CHANNEL_NOT_CREATED(-26),
    CUSTOM_CONTENT_REQUEST_FAILED(-28),
    DISAGREE(-32),
    UNSUPPORTED_TYPE(-36),
    USER_CHANGE_DATE_AND_TIME_ERROR(-38),
    GET_MARKETING_STATUS_FAIL(-39),
    DOWNLOAD_FAIL(-40),
    POWER_SAVING_MODE(-41),
    CONTENTS_FILE_ERROR(-42),
    LOCALE_NOT_MATCHED(-43),
    DATA_SAVER_MODE(-44),
    REFERRER_VALIDATION_FAIL(-45),
    MARKETING_CANCELED(-55),
    USER_INFO_CHANGED(-56),
    CONSUME_FAIL(-60),
    BUSY(-61),
    DISABLE_NOTI_OPTION(-65),
    DISABLE_POPUP_OPTION(-66),
    INSTALL_CHECK_FAIL(-67),
    NOT_INSTALL_CHECK_FAIL(-68),
    NONE_REACTION(-70),
    SYSTEM_EVENT_RECEIVED(-75),
    IGNORED(-80),
    FC_LIMIT_OVER(-110),
    CLIENT_INTERNAL_ERROR(-120),
    CLIENT_DEBUG(998),
    CUSTOM_FEEDBACK(999);

    /**
     * A new array is built on each call, so a caller may change it without affecting other
     * callers.
     */
    public static PushEventType[] allValues() {
        return new PushEventType[]{DELIVER, DOWNLOADED, CONSUMED, CLICKED, CLICKED_BUTTON_1, CLICKED_BUTTON_2, CLICKED_BUTTON_3, WRONG_META_DATA,
                PUSH_CHANNEL_NOT_CREATED, CUSTOM_CONTENT_REQUEST_FAILED, DISAGREE, UNSUPPORTED_TYPE, USER_CHANGE_DATE_AND_TIME_ERROR,
                GET_MARKETING_STATUS_FAIL, DOWNLOAD_FAIL, POWER_SAVING_MODE, CONTENTS_FILE_ERROR, LOCALE_NOT_MATCHED, DATA_SAVER_MODE,
                REFERRER_VALIDATION_FAIL, MARKETING_CANCELED, USER_INFO_CHANGED, CONSUME_FAIL, BUSY, DISABLE_NOTI_OPTION, DISABLE_POPUP_OPTION,
                INSTALL_CHECK_FAIL, NOT_INSTALL_CHECK_FAIL, NONE_REACTION, SYSTEM_EVENT_RECEIVED, IGNORED, FC_LIMIT_OVER, CLIENT_INTERNAL_ERROR,
                CLIENT_DEBUG, CUSTOM_FEEDBACK};
    }

    /**
     * This is a linear scan in ordinal order. Every code is distinct, so at most one constant
     * matches: fromCode(-120) gives CLIENT_INTERNAL_ERROR, and fromCode(0) gives null.
     */
    public static PushEventType fromCode(int code) {
        for (PushEventType pushEventType : EnumSet.allOf(PushEventType.class)) {
            if (pushEventType.getCode() == code) {
                return pushEventType;
            }
        }
        return null;
    }

    public final int code;

    PushEventType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
