/*
 * Base response type holding a result code and a result message.
 */
package com.samsung.android.app.spage.card.spay.data.json;

import androidx.annotation.Keep;

@Keep
class ResponseJs {
    public String resultCode;
    public String resultMessage;
}
