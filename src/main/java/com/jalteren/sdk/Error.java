package com.jalteren.sdk;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.transport.ServerErrorResponse;

/**
 * Represents SDK error that corresponds to each failed request.
 *
 * It describes error type and error content, which is usefull for developers
 * to understand the reason for task or request failure.
 */
@KeepName
@KeepPublicMembers
public class Error {

    private String causeMessage = "";

    /**
     * Integer.MIN_VALUE means no id; toString then omits the id part.
     */
    private int errorId = Integer.MIN_VALUE;

    private Type type = Type.SDK_ERROR;

    /**
     * @param error VolleyError instance containing error info
     */
    public Error(VolleyError error) {

        // Start with Volley's message. A ServerErrorResponse replaces it with its own message and
        // code.
        causeMessage = error.getLocalizedMessage();

        // Tested before ServerError so a ServerErrorResponse keeps its error code and message.
        if (error instanceof ServerErrorResponse) {
            errorId = ((ServerErrorResponse) error).errorCode;
            type = Type.SERVER_ERROR;
            causeMessage = ((ServerErrorResponse) error).message;
        }
        else if (error instanceof NetworkError || error instanceof TimeoutError) {
            type = Type.NETWORK_ERROR;
        }
        else if (error instanceof ServerError) {
            type = Type.SERVER_ERROR;
        }
        else {
            type = Type.SDK_ERROR;
        }

        // Falls back to the class name, so a TimeoutError with no message reads "NETWORK_ERROR:
        // TimeoutError".
        if (causeMessage == null) {
            causeMessage = error.getClass().getSimpleName();
        }
    }

    /**
     * Leaves errorId at Integer.MIN_VALUE, so toString prints "SDK_ERROR: " followed by the
     * message.
     */
    public Error(String messafe) {

        causeMessage = messafe;
        type = Type.SDK_ERROR;
    }

    /**
     * Returns error type
     */
    public Type getErrorType() {

        return type;
    }

    /**
     * Returns error id, for example:in most cases in case of
     * {@link Type#SERVER_ERROR} this id corresponds to some meaningful HTTP
     * response error code (if available)
     */
    public int getErrorId() {

        return errorId;
    }

    /**
     * Returns error human readable message that describes the reason of failure
     */
    public String getErrorMessage() {

        return causeMessage;
    }

    @Override
    public final String toString() {

        final StringBuilder builder = new StringBuilder();

        builder.append(type);
        builder.append(": ");

        // Gives "SERVER_ERROR: 404: text" when an id is set and "NETWORK_ERROR: text" otherwise.
        if (errorId != Integer.MIN_VALUE) {
            builder.append(errorId);
            builder.append(": ");
        }

        builder.append(causeMessage);

        return builder.toString();
    }

    /**
     * Enumerates error types
     */
    @Keep
    public static enum Type {

        // Network error
        NETWORK_ERROR,

        // SDK error
        SDK_ERROR,

        // Server error
        SERVER_ERROR;
    }
}
