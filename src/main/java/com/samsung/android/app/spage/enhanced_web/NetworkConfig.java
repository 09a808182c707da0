package com.samsung.android.app.spage.enhanced_web;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * What a controlled web view sends with its requests.
 */
public class NetworkConfig {
    private final HeaderProvider headerProvider = new HeaderProvider();

    public HeaderProvider getHeaderProvider() {
        return headerProvider;
    }

    /**
     * Extra request headers, kept by the URL they go with.
     */
    public static class HeaderProvider {
        private final Map<String, Map<String, String>> headersByUrl = new HashMap<>();

        public synchronized void setHeaders(String url, Map<String, String> headers) {
            headersByUrl.put(url, new HashMap<>(headers));
        }

        /**
         * The headers set for exactly this URL, or none.
         */
        public synchronized Map<String, String> getHeaders(String url) {
            Map<String, String> headers = headersByUrl.get(url);
            return headers == null ? Collections.emptyMap() : new HashMap<>(headers);
        }
    }
}
