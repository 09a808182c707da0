/*
 * Collects four key strings through a builder, keeps them in an immutable container, checks that
 * none is null or empty, and hands them to three initializers. Builder setters chain, and build
 * copies whatever was set. isAllKeyValid and validateKeys read the same four fields, but
 * validateKeys does not call isAllKeyValid, so a caller that wants only complete keys passed on
 * checks that first.
 */
package com.samsung.android.mas.ads;

import android.text.TextUtils;

import com.samsung.android.mas.internal.consent.ConsentConfig;
import com.samsung.android.mas.utils.ConfigStringHolder;
import com.samsung.android.mas.utils.StringDecryptor;

public class AdKeyContainer {
    private final String accessKeyId;
    private final String clientKey;
    private final String cmpDomainId;
    private final String cmpGroupDomainId;

    /**
     * Values are read once here, so later changes to the builder do not affect this container.
     */
    private AdKeyContainer(Builder builder) {
        accessKeyId = builder.getAccessKeyId(builder);
        clientKey = builder.getClientKey(builder);
        cmpDomainId = builder.getCmpDomainId(builder);
        cmpGroupDomainId = builder.getCmpGroupDomainId(builder);
    }


    /**
     * TextUtils.isEmpty is true for null or zero length, so ("a", "", "b", "c") stops at the
     * second entry and returns false; a null or empty argument array also gives false.
     */
    private boolean allNonEmpty(String... inputs) {
        if (inputs != null && inputs.length != 0) {
            for (String it : inputs) {
                if (TextUtils.isEmpty(it)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public boolean isAllKeyValid() {
        return allNonEmpty(accessKeyId, clientKey, cmpDomainId, cmpGroupDomainId);
    }

    /**
     * Passes each key to its initializer in this order, with both domain ids going together to
     * ConsentConfig.
     */
    public void validateKeys() {
        ConfigStringHolder.initialize(accessKeyId);
        StringDecryptor.initialize(clientKey);
        ConsentConfig.initialize(cmpDomainId, cmpGroupDomainId);
    }

    /**
     * Any key left unset stays null, and build never rejects a missing key.
     */
    public static class Builder {
        private String accessKeyId;
        private String clientKey;
        private String cmpDomainId;
        private String cmpGroupDomainId;

        public Builder accessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
            return this;
        }

        public Builder clientKey(String clientKey) {
            this.clientKey = clientKey;
            return this;
        }

        public Builder cmpDomainId(String cmpDomainId) {
            this.cmpDomainId = cmpDomainId;
            return this;
        }

        public Builder cmpGroupDomainId(String cmpGroupDomainId) {
            this.cmpGroupDomainId = cmpGroupDomainId;
            return this;
        }

        public AdKeyContainer build() {
            return new AdKeyContainer(this);
        }

        public static String getAccessKeyId(Builder builder) {
            return builder.accessKeyId;
        }

        public static String getClientKey(Builder builder) {
            return builder.clientKey;
        }

        public static String getCmpDomainId(Builder builder) {
            return builder.cmpDomainId;
        }

        public static String getCmpGroupDomainId(Builder builder) {
            return builder.cmpGroupDomainId;
        }
    }
}
