/*
 * Immutable settings for one SSP request, assembled by RequestOptionsBuilder. The url and the
 * GET/POST choice are required at construction, while tag, retry count and timeout are optional.
 */
package com.samsung.android.mas.ssp;

public class RequestOptions {

    public final String url;
    public final boolean isGetRequest;
    public final int retryCount;
    public final int timeout;
    public final String tag;

    private RequestOptions(RequestOptionsBuilder builder) {
        this.tag = builder.tag;
        this.url = builder.url;
        this.isGetRequest = builder.isGetRequest;
        this.retryCount = builder.retryCount;
        this.timeout = builder.timeout;
    }

    public static final class RequestOptionsBuilder {
        private final String url;
        private final boolean isGetRequest;
        /**
         * Optional fields left unset stay null or 0. A retryCount of 0 means SendRequestTask never
         * attempts the request, and a null tag becomes the task's log tag.
         */
        private String tag;
        private int retryCount;
        private int timeout;

        /**
         * Copies the builder's current values, so later setter calls do not affect options already
         * built.
         */
        public RequestOptions build() {
            return new RequestOptions(this);
        }

        public RequestOptionsBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public RequestOptionsBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public RequestOptionsBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public RequestOptionsBuilder(String url, boolean isGetRequest) {
            this.url = url;
            this.isGetRequest = isGetRequest;
        }
    }
}
