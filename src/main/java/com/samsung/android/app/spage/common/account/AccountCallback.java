/*
 * Receives an account request's outcome: cancellation, an error with exception, message and code,
 * or tokens on success.
 */
package com.samsung.android.app.spage.common.account;

public interface AccountCallback {
    void onCancel();

    void onError(Exception exception, String message, int responseMessage);

    void onSuccess(String accessToken, String refreshToken, String loginType, String selectedChineseAgreements, int marketingSource);
}
