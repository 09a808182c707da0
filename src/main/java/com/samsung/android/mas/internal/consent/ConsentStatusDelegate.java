/*
 * A ConsentStatus that forwards to a store chosen once by ConsentStatusSelector for the context
 * and country.
 */
package com.samsung.android.mas.internal.consent;

import android.content.Context;

/**
 * getMaxAge is not forwarded, so it returns the interface default of 0 whatever the backing store
 * reports.
 */
public class ConsentStatusDelegate implements ConsentStatus {
    ConsentStatus delegate;

    public ConsentStatusDelegate(Context context, String country) {
        // The choice is fixed at construction, so a later change of the region switch does not
        // affect this object.
        delegate = ConsentStatusSelector.select(context, country);
    }

    @Override
    public boolean needsConsent() {
        return delegate.needsConsent();
    }

    @Override
    public boolean isAccepted() {
        return delegate.isAccepted();
    }

    @Override
    public String getVersion() {
        return delegate.getVersion();
    }

    @Override
    public long getLastShownTime() {
        return delegate.getLastShownTime();
    }

    @Override
    public long getConsentTime() {
        return delegate.getConsentTime();
    }

    @Override
    public void reset() {
        delegate.reset();
    }

    @Override
    public void saveTimestamp() {
        delegate.saveTimestamp();
    }

    @Override
    public void setVersion(String version) {
        delegate.setVersion(version);
    }

    @Override
    public void persist() {
        delegate.persist();
    }
}
