package com.samsung.android.sdk.smp.common.network;

import com.samsung.android.sdk.smp.common.exception.SmpParseException;

import org.json.JSONObject;

/**
 * Supplies the body as serialized JSON. RequestHelper sends it as a gzip or plain JSON request,
 * depending on isCompressed.
 */
public abstract class JsonRequest extends BaseUrlProvider {
    @Override
    public final String getBody() throws SmpParseException {
        JSONObject json = toJson();
        if (json == null) {
            return null;
        }
        return json.toString();
    }

    /**
     * Build JSON object from the {@link JsonRequest} object.
     * If this method returns {@code null}, the request body is {@code null}.
     *
     * @return JSON object to be sent to the SMP server
     * @throws SmpParseException if there is an error during making json
     */
    public abstract JSONObject toJson() throws SmpParseException;

    /**
     * Specifies whether this JSON request should be compressed.
     * <p>If compression is enabled, the body of the {@link JsonRequest} is compressed using
     * GZIP.</p>
     * @return {@code true} to enable compression on this JSON request.
     */
    public abstract boolean isCompressed();
}
